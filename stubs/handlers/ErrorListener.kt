// Stand-in for a bundled library's error listener.
package handlers

interface ErrorListener {
    fun onError(error: Exception)
}
