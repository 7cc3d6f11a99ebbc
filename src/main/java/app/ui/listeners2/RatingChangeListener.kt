/*
 * Sends a tracking event for each star rating the user sets.
 */
package app.ui.listeners2

import android.widget.RatingBar
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.SettingsFragment

/** Logs the star count the user picks in the rate-us dialog. */
class RatingChangeListener(val fragment: SettingsFragment) : RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        // Ratings set from code also reach this listener; only the user's touches are counted.
        if (fromUser) {
            // A 3.5 rating gives rate_us_3, because toInt truncates.
            fragment.track("rate_us_${rating.toInt()}")
        }
    }
}
