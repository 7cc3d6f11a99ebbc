/*
 * Inflates or wraps the settings layout and looks up each switch, option row and label once,
 * keeping them as typed fields. inflate produces a new detached view tree and hands it to bind,
 * and bind does all the lookups by id under the root it is given.
 */
package layoutbinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.gardevex.qrscannerlite.R

/** View binding of layout/fragment_settings: the scan switches and the settings rows. */
class FragmentSettingsBinding(
    val root: ScrollView,
    val premiumCard: View,
    val premiumText: TextView,
    val openWebsitesSwitch: SwitchCompat,
    val continuousScanSwitch: SwitchCompat,
    val duplicateBarcodesSwitch: SwitchCompat,
    val confirmManuallySwitch: SwitchCompat,
    val pasteOnImageSwitch: SwitchCompat,
    val beepSwitch: SwitchCompat,
    val vibrateSwitch: SwitchCompat,
    val copySwitch: SwitchCompat,
    val autoFlashSwitch: SwitchCompat,
    val shareOption: View,
    val themeOption: View,
    val nightModeOption: View,
    val defaultCameraOption: View,
    val aboutOption: View,
    val language: View,
    val privacyPolicyOption: View,
    val checkUpdateOption: View,
    val versionText: TextView,
) {
    companion object {
        /**
         * With a null parent, the root's own layout attributes are not applied. The tree comes
         * back detached, for the caller to attach.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentSettingsBinding =
            bind(inflater.inflate(R.layout.fragment_settings, null, false))

        /**
         * The root must be the ScrollView itself, or the cast throws. Every id must also be found,
         * because the constructor's non-null parameters reject a missing view.
         */
        @JvmStatic
        fun bind(root: View): FragmentSettingsBinding = FragmentSettingsBinding(
            root as ScrollView,
            root.findViewById(R.id.premiumCard),
            root.findViewById(R.id.premiumText),
            root.findViewById(R.id.openWebsitesSwitch),
            root.findViewById(R.id.continuousScanSwitch),
            root.findViewById(R.id.duplicateBarcodesSwitch),
            root.findViewById(R.id.confirmManuallySwitch),
            root.findViewById(R.id.pasteOnImageSwitch),
            root.findViewById(R.id.beepSwitch),
            root.findViewById(R.id.vibrateSwitch),
            root.findViewById(R.id.copySwitch),
            root.findViewById(R.id.autoFlashSwitch),
            root.findViewById(R.id.shareOption),
            root.findViewById(R.id.themeOption),
            root.findViewById(R.id.nightModeOption),
            root.findViewById(R.id.defaultCameraOption),
            root.findViewById(R.id.aboutOption),
            root.findViewById(R.id.language),
            root.findViewById(R.id.privacyPolicyOption),
            root.findViewById(R.id.checkUpdateOption),
            root.findViewById(R.id.versionText),
        )
    }
}
