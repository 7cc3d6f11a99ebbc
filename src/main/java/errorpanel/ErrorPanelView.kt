/*
 * Builds one of two LinearLayout views whose four untyped fields mean different things depending
 * on the constructor. The context-only constructor makes a horizontal row of two fixed-width
 * labels and a weighted text field, with fourth holding the no-op ignoreText. The four-argument
 * constructor makes a dark vertical panel: a header of close and copy icons beside a white text
 * view, then an ErrorDetailView spanning the width. Code that reads first to fourth must cast them
 * to what the building constructor stored, or the cast fails at run time.
 */
package errorpanel

import android.content.Context
import android.graphics.Color
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import errorhandling.ErrorHandler
import uiutils.ViewUtils

class ErrorPanelView : LinearLayout {
    @JvmField
    val first: Any
    @JvmField
    val second: Any
    @JvmField
    val third: Any
    @JvmField
    var fourth: Any

    // Row with two labels and an editable field.
    constructor(context: Context) : super(context) {

        val tmp = TextView(context)
        applyTextStyle(tmp)
        first = tmp

        val tmp2: TextView = TextView(context)
        applyTextStyle(tmp2)
        second = tmp2

        val searchEditText = EditText(context)
        applyTextStyle(searchEditText)
        // Done is the keyboard action offered, and InputSubmitListener receives both this view and
        // the field.
        searchEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        searchEditText.setOnEditorActionListener(
            InputSubmitListener(
                this,
                searchEditText
        ))
        third = searchEditText

        // Here fourth is a (String) -> Unit that does nothing; because it is a var, another
        // function can replace it later.
        fourth = ErrorMessageFormatter.ignoreText

        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        orientation = HORIZONTAL
        addView(
            first as TextView,
            LayoutParams(
                ViewUtils.dpToPx(
                    200,
                    resources.displayMetrics
                ), LayoutParams.MATCH_PARENT
        ))
        addView(
            second as TextView,
            LayoutParams(
                ViewUtils.dpToPx(
                    60,
                    resources.displayMetrics
                ), LayoutParams.MATCH_PARENT
        ))
        // The labels have no weight, so they keep their 200dp and 60dp widths, and weight 1 lets
        // the field take whatever width of the row remains.
        addView(third as EditText,
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                1f
        ))
    }

    // Panel with close and copy buttons above the error details.
    constructor(
        context: Context,
        errorHandler: ErrorHandler,
        onCloseAction: BitmapProcessor,
        onCopyAction: BitmapProcessor
    ) : super(context) {
        // ButtonClickListener casts first for kind 0 and second for any other kind, so the close
        // icon below runs onCloseAction and the save icon runs onCopyAction.
        first = onCloseAction
        second = onCopyAction
        // The same PreviewController is passed to ErrorDetailView below, so the details view and
        // this field share one instance.
        third = PreviewController(errorHandler)

        fourth = AppCompatTextView(getContext(), null).apply {
            setTextColor(Color.WHITE)
            gravity = Gravity.LEFT
        }

        val errorDetailsView = ErrorDetailView(
            context, third as PreviewController
        )
        val padding = ViewUtils.dpToPx(8, resources.displayMetrics)
        setPadding(padding, padding, padding, padding)
        orientation = VERTICAL
        // Alpha 186 of 255 gives black at about 73 percent opacity, so content behind the panel
        // stays faintly visible.
        setBackgroundColor(Color.argb(186, 0, 0, 0))
        setElevation(resources.getDimension(2131166162))

        val linearLayout = LinearLayout(context)
        linearLayout.orientation = HORIZONTAL
        val linearLayout1 = LinearLayout(context)
        // Right padding of 8dp on the 32dp icon column separates the icons from the text view next
        // to them.
        linearLayout1.setPadding(
            0,
            0,
            ViewUtils.dpToPx(
                8,
                linearLayout1.resources.displayMetrics
            ), 0
        )
        linearLayout1.orientation = VERTICAL
        val close = ImageView(linearLayout1.getContext())
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        close.setOnClickListener(
            ButtonClickListener(
                this, 0
        ))
        val share = ImageView(linearLayout1.getContext())
        share.setImageResource(android.R.drawable.ic_menu_save)
        share.setOnClickListener(
            ButtonClickListener(
                this, 1
        ))
        linearLayout1.addView(close, LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        ))
        linearLayout1.addView(share, LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        ))
        linearLayout.addView(
            linearLayout1, LayoutParams(
                ViewUtils.dpToPx(
                    32,
                    linearLayout.resources.displayMetrics
                ), LayoutParams.WRAP_CONTENT
        ))
        linearLayout.addView(
            fourth as TextView, LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        ))
        // The header row is added first, so in this vertical layout the details view sits below it
        // at full width.
        addView(
            linearLayout, LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        ))
        addView(
            errorDetailsView, LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        ))
    }

    companion object {
        /**
         * Styles a view as one scrolling line: 8dp padding on every side, white text, no wrapping,
         * and a ScrollingMovementMethod so the overflow can be scrolled.
         */
        @JvmStatic
        fun applyTextStyle(editText: TextView) {
            val padding = ViewUtils.dpToPx(8, editText.resources.displayMetrics)
            editText.setPadding(padding, padding, padding, padding)
            editText.setTextColor(Color.WHITE)
            editText.setBackgroundResource(2131232075)
            editText.setHorizontallyScrolling(true)
            editText.movementMethod = ScrollingMovementMethod()
            editText.maxLines = 1
        }
    }
}
