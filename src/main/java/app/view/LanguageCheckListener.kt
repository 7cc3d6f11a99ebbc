/*
 * Keeps the current-language radio and the list's picked row exclusive, acting from the radio's
 * side.
 */
package app.view

import android.widget.CompoundButton
import com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard.OnboardLanguage

/**
 * The "current language" radio of the language screens ([kind] 4: the onboarding list). Checking
 * it clears the row picked in the list below, so the current language is kept.
 */
class LanguageCheckListener(private val screen: Any, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (!isChecked) return
        // The cast assumes an OnboardLanguage screen whatever kind is, and throws for any other
        // screen.
        val fragment = screen as OnboardLanguage
        fragment.adapter.selectedItem = null
        fragment.adapter.selectedPosition = -1
        // A null item with position -1 means no row is chosen; redrawing every row removes the old
        // highlight.
        fragment.adapter.notifyDataSetChanged()
    }
}
