// Stand-in for a Crashlytics user-metadata holder of a number and a flag (Crashlytics is not served); nothing reads it.
package flags

class IntFlagHolder(@JvmField var value: Int, @JvmField var flag: Boolean)
