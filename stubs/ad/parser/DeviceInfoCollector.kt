// Stand-in for the myTarget SDK's device info collector (its lock guards the collected map).
package ad.parser

class DeviceInfoCollector {
    @JvmField val info = HashMap<String, String>()
}
