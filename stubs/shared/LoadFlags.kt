// Stand-in for a Tapjoy SDK flag (Tapjoy is not served here): whether a placement load is announced to the ad unit's bridge.
package shared

object LoadFlags {
    @JvmField
    var notifyLoad = false
}
