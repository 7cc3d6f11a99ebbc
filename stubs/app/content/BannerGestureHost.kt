// Stand-in for the Tapjoy SDK's holder of an open HTTP GET connection (read through RealBufferedSource).
package app.content

import java.net.HttpURLConnection

class BannerGestureHost(@JvmField val connection: HttpURLConnection)
