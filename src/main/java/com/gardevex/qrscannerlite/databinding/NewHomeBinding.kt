/*
 * Holds typed references to the home screen's cards, icons, banner, loading text, placeholder and
 * premium views, each looked up by id once in bind. inflate creates the layout and delegates to
 * bind, and bind can also wrap a root that is already inflated. adView is a second name for
 * bannerAd and returns the same instance.
 */
package com.gardevex.qrscannerlite.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gardevex.qrscannerlite.R
import com.google.android.gms.ads.AdView

/** View binding of layout/new_home: the four home cards and the banner slot. */
class NewHomeBinding(
    val root: LinearLayout,
    val scanCard: View,
    val createCard: View,
    val historyCard: View,
    val settingCard: View,
    val scan: ImageView,
    val create: ImageView,
    val history: ImageView,
    val setting: ImageView,
    val bannerAd: AdView,
    val loadingText: TextView,
    val placeholder: View,
    val premiumContainer: View,
    val premiumLabel: TextView,
) {
    /** The banner, under the name the premium observer uses. */
    val adView: AdView get() = bannerAd

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NewHomeBinding {
            val root = inflater.inflate(R.layout.new_home, parent, false)
            // Attaching is done by hand here: nothing is added when attachToParent is false or
            // parent is null.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The root must be a LinearLayout, or the cast throws. If a listed id is missing, its null
         * is passed to a non-null parameter and construction fails.
         */
        @JvmStatic
        fun bind(root: View): NewHomeBinding = NewHomeBinding(
            root as LinearLayout,
            root.findViewById(R.id.scanCard),
            root.findViewById(R.id.createCard),
            root.findViewById(R.id.historyCard),
            root.findViewById(R.id.settingCard),
            root.findViewById(R.id.scan),
            root.findViewById(R.id.create),
            root.findViewById(R.id.history),
            root.findViewById(R.id.setting),
            root.findViewById(R.id.bannerAd),
            root.findViewById(R.id.loadingText),
            root.findViewById(R.id.placeholder),
            root.findViewById(R.id.premiumContainer),
            root.findViewById(R.id.premiumLabel),
        )
    }
}
