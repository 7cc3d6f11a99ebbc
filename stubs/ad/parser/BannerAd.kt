// Stand-in for the myTarget SDK's banner model (settings, tracker, error reporter).
package ad.parser

import tracking.ActivityTracker

fun interface BannerReporter {
    fun report(level: Int, category: Int, code: Int, message: String)
}

open class BannerAd(
    @JvmField val settings: BannerSettings,
    @JvmField val tracker: ActivityTracker,
    @JvmField val reporter: BannerReporter,
)

class HtmlBannerAd(settings: BannerSettings, tracker: ActivityTracker, reporter: BannerReporter) :
    BannerAd(settings, tracker, reporter)

class BannerSettings
