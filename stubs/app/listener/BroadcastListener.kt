// Stand-in for a library's broadcast callback as merged code names it.
package app.listener

interface BroadcastListener {
    fun onBroadcastReceived()
}
