// Stand-in for the myTarget SDK's version holder.
package sdk

object SdkVersion {
    @JvmField
    val version = "5.27.1"
}
