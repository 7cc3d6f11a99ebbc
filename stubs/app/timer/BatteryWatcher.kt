// Stand-in for an ad SDK's battery watcher (the handler its battery broadcasts are posted to); nothing here starts one.
package app.timer

class BatteryWatcher(@JvmField val handler: Any?)
