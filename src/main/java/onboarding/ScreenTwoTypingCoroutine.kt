package onboarding

import android.widget.TextView
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard.FeatureScreenTwoFragment
import kotlinx.coroutines.delay

/**
 * The index lives on the fragment, so a restarted coroutine continues where the last one stopped;
 * an index past the text length types nothing.
 */
suspend fun ScreenTwoTypingCoroutine(fragment : FeatureScreenTwoFragment){
    val fullText = fragment.getString(R.string.effortless_color_selections)
        // Reveals the text one character at a time, resuming from the fragment's current index.
        while (fragment.typingIndex <= fullText.length) {
            (fragment.binding.subtitleText as TextView).text = fullText.substring(0, fragment.typingIndex)
            // The loop runs through index equal to length, so the final frame shows the whole
            // string.
            fragment.typingIndex++
            delay(50)
        }
    }
