package errorpanel

import android.view.View

// kind 0 runs the panel's close action, any other kind its copy action
class ButtonClickListener(@JvmField val panel: ErrorPanelView, @JvmField val kind: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // This cast holds only for the panel built with actions. The row constructor
                // stores TextViews in first and second.
                val action = panel.first as BitmapProcessor
                action.invoke()
            }

            else -> {
                val action = panel.second as BitmapProcessor
                action.invoke()
            }
        }

    }
}
