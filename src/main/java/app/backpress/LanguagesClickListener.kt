/*
 * One click listener class for the languages screen, with the id choosing which control an
 * instance serves. Id 0 goes back, id 1 resets the choice to the language code saved in
 * preferences and highlights the default item, and id 2 forwards a click to the default item's
 * text. Ids 3, 4 and any higher value log events and apply the selection; 4 and above do so only
 * after an interstitial on MainActivity. The adapter's selectedCode, selectedName and
 * selectedPosition are the state these branches share with LanguagesFragment.
 */
package app.backpress

import android.content.Context

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import ads.AdState
import analytics.Analytics as EventLogger
import navigation.FragmentNavigation as NavLookup
import prefs.AppPreferences
import com.gardevex.qrscannerlite.model.languageMap
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.model.LanguagesModel
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.LanguagesFragment

class LanguagesClickListener(
    val fragment: LanguagesFragment,
    val id: Int
) :
    android.view.View.OnClickListener {
    override fun onClick(view: android.view.View?) {
        when (id) {
            0 -> {
                EventLogger.logEvent("lang_back_clk")
                // Popping only while languagesFragment is the current destination keeps a repeated
                // tap from popping the screen beneath it.
                val dest = NavLookup.findNavController(fragment).currentDestination
                if (dest != null && dest.id == R.id.languagesFragment) {
                    NavLookup.findNavController(fragment).popBackStack()
                }
            }
            1 -> {
                val viewModel1 = fragment.adapter
                // The saved code falls back to en when the key is absent or null.
                val languageCode = AppPreferences.sharedPreferences.getString("QRAppLanguageCode", "en") ?: "en"
                viewModel1.selectedCode = languageCode
                val viewModel2 = fragment.adapter
                val ctx: Context? = fragment.activity
                var mineTitle: String? = null
                if (ctx != null) {
                    // When no entry in languageMap has the saved code, the title falls back to
                    // app_title.
                    val languagesModel: LanguagesModel? = LanguagesModel.languageMap.firstOrNull {
                        it.code == (AppPreferences.sharedPreferences.getString("QRAppLanguageCode", "en") ?: "en")
                    }
                    mineTitle = ctx.getString(languagesModel?.name ?: R.string.app_title)
                }
                viewModel2.selectedName = mineTitle!!
                // The default item is marked as chosen through its own icon, background and text
                // color, apart from the adapter list.
                fragment.binding.defaultSelectedIcon.setImageResource(R.drawable.ic_lang_selected)
                val context: Context? = fragment.context
                if (context != null) {
                    fragment.binding.defaultLanguageItem.setBackgroundResource(R.drawable.bg_choosen_language)
                    fragment.binding.defaultLanguageText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.unselectedTextColor
                        )
                    )
                }
                // Position -1 leaves no adapter row selected, and notifyDataSetChanged redraws
                // every row so none stays highlighted.
                fragment.adapter.selectedPosition = -1
                fragment.adapter.notifyDataSetChanged()
            }
            2 -> {
                // performClick runs whatever listener is set on defaultLanguageText.
                fragment.binding.defaultLanguageText.performClick()
            }
            3 -> {
                // The event name is selectedName with _selected appended, so a name X gives the
                // event X_selected.
                EventLogger.logEvent(fragment.adapter.selectedName + "_selected")
                fragment.applyLanguageSelection()
            }
            4 -> {
                EventLogger.logEvent("ob_language_apply_click")
                EventLogger.logEvent(fragment.adapter.selectedName + "_selected")
                val activity: FragmentActivity? = fragment.activity
                if (activity !== null) {
                    if (activity is MainActivity) {
                        val mainActivity1 = activity
                        // The selection is applied inside the callback given to
                        // showInterstitialAd; when the host is not MainActivity the click logs its
                        // events and applies nothing.
                        AdState.showInterstitialAd(
                            mainActivity1,
                            { fragment.applyLanguageSelection() },
                            6
                        )
                    }
                }
            }
            else -> {
                // The skip click still applies the current selection in the same way as apply;
                // only the logged event differs.
                EventLogger.logEvent("ob_language_skip_click")
                val activity: FragmentActivity? = fragment.activity
                if (activity !== null) {
                    if (activity is MainActivity) {
                        val mainActivity2 = activity
                        AdState.showInterstitialAd(
                            mainActivity2,
                            { fragment.applyLanguageSelection() },
                            6
                        )
                    }
                }
            }
        }
    }
}
