/*
 * Handles a tap that picks which QrTarget logo goes into the code shown by EditQrFragment, with
 * kind choosing the target. Each branch first calls prepareForRestyle and shows mainLoadingView,
 * and only then starts editQrState.generateStyled. It passes the current dot and eye style
 * overrides, the colour overrides from options and a new EditQrBitmapCallback. Every branch except
 * kind 0 also records select_logo_screen_changed first. The branches differ only in the target and
 * in the number given to the callback.
 */
package app.backpress

import android.view.View
import app.main.QrTarget
import app.style.EditQrState
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment

/**
 * options supplies only the foreground and background overrides. The dot and eye overrides are
 * read from the fragment's own editQrState at click time.
 */
class ShareTargetClickListener(
    val fragment: EditQrFragment,
    val options: EditQrState,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // Kind 0 clears the logo with QrTarget.NONE and, unlike the other kinds, records no
            // event.
            0 -> {
                fragment.prepareForRestyle()
                (fragment.binding.mainLoadingView).setVisibility(0)
                // The sixth argument is null in every branch. The callback number is 17 here, then
                // 19, 21, 20, 0 and 18 for kinds 1 to 5, and 16 for the rest.
                fragment.editQrState.generateStyled(
                    QrTarget.NONE,
                    fragment.editQrState.dotsStyleOverride,
                    fragment.editQrState.eyesStyleOverride,
                    options.foregroundOverride,
                    options.backgroundOverride,
                    null,
                    EditQrBitmapCallback(fragment, 17)
                )
            }

            1 -> {
                fragment.logEvent("select_logo_screen_changed")
                fragment.prepareForRestyle()
                (fragment.binding.mainLoadingView).setVisibility(0)
                fragment.editQrState.generateStyled(
                    QrTarget.YOUTUBE,
                    fragment.editQrState.dotsStyleOverride,
                    fragment.editQrState.eyesStyleOverride,
                    options.foregroundOverride,
                    options.backgroundOverride,
                    null,
                    EditQrBitmapCallback(fragment, 19)
                )
            }

            2 -> {
                fragment.logEvent("select_logo_screen_changed")
                fragment.prepareForRestyle()
                (fragment.binding.mainLoadingView).setVisibility(0)
                fragment.editQrState.generateStyled(
                    QrTarget.WHATSAPP,
                    fragment.editQrState.dotsStyleOverride,
                    fragment.editQrState.eyesStyleOverride,
                    options.foregroundOverride,
                    options.backgroundOverride,
                    null,
                    EditQrBitmapCallback(fragment, 21)
                )
            }

            3 -> {
                fragment.logEvent("select_logo_screen_changed")
                fragment.prepareForRestyle()
                (fragment.binding.mainLoadingView).setVisibility(0)
                fragment.editQrState.generateStyled(
                    QrTarget.PINTEREST,
                    fragment.editQrState.dotsStyleOverride,
                    fragment.editQrState.eyesStyleOverride,
                    options.foregroundOverride,
                    options.backgroundOverride,
                    null,
                    EditQrBitmapCallback(fragment, 20)
                )
            }

            4 -> {
                fragment.logEvent("select_logo_screen_changed")
                fragment.prepareForRestyle()
                (fragment.binding.mainLoadingView).setVisibility(0)
                fragment.editQrState.generateStyled(
                    QrTarget.TWITTER,
                    fragment.editQrState.dotsStyleOverride,
                    fragment.editQrState.eyesStyleOverride,
                    options.foregroundOverride,
                    options.backgroundOverride,
                    null,
                    EditQrBitmapCallback(fragment, 0)
                )
            }

            5 -> {
                fragment.logEvent("select_logo_screen_changed")
                fragment.prepareForRestyle()
                (fragment.binding.mainLoadingView).setVisibility(0)
                fragment.editQrState.generateStyled(
                    QrTarget.FACEBOOK,
                    fragment.editQrState.dotsStyleOverride,
                    fragment.editQrState.eyesStyleOverride,
                    options.foregroundOverride,
                    options.backgroundOverride,
                    null,
                    EditQrBitmapCallback(fragment, 18)
                )
            }

            else -> {
                // Any kind outside 0 to 5 selects QrTarget.INSTAGRAM.
                fragment.logEvent("select_logo_screen_changed")
                fragment.prepareForRestyle()
                (fragment.binding.mainLoadingView).setVisibility(0)
                fragment.editQrState.generateStyled(
                    QrTarget.INSTAGRAM,
                    fragment.editQrState.dotsStyleOverride,
                    fragment.editQrState.eyesStyleOverride,
                    options.foregroundOverride,
                    options.backgroundOverride,
                    null,
                    EditQrBitmapCallback(fragment, 16)
                )
            }
        }
    }
}
