// Stand-in for Play Core's internal logger (Play Core is not served here): formats and logs its messages.
package updateservice

import android.util.Log

class UpdateLogger(val tag: String) {
    fun info(format: String, vararg args: Any?) {
        Log.i("PlayCore", format(tag, format, arrayOf(*args)))
    }

    companion object {
        @JvmStatic
        fun format(tag: String, format: String, args: Array<Any?>): String = "$tag : " + String.format(format, *args)
    }
}
