// Stand-in for the myTarget SDK's click/URL action handler (its pending request target and url).
package ad.parser

class AdActionHandler {
    @JvmField var target: Any? = null
    @JvmField var url: Any? = null
}
