/*
 * Restyles one chip in the feedback fragment's binding whenever that chip's checked state changes:
 * a checked chip gets a dark background with white text, an unchecked one a light background with
 * black text. The chip is chosen only by the checkbox index given at construction: 0 to 7 select
 * firstChip to eighthChip, and any other value selects ninthChip. Checking the fourth through
 * eighth chips also hides errorText. Every call reads fragment._bindingFeedback and calls
 * requireContext, so it has to fire while the fragment is attached and its binding exists;
 * requireContext throws IllegalStateException otherwise.
 */
package app.backpress

import android.view.View
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.FeedbackFragment

/**
 * checkbox is a zero-based chip position fixed for the life of the listener, so each chip needs
 * its own instance; for example, FeedbackChipListener(fragment, 2) always restyles thirdChip.
 */
class FeedbackChipListener(val fragment: FeedbackFragment, val checkbox: Int): CompoundButton.OnCheckedChangeListener{

    /**
     * compoundButton is ignored, so the restyled chip depends only on checkbox; attaching an
     * instance to a chip at a different position would restyle the wrong chip.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
        // Each branch below follows the same pattern, and only the chip it touches and whether
        // errorText is hidden differ.
        when(checkbox){
            0 -> {
                if (isChecked) {
                    fragment._bindingFeedback.apply {
                        // chipBackgroundColor takes a ColorStateList, hence getColorStateList
                        // here, while setTextColor on the next line takes one resolved color int.
                        firstChip.chipBackgroundColor = ContextCompat.getColorStateList(fragment.requireContext(),R .color.dark_btn_bg_color)
                        firstChip.setTextColor(ContextCompat.getColor(fragment.requireContext(),R .color.white))
                    }

                } else {
                    // Both branches set both the background and the text color, so a chip's look
                    // depends only on its current checked state and not on earlier toggles.
                    fragment._bindingFeedback.apply {
                        firstChip.chipBackgroundColor = ContextCompat.getColorStateList(fragment.requireContext(),R .color.light_theme_color)
                        firstChip.setTextColor(ContextCompat.getColor(fragment.requireContext(),R .color.black))
                    }
                }
            }

            1 ->{
                if (isChecked) {
                    fragment._bindingFeedback.apply {
                        secondChip.chipBackgroundColor = ContextCompat.getColorStateList(fragment.requireContext(),R .color.dark_btn_bg_color)
                        secondChip.setTextColor(ContextCompat.getColor(fragment.requireContext(),R .color.white))
                    }
                } else {
                    fragment._bindingFeedback.apply{
                        secondChip.chipBackgroundColor = ContextCompat.getColorStateList(fragment.requireContext(),R .color.light_theme_color)
                        secondChip.setTextColor(ContextCompat.getColor(fragment.requireContext(),R .color.black))
                    }
                }
            }

            // Chips 0 to 2 and the ninth chip never touch errorText in either branch.
            2 -> {
                if (isChecked) {
                    fragment._bindingFeedback.apply{
                        thirdChip.chipBackgroundColor = ContextCompat.getColorStateList(fragment.requireContext(),R .color.dark_btn_bg_color)
                        thirdChip.setTextColor(ContextCompat.getColor(fragment.requireContext(),R .color.white))

                    }
                } else {
                    fragment._bindingFeedback.apply{
                        thirdChip.chipBackgroundColor = ContextCompat.getColorStateList(fragment.requireContext(),R .color.light_theme_color)
                        thirdChip.setTextColor(ContextCompat.getColor(fragment.requireContext(),R .color.black))
                    }
                }
            }

            3 -> {
                if (isChecked) {
                    fragment._bindingFeedback.apply{
                        fourthChip.chipBackgroundColor = ContextCompat.getColorStateList(fragment.requireContext(),R .color.dark_btn_bg_color)
                        fourthChip.setTextColor(ContextCompat.getColor(fragment.requireContext(),R .color.white))
                        // From index 3 to 7, checking hides errorText, but unchecking never shows
                        // it again, so it stays hidden until other code changes its visibility.
                        errorText.visibility = View.GONE
                    }
                } else {
                    fragment._bindingFeedback.apply{
                        fourthChip.chipBackgroundColor = ContextCompat.getColorStateList(fragment.requireContext(),R .color.light_theme_color)
                        fourthChip.setTextColor(ContextCompat.getColor(fragment.requireContext(),R .color.black))
                    }
                }
            }

            4 -> {
                if (isChecked) {
                    fragment._bindingFeedback.apply{
                        fifthChip.chipBackgroundColor = ContextCompat.getColorStateList(fragment.requireContext(),R .color.dark_btn_bg_color)
                        fifthChip.setTextColor(ContextCompat.getColor(fragment.requireContext(),R.color.white))
                        errorText.visibility = View.GONE
                    }
                } else {
                    fragment._bindingFeedback.apply{
                        fifthChip.chipBackgroundColor = ContextCompat.getColorStateList(fragment.requireContext(),R .color.light_theme_color)
                        fifthChip.setTextColor(ContextCompat.getColor(fragment.requireContext(),R .color.black))
                    }
                }
            }

            5 -> {
                if (isChecked) {
                    fragment._bindingFeedback.apply{
                        sixthChip.chipBackgroundColor = ContextCompat.getColorStateList(fragment.requireContext(),R .color.dark_btn_bg_color)
                        sixthChip.setTextColor(ContextCompat.getColor(fragment.requireContext(),R .color.white))
                        errorText.visibility = View.GONE
                    }
                } else {
                    fragment._bindingFeedback.apply{
                        sixthChip.chipBackgroundColor = ContextCompat.getColorStateList(fragment.requireContext(),R .color.light_theme_color)
                        sixthChip.setTextColor(ContextCompat.getColor(fragment.requireContext(),R .color.black))
                    }
                }
            }

            6 -> {
                if (isChecked) {
                    fragment._bindingFeedback.apply{
                        seventhChip.chipBackgroundColor = ContextCompat.getColorStateList(fragment.requireContext(),R .color.dark_btn_bg_color)
                        seventhChip.setTextColor(ContextCompat.getColor(fragment.requireContext(),R .color.white))
                        errorText.visibility = View.GONE
                    }
                } else {
                    fragment._bindingFeedback.apply{
                        seventhChip.chipBackgroundColor = ContextCompat.getColorStateList(fragment.requireContext(),R .color.light_theme_color)
                        seventhChip.setTextColor(ContextCompat.getColor(fragment.requireContext(),R .color.black))
                    }

                }
            }

            7 -> {
                if (isChecked) {
                    fragment._bindingFeedback.apply{
                        eighthChip.chipBackgroundColor = ContextCompat.getColorStateList(fragment.requireContext(),R .color.dark_btn_bg_color)
                        eighthChip.setTextColor(ContextCompat.getColor(fragment.requireContext(),R .color.white))
                        errorText.visibility = View.GONE
                    }
                } else {
                    fragment._bindingFeedback.apply{
                        eighthChip.chipBackgroundColor = ContextCompat.getColorStateList(fragment.requireContext(),R .color.light_theme_color)
                        eighthChip.setTextColor(ContextCompat.getColor(fragment.requireContext(),R .color.black))
                    }
                }
            }

            else -> {
                // Catches 8 and any other value, such as -1 or 12, and all of them restyle
                // ninthChip.
                if (isChecked) {
                    fragment._bindingFeedback.apply{
                        ninthChip.chipBackgroundColor = ContextCompat.getColorStateList(fragment.requireContext(),R .color.dark_btn_bg_color)
                          ninthChip.setTextColor(ContextCompat.getColor(fragment.requireContext(),R .color.white))
                    }
                } else {
                    // Restores the light background and black text, the same as the unchecked
                    // branch of every other position.
                    fragment._bindingFeedback.apply{
                        ninthChip.chipBackgroundColor = ContextCompat.getColorStateList(fragment.requireContext(),R .color.light_theme_color)
                        ninthChip.setTextColor(ContextCompat.getColor(fragment.requireContext(),R .color.black))
                    }
                }
            }

        }
    }
}
