package app.ui.tasks

import android.app.Activity
import android.view.MenuItem
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import app.main.AdRevenueTracker
import app.main.ScanUtilsKt
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import coroutines.AppScopes
import coroutines.CoroutineLauncher
import coroutines.ScopeFactory
import p.G0_2

/**
 * One listener type serves several callbacks; mode picks the behaviour of the result and menu
 * callbacks.
 */
class MainActivityListener(
    val activity: MainActivity,
    val mode: Int
) : t5.h_2, G0_2, g.a_2, OnPaidEventListener {

    /**
     * A tap on the current item, or during a navigation, returns false and does nothing; this
     * stops double navigation from fast taps.
     */
    override fun c(item: MenuItem): Boolean {
        // Only navigate to a different item while no navigation is in progress.
        if (item.itemId != activity.currentNavId && !activity.isNavigating) {
            activity.isNavigating = true
            // The id is recorded before navigating so a repeated tap on it is rejected even before
            // the destination listener runs.
            activity.currentNavId = item.itemId
            activity.navController?.d(item.itemId, null, null)
            return true
        } else {
            return false
        }
    }

    override fun onActivityResult(value: Any?) {
        when (mode) {
            // Mode 3 expects an ActivityResult and acts only on RESULT_OK; any other mode expects
            // a Boolean permission result.
            3 -> {
                val it = value as ActivityResult
                if (it.resultCode == Activity.RESULT_OK) {
                    // The result is handled on the IO scope, off the main thread.
                    CoroutineLauncher.launch(ScopeFactory.create(
                        AppScopes.io), null, null, handleActivityResult(it, activity, null), 3)
                }
            }

            else -> {
                val it = value as Boolean
                if (it) {
                    CoroutineLauncher.launch(ScopeFactory.create(
                        AppScopes.io), null, null, ApplyQrBitmapBlock(activity, null), 3)
                } else {
                    activity.onPermissionDenied()
                }
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem) {
        when (mode) {
            1 -> {
                when (item.itemId) {
                    R.id.menuShare -> {
                        CoroutineLauncher.launch(ScopeFactory.create(
                            AppScopes.io), null, null, runMenuAction1(activity, null), 3)
                    }

                    R.id.menuDelete -> {
                        CoroutineLauncher.launch(ScopeFactory.create(
                            AppScopes.io), null, null, runMenuAction2(activity, null), 3)
                    }
                    R.id.menuMore -> {
                        CoroutineLauncher.launch(ScopeFactory.create(
                            AppScopes.io), null, null, runMenuAction3(activity, null), 3)
                    }
                    R.id.menuWeb -> {
                        val currentBinding = activity.moreOptionsBinding.value
                        activity.moreOptionsDialog().setContentView(currentBinding.root)
                        activity.moreOptionsDialog().window?.setLayout(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT
                        )
                        activity.moreOptionsDialog().window?.setBackgroundDrawable(
                            m0.c_2.getDrawable(activity, android.R.color.transparent)
                        )

                        currentBinding.firstOption.setOnClickListener(BackgroundOptionClickListener(currentBinding, 0))
                        currentBinding.secondOption.setOnClickListener(BackgroundOptionClickListener(currentBinding, 1))
                        currentBinding.thirdOption.setOnClickListener(BackgroundOptionClickListener(currentBinding, 2))
                        currentBinding.fourthOption.setOnClickListener(BackgroundOptionClickListener(currentBinding, 3))

                        currentBinding.optionImage.setOnClickListener(MoreOptionsClickListener(currentBinding, activity, 0))

                        // All four options are cleared first so that only the one matching the
                        // stored index ends up selected; an index outside 0 to 3 leaves none
                        // selected.
                        currentBinding.firstOption.isSelected = false
                        currentBinding.secondOption.isSelected = false
                        currentBinding.thirdOption.isSelected = false
                        currentBinding.fourthOption.isSelected = false

                        when (ScanUtilsKt.selectedIndex) {
                            0 -> currentBinding.firstOption.isSelected = true
                            1 -> currentBinding.secondOption.isSelected = true
                            2 -> currentBinding.thirdOption.isSelected = true
                            3 -> currentBinding.fourthOption.isSelected = true
                        }

                        currentBinding.optionColor.setOnClickListener(MoreOptionsClickListener(currentBinding, activity, 1))

                        activity.moreOptionsDialog().show()
                    }

                    R.id.menuListItem -> {
                        val currentBinding = activity.listItemBinding.value

                        activity.listItemDialog().setContentView(currentBinding.root)
                        activity.listItemDialog().window?.setLayout(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT
                        )
                        activity.listItemDialog().window?.setBackgroundDrawable(
                            m0.c_2.getDrawable(activity, android.R.color.transparent)
                        )

                        currentBinding.closeButton.setOnClickListener(ListOptionListener(activity, 4))

                        // The radio pairs are set both ways so the dialog mirrors the stored
                        // settings each time it opens, whatever was left checked last time.
                        if (activity.listSettings().showDetails) {
                            currentBinding.detailsOnRadio.isChecked = true
                            currentBinding.detailsOffRadio.isChecked = false
                        } else {
                            currentBinding.detailsOnRadio.isChecked = false
                            currentBinding.detailsOffRadio.isChecked = true
                        }

                        // Sort order 0 maps to the default radio; any other value selects the
                        // other one.
                        if (activity.listSettings().sortOrder == 0) {
                            currentBinding.sortDefaultRadio.isChecked = true
                            currentBinding.sortOtherRadio.isChecked = false
                        } else {
                            currentBinding.sortDefaultRadio.isChecked = false
                            currentBinding.sortOtherRadio.isChecked = true
                        }

                        currentBinding.applyButton.setOnClickListener(ListPreferenceClickListener(0, currentBinding, activity))

                        activity.listItemDialog().show()
                    }
                }
            }

            else -> {
                when (item.itemId) {
                    R.id.menuSelectAll -> {
                        // These items only post true to shared observable values; the screens that
                        // observe them do the actual work.
                        ScanUtilsKt.adLoaded.k(true)
                    }

                    R.id.menuUploadImg -> {
                        ScanUtilsKt.permissionGranted.k(true)
                    }

                    R.id.menuDelete -> {

                        CoroutineLauncher.launch(ScopeFactory.create(
                            AppScopes.io), null, null, runMenuAction4(activity, null), 3)
                    }

                    R.id.menuCopyGitHub -> {
                        ScanUtilsKt.cameraReady.k(true)
                    }
                    R.id.menuCopyCount -> {
                        ScanUtilsKt.createCount.k(true)
                    }
                }
            }
        }
    }

    override fun onPaidEvent(adValue: AdValue) {
        // valueMicros is in millionths of the currency unit, for example 2500 micros gives 0.0025.
        val adValueInUSD = adValue.valueMicros / 1_000_000.0
        // Null when no banner or response info exists; an empty string is then sent as the network
        // name.
        val networkName =
            activity.bannerAdView?.responseInfo?.mediationAdapterClassName
        activity.applicationContext?.let {
            AdRevenueTracker.track(
                it,
                "Banner",
                adValue.currencyCode,
                adValueInUSD,
                networkName ?: ""
            )
        }
    }

}
