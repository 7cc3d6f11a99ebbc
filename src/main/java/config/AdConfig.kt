/*
 * Holds the ad settings as mutable process-wide fields that the ad and screen code read directly;
 * runWhenReady hands its callback to app.content.AdConfig2.post. With nothing fetched, the two
 * master switches start on, every layout, placement and screen flag starts off, the colours are
 * empty and adPosition is bottom.
 */
package config

/**
 * Ad display settings. The values are the ones the app uses when no remote configuration has
 * been fetched; an empty colour leaves the layout's own colour in place.
 */
object AdConfig {
    /** Draws a dark stroke around the native-ad card. */
    var adStrokeEnabled = false

    /** Background colour of the native ad's call-to-action button, e.g. "#1E88E5". */
    var ctaButtonColor = ""

    /** Background colour of the small call-to-action button. */
    var smallCtaColor = ""

    /** Background colour of the native ad's panels. */
    var nativeAdBackgroundColor = ""
    /** An interstitial is shown when leaving the app from home. */
    var exitAdEnabled = false
    /** A native ad is shown on the code preview screen. */
    var showPreviewNative = false
    /** A native ad is shown on the scan result screen. */
    var scanNativeEnabled = false
    /** Native ads use the alternative layout. */
    var altLayoutEnabled = false
    /** The preview screen's native ad uses the alternative layout. */
    var previewNativeConfig = false

    /** Remote switch for the native ads of the language screens. */
    var isAdConfigEnabled = true
    /**
     * Starts true alongside isAdConfigEnabled, but the two are separate fields: changing one
     * leaves the other as it is.
     */
    var isAdsEnabled = true
    /** Where the language screens put their native ad: "top", anything else means bottom. */
    var adPosition = "bottom"
    /** The language screens' native ad uses the alternative layout. */
    var useAltLayout = false
    var altLayout = false
    /** The language screens' native ad uses the large size. */
    var largeNativeAd = false
    var compactNative = false
    /** The full-screen native page of the onboarding pager is shown. */
    var obFullNativeEnabled = false

    /** Runs [callback] once the remote values are ready (the defaults are ready at once). */
    @JvmStatic
    fun runWhenReady(callback: (Boolean) -> Any?) = app.content.AdConfig2.post(callback)
}
