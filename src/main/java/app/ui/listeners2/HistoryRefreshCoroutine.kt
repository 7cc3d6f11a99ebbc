/*
 * Refreshes the history screen from a newly loaded list, then decides what the native ad slot
 * shows. The adapter receives the items first. The count label is picked by selectedIndex, and the
 * list or the empty group is shown depending on whether the items are empty; for an empty list the
 * button texts depend on the selected tab. The ad part runs only when ads are not disabled, then
 * checks list length, network, the view pager page, AdConfig2 and the host activity. It either
 * uses an ad already held in NativeAdHelper.preloadedAd or starts a single AdLoader request,
 * guarded by NativeAdHelper.genericLoading.
 */
package app.ui.listeners2

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import ads.AdState
import advertisement.nativead.NativeAdHelper
import app.ads.NativeAdCallback
import app.content.AdConfig2
import app.dispatch.TaggedDispatcher2
import gd.hilt.ComponentContextWrapper
import app.main.selectedIndex
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.material.button.MaterialButton
import databinding.NativeAdContainerBinding as n_2
import com.gardevex.qrscannerlite.advertisement.GenericAdListener
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.HistoryFragment

/**
 * Pushes a new history list into the adapter, then updates the count label, the empty state and
 * the native ad slot. items.element must hold a List, or the casts throw.
 */
fun refreshHistory(fragment: HistoryFragment, items: kotlin.jvm.internal.Ref.ObjectRef<*>) {
    val adapter = fragment.historyAdapter
    adapter.setItemsWithSelection("", items.element as List<Nothing>)
    (items.element as List<*>).size
    // The label is set to a fixed string resource, not to the list size. selectedIndex 1 picks one
    // resource and every other value picks the other.
    if (selectedIndex == 1) {
        val getCount = fragment.resources.getString(2132017963)
        (fragment.binding.countText as TextView).text = getCount
    } else {
        val getCount: String = fragment.resources.getString(2132017962)
        (fragment.binding.countText as TextView).text = getCount
    }
    val empty = (items.element as List<*>).isEmpty()
    // 0 is View.VISIBLE. The value becomes GONE only for lists of two or fewer items or when no
    // network is available, and it is applied to adRoot at the very end.
    var adVisibility = 0
    // An empty list hides the RecyclerView and shows the empty group; a non-empty list does the
    // opposite.
    if (empty) {
        Log.i("list observer", "checkRoomObserver: empty")
        (fragment.binding.historyList as RecyclerView).visibility = View.GONE
        (fragment.binding.emptyGroup as Group).visibility = View.VISIBLE
        // Button texts are only set while the fragment is attached to an activity. Tab 0 gets two
        // different strings, and every other tab gets the same joined text on both buttons.
        fragment.activity?.let { activity ->
            if (fragment.tabViewModel.selectedTab == 0) {
                (fragment.binding.primaryButton as MaterialButton).text = activity.resources.getString(2132018118)
                (fragment.binding.secondaryButton as MaterialButton).text = activity.resources.getString(2132018114)
            } else {
                val scanText = activity.resources.getString(2132017409)
                val sourceText = activity.resources.getString(2132018067)
                // Both the primary and the secondary button receive the same two strings joined by
                // one space.
                val primaryText = listOf(scanText, sourceText).joinToString(" ")
                (fragment.binding.primaryButton as MaterialButton).text = primaryText
                val secondaryText = listOf(scanText, sourceText).joinToString(" ")
                (fragment.binding.secondaryButton as MaterialButton).text = secondaryText
            }
        }
    } else {
        Log.i("list observer", "checkRoomObserver: not empty")
        (fragment.binding.historyList as RecyclerView).visibility = View.VISIBLE
        (fragment.binding.emptyGroup as Group).visibility = View.GONE
    }
    Log.i("TestingAds", "showNativeAd: 0.1")
    // With ads disabled, the ad root is hidden and the method returns before the final visibility
    // assignment can run.
    if (AdState.adsDisabled) {
        ((fragment.binding.nativeAdBinding as n_2).adContainer as ConstraintLayout).visibility = View.GONE
        return
    }

    // The ad root ends up visible whenever the list is long enough and a network is available
    val adRoot: View = (fragment.binding.nativeAdBinding as n_2).adContainer as ConstraintLayout

    // The list needs more than two items: 3 items go on to the network check, while 2 items set
    // adVisibility to GONE.
    if ((items.element as List<*>).size > 2) {
        val context = fragment.requireContext()
        if (fragment.isNetworkAvailable(context)) {
            Log.i("TestingAds", "showNativeAd: 0.2")
            val viewPagerPage = MainActivity.viewPagerPage
            Log.i("internetCheck", "current viewpager: " + viewPagerPage.value)
            // A null page or any page other than 2 only logs. No ad is loaded, and adVisibility
            // stays visible.
            val check = viewPagerPage.value as Int?
            if (check == null || check != 2) {
                Log.d("internetCheck", "else")
            } else {
                Log.i("TestingAds", "showNativeAd: 0.3")
                if (fragment.isNetworkAvailable(fragment.requireContext())) {
                    Log.d("internetCheck", "available before tab check ")
                    Log.d("internetCheck", "available inside tab check ")
                    if (AdConfig2.isEnabled && !AdState.adsDisabled) {
                        if (fragment.isNetworkAvailable(fragment.requireContext())) {
                            val activity = fragment.activity
                            if (activity != null && activity is MainActivity) {
                                // The alternate ad layout is used exactly when
                                // AdConfig2.isRecycling is true.
                                NativeAdHelper.useAltLayout = AdConfig2.isRecycling
                                val adContext = fragment.context
                                if (adContext != null) {
                                    // The parent container's height is set from a dimension
                                    // resource before any ad view is added or loaded.
                                    val params = ((fragment.binding.nativeAdBinding as n_2).parentNativeContainer as ConstraintLayout).layoutParams
                                    params.height = fragment.requireContext().resources
                                        .getDimensionPixelSize(2131165184)
                                    ((fragment.binding.nativeAdBinding as n_2).parentNativeContainer as ConstraintLayout).layoutParams = params
                                    val preload = NativeAdHelper.preloadedAd
                                    // With no preloaded ad, the code installs a TaggedDispatcher2
                                    // as adSettings, shows the container and the loading text, and
                                    // removes any earlier ad views before requesting a new one.
                                    if (preload == null) {
                                        NativeAdHelper.adSettings = TaggedDispatcher2(5, fragment, adContext as ComponentContextWrapper)
                                        val container: View = (fragment.binding.nativeAdBinding as n_2).parentNativeContainer as ConstraintLayout
                                        container.visibility = View.VISIBLE
                                        val loadingAd: View = (fragment.binding.nativeAdBinding as n_2).loadingAd as TextView
                                        loadingAd.visibility = View.VISIBLE
                                        ((fragment.binding.nativeAdBinding as n_2).admobNativeContainer as FrameLayout).removeAllViews()

                                        val adUnitId = fragment.getString(2132017921)
                                        // genericLoading is set to true before the loader is
                                        // built. A later refresh that reaches this point while it
                                        // is still true only logs, so at most one request is
                                        // started from here at a time.
                                        if (NativeAdHelper.preloadedAd == null && !NativeAdHelper.genericLoading) {
                                            Log.i("admob_native_ad", "NativeAd: Loading Native Ad with ID: $adUnitId")
                                            NativeAdHelper.genericLoading = true

                                            val loader = AdLoader.Builder(adContext, adUnitId)
                                                .forNativeAd(NativeAdCallback(16))
                                                .withAdListener(GenericAdListener())
                                                .withNativeAdOptions(NativeAdOptions.Builder().setAdChoicesPlacement(1).build())
                                                .build()
                                            loader.loadAd(AdRequest.Builder().build())
                                        } else {
                                            Log.i("admob_native_ad", "NativeAd: Native ad is already loaded or loading")
                                        }
                                    } else {
                                        val container = (fragment.binding.nativeAdBinding as n_2).parentNativeContainer as ConstraintLayout
                                        val nativeAdContainer = (fragment.binding.nativeAdBinding as n_2).admobNativeContainer as FrameLayout
                                        // A preloaded ad is put into the container and its
                                        // FrameLayout slot, with 100 and the "history" tag passed
                                        // to the helper.
                                        NativeAdHelper.populateNativeAdView(
                                            preload,
                                            adContext,
                                            container,
                                            nativeAdContainer,
                                            100,
                                            "history"
                                        )
                                        // Clearing the field means each preloaded ad is shown by
                                        // at most one refresh; the next refresh takes the loading
                                        // branch.
                                        NativeAdHelper.preloadedAd = null
                                    }
                                }
                            }
                        } else {
                            ((fragment.binding.nativeAdBinding as n_2).adContainer as ConstraintLayout).visibility = View.GONE
                        }
                    } else {
                        ((fragment.binding.nativeAdBinding as n_2).adContainer as ConstraintLayout).visibility = View.GONE
                    }
                } else {
                    Log.d("internetCheck", "not available check ")
                    ((fragment.binding.nativeAdBinding as n_2).adContainer as ConstraintLayout).visibility = View.GONE
                }
            }
        } else {
            adVisibility = View.GONE
        }
    } else {
        adVisibility = View.GONE
    }

    adRoot.visibility = adVisibility
}
