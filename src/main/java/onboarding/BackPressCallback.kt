/*
 * While enabled, this callback consumes the system back press and only logs it with its kind.
 * Disabling it lets back reach the next callback or the default handling.
 */
package onboarding

import android.util.Log
import androidx.activity.OnBackPressedCallback

/**
 * The back handler of the onboarding and offer screens (language list, feature pager, native-ad
 * page, premium offers). It is given no screen, only whether it starts enabled and a [kind]
 * naming the screen, so while enabled it takes the back press and the screen stays.
 */
class BackPressCallback(enabled: Boolean, val kind: Int) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        Log.i("check_back", "handleOnBackPressed: kind $kind")
    }
}
