/*
 * Counts down 86,400,000 ms (24 hours), ticking once a second. Each tick splits the remaining time
 * into two-digit hours, minutes and seconds and writes each digit into its own text field on the
 * discount screen.
 */
package ui.premium.trial

import android.os.CountDownTimer
import com.gardevex.qrscannerlite.ui.fragments.new_premium.PremiumDiscountScreen

class PremiumPreloadThread(
    val screen: PremiumDiscountScreen
) : CountDownTimer(864000000L / 10, 1000L) {
    override fun onTick(l: Long) {
        // For example, l = 3,725,000 gives l2 = 1, l3 = 62 % 60 = 2 and l4 = 3725 % 60 = 5, so the
        // fields show 01:02:05.
        val l2 = l / 3600000
        val l3 = l / 60000L % 60L
        val l4 = l / 1000L % 60L
        val x = l2.toString().padStart(2, '0')
        val x2 = l3.toString().padStart(2, '0')
        val x3 = l4.toString().padStart(2, '0')
        // Indexing [1] requires each padded string to have at least two characters.
        screen.binding.hourTens.setText(x[0].toString())
        screen.binding.hourUnits.setText(x[1].toString())
        screen.binding.minuteTens.setText(x2[0].toString())
        screen.binding.minuteUnits.setText(x2[1].toString())
        screen.binding.secondTens.setText(x3[0].toString())
        screen.binding.secondUnits.setText(x3[1].toString())
    }
    /**
     * Nothing happens at zero, so the digits keep the values from the last tick.
     */
    override fun onFinish() {

    }
}
