// Stand-in for Play Core's (in-app update) static holder of its update component (Play Core is not served here).
package appupdate

import ad.parser.ImageSource

object Analytics {
    /** The update component, built once on first use (AppUpdateClickListener). */
    @JvmField
    var updateFactory: ImageSource? = null
}
