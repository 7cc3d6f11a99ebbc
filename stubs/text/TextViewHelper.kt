// Stand-in for appcompat's package-private helper kept per TextView (AppCompatTextClassifierHelper): holds the view.
package text

import android.widget.TextView

class TextViewHelper(@JvmField val textView: TextView)
