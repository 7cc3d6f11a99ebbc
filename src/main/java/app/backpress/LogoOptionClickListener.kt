package app.backpress

import android.view.View
import app.main.QrTarget
import app.style.EditQrState
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment

/**
 * A logo card of the style editor's logo step: option 0 is "no logo", options 1 to 6 the social
 * logos of cards 2 to 7 (card 1 opens the image picker instead). The code is rendered again with
 * that logo and the other current choices; the callback kind marks that card's check.
 */
class LogoOptionClickListener(
    val fragment: EditQrFragment,
    val state: EditQrState,
    val option: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.logEvent("select_logo_screen_changed")
        val (target, kind) = when (option) {
            0 -> QrTarget.NONE to 17
            1 -> QrTarget.YOUTUBE to 19
            2 -> QrTarget.WHATSAPP to 21
            3 -> QrTarget.PINTEREST to 20
            4 -> QrTarget.TWITTER to 0
            5 -> QrTarget.FACEBOOK to 18
            else -> QrTarget.INSTAGRAM to 16
        }
        fragment.hideSecondaryOptions()
        fragment.binding.mainLoadingView.visibility = View.VISIBLE
        state.generateStyled(
            target, state.dotShape, state.eyeShape, state.background, state.foreground, state.qrText,
            EditQrBitmapCallback(fragment, kind)
        )
    }
}
