/*
 * Video view that keeps every BaseVideoView hook inert: no scaling, no player, and visibility
 * changes are ignored.
 */
package video.view

import android.content.Context
import android.util.AttributeSet
import model.VideoScale

class NoOpVideoView(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int = 0) : BaseVideoView(context, attrs, defStyleAttr) {
    override fun setScale(videoScale: VideoScale) = Unit

    override val attachedPlayer: VideoPlayer?
        get() = null

    override fun setVisibleOnScreen(visible: Boolean) = Unit
}
