// Stand-ins for emoji2 views-helper's package-private text watcher and editable factory.
package emoji

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class EmojiTextWatcher(@JvmField val editText: EditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    /**
     * Empty here; emoji2's watcher processes the changed range with EmojiCompat.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}

class EmojiEditableFactory : Editable.Factory() {
    companion object {
        @JvmField val INSTANCE_LOCK = Any()
        @JvmField @Volatile var sInstance: Editable.Factory? = null
        @JvmField var sWatcherClass: Class<*>? = null
    }
}
