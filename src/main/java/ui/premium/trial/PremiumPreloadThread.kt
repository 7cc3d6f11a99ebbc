package ui.premium.trial

import android.os.CountDownTimer
import com.gardevex.qrscannerlite.ui.fragments.new_premium.PremiumDiscountScreen
import kotlin.text.StringsKt

class PremiumPreloadThread(
    val screen: PremiumDiscountScreen
) : CountDownTimer(864000000L / 10, 1000L) {
    override fun onTick(l: Long) {
        // Hours are not wrapped; for example l = 3723000 gives l2 = 1, l3 = 2, l4 = 3.
        val l2 = l / 3600000
        val l3 = l / 60000L % 60L
        val l4 = l / 1000L % 60L
        val x = StringsKt.J(2, l2.toString())
        val x2 = StringsKt.J(2, l3.toString())
        val x3 = StringsKt.J(2, l4.toString())
        // Indexing [1] requires each string from J to have at least two characters.
        screen.binding.e.setText(x[0].toString())
        screen.binding.f.setText(x[1].toString())
        screen.binding.k.setText(x2[0].toString())
        screen.binding.l.setText(x2[1].toString())
        screen.binding.p.setText(x3[0].toString())
        screen.binding.q.setText(x3[1].toString())
    }
    override fun onFinish() {

    }
}
