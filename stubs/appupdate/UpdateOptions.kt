// Stand-in for Play Core's app update options (Play Core is not served here): the options of an immediate update.
package appupdate

class UpdateOptions private constructor() {
    companion object {
        @JvmStatic
        fun create(): UpdateOptions = UpdateOptions()
    }
}
