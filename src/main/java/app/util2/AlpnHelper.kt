/*
 * Sets the ALPN protocol list on an SSLSocket through its SSLParameters and reads back the
 * protocol that was negotiated. The companion flag records whether that JDK API can be used at
 * all.
 */
package app.util2

import protocol.QrGenerator

import javax.net.ssl.SSLSocket

class AlpnHelper : PlatformBase(0) {
    companion object {
        /**
         * True on Java 9 or later, or when SSLSocket has getApplicationProtocol.
         */
        @JvmField
        val alpnSupported = System.getProperty("java.specification.version")
            ?.toIntOrNull()?.let { it >= 9 }
            ?: try {
                // This reflection check runs only when the version property is missing or is not a
                // plain integer, for example "1.8". A parsed integer below 9 gives false without
                // trying it.
                SSLSocket::class.java.getMethod("getApplicationProtocol")
                true
            } catch (e: NoSuchMethodException) {
                false
            }
    }

    override fun setAlpnProtocols(sslSocket: SSLSocket, hostname: String?,
            protocols: List<QrGenerator>) {
        val parameters = sslSocket.sslParameters
        // SSLParameters accepts an array of protocols; HTTP/1.0 is left out.
        parameters.applicationProtocols = protocols.filter { it != QrGenerator.HTTP_1_0 }
            .map { it.toString() }
            .toTypedArray()
        // The socket takes the changed parameters only when they are set back here.
        sslSocket.sslParameters = parameters
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return try {
            // Both null and an empty string come back as null, so callers have one value that
            // means nothing was negotiated.
            sslSocket.applicationProtocol.let { if (it == null || it == "") null else it }
        } catch(e: UnsupportedOperationException) {
            null
        }
    }
}
