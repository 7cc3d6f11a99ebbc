/*
 * Base FrameLayout for video views; the scale, attached-player and visibility hooks do nothing by
 * default, and the player is null.
 */
package video.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import model.VideoScale

abstract class BaseVideoView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {
    open fun setScale(videoScale: VideoScale) = Unit

    open val attachedPlayer: VideoPlayer?
        get() = null

    open fun setVisibleOnScreen(visible: Boolean) = Unit
}
