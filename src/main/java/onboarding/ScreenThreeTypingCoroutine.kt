package onboarding

import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard.FeatureThirdFragment
import kotlinx.coroutines.delay

/**
 * Typing resumes from the fragment's stored index, so restarting the coroutine never repeats
 * characters already shown.
 */
suspend fun ScreenThreeTypingCoroutine(fragment: FeatureThirdFragment){
    val fullText = fragment.getString(R.string.get_vibrant_colors_on_just_one_click)
        // Reveals the text one character at a time, resuming from the fragment's current index.
        while (fragment.typingIndex <= fullText.length) {
            (fragment.binding.subtitleText).text = fullText.substring(0, fragment.typingIndex)
            // Incrementing after the substring lets the last pass, at index equal to length,
            // display the complete text.
            fragment.typingIndex++
            delay(50)
        }
    }
