package ui.premium.trial

import android.view.View
import com.gardevex.qrscannerlite.ui.fragments.new_premium.NewPremiumOne

class PremiumOptionClickListener(
    val fragment: NewPremiumOne,
    val action: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Actions 0 and 1 move forward; 2 picks themeMode 1 and any other value themeMode 2,
        // swapping which of yearlyCard and monthlyCard shows the selected background.
        when (action) {
            0 -> {
                val r = app.main.selectedLanguage % 3
                if (r == 0) {
                    fragment.moveForward()
                } else {
                    fragment.moveForward()
                }
            }
            1 -> {
                val r = app.main.selectedLanguage % 3
                if (r == 0) {
                    fragment.moveForward()
                } else {
                    fragment.moveForward()
                }
            }
            2->{
                // themeMode is assigned before applyTextColors, so the text colours are applied
                // after the mode change.
                fragment.themeMode = 1

                fragment.applyTextColors()

                // selected option background vs. bordered background
                fragment.binding.yearlyCard.setBackgroundResource(2131231924)
                fragment.binding.monthlyCard.setBackgroundResource(2131231905)
            }
            else -> {
                fragment.themeMode = 2

                fragment.applyTextColors()

                // Mirror of action 2: monthlyCard takes the selected background and yearlyCard the bordered one.
                fragment.binding.monthlyCard.setBackgroundResource(2131231924)
                fragment.binding.yearlyCard.setBackgroundResource(2131231905)
            }
        }
    }
}
