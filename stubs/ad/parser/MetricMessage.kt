// Stand-in for the myTarget SDK's metrics message (parameters and counted events).
package ad.parser

class MetricMessage {
    @JvmField val params: Any? = HashMap<String, Any?>()
    @JvmField val events: Any? = HashMap<String, Any?>()
}
