/*
 * Serves four callback interfaces from one object. The mode field chooses the behavior for
 * activity results and popup-menu clicks, while bottom-navigation selection and ad paid events
 * ignore it. Navigation sets activity.isNavigating as a guard, which NavigationDestinationListener
 * clears after the destination changes. Menu mode 1 runs toolbar actions, either on coroutines or
 * by showing dialogs built from the activity's bindings. Other modes only set the imported
 * app.main holders to true.
 */
package app.ui.tasks

import android.app.Activity
import android.view.MenuItem
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import app.main.AdRevenueLogger
import app.main.*
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.binding.InfoBinding

class MainActivityListener(
    val activity: MainActivity,
    val mode: Int
) : com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener, androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener, androidx.activity.result.ActivityResultCallback<Any?>, OnPaidEventListener {

    /**
     * Returns true only when a new navigation actually starts. Returning false for the current
     * item or during an ongoing navigation leaves the bar's selection unchanged.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Only navigate to a different item while no navigation is in progress.
        if (item.itemId != activity.currentNavId && !activity.isNavigating) {
            // The flag stays true until NavigationDestinationListener, in a non-zero mode, resets
            // it, so every tap until then is rejected.
            activity.isNavigating = true
            activity.currentNavId = item.itemId
            activity.navController?.navigate(item.itemId, null, null)
            return true
        } else {
            return false
        }
    }

    /**
     * Mode 3 expects an ActivityResult and every other mode a Boolean permission result. A value
     * of the wrong type throws ClassCastException at the cast.
     */
    override fun onActivityResult(value: Any?) {
        when (mode) {
            3 -> {
                val it = value as ActivityResult
                if (it.resultCode == Activity.RESULT_OK) {
                    // Only RESULT_OK is handled; cancelled picks are ignored. PickedImageHandler
                    // runs on the IO dispatcher.
                    CoroutineScope(Dispatchers.IO).launch { PickedImageHandler(it, activity) }
                }
            }

            else -> {
                // True means the permission was granted, so saved items load on IO. False calls
                // onPermissionDenied on the calling thread.
                val it = value as Boolean
                if (it) {
                    CoroutineScope(Dispatchers.IO).launch { activity.loadSavedItems() }
                } else {
                    activity.onPermissionDenied()
                }
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (mode) {
            1 -> {
                when (item.itemId) {
                    R.id.menuShare -> {
                        CoroutineScope(Dispatchers.IO).launch { activity.countAndLaunch() }
                    }

                    R.id.menuDelete -> {
                        CoroutineScope(Dispatchers.IO).launch { activity.countAndRequestPermission() }
                    }
                    R.id.menuMore -> {
                        // OpenExportsFolderAction is cast to a suspend block and run on the main
                        // dispatcher.
                        CoroutineScope(Dispatchers.Main).launch(block = OpenExportsFolderAction(activity, null) as suspend CoroutineScope.() -> Unit)
                    }
                    R.id.menuWeb -> {
                        // The same binding instance is reused each time the dialog opens, so its
                        // listeners and selection state are reassigned on every open.
                        val currentBinding = activity.moreOptionsBinding.value as InfoBinding
                        activity.rateDialog.setContentView(currentBinding.root)
                        activity.rateDialog.window?.setLayout(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT
                        )
                        activity.rateDialog.window?.setBackgroundDrawable(
                            androidx.core.content.ContextCompat.getDrawable(activity, android.R.color.transparent)
                        )

                        // Indexes 0 to 3 map to title, date, author and size, the same order that
                        // selectedIndex uses below.
                        currentBinding.title.setOnClickListener(SelectionToggleListener(currentBinding, 0))
                        currentBinding.date.setOnClickListener(SelectionToggleListener(currentBinding, 1))
                        currentBinding.author.setOnClickListener(SelectionToggleListener(currentBinding, 2))
                        currentBinding.size.setOnClickListener(SelectionToggleListener(currentBinding, 3))

                        currentBinding.subtitle.setOnClickListener(OptionSelectListener(currentBinding, activity, 0))

                        // Every option is cleared first so that at most one is shown selected. A
                        // selectedIndex outside 0..3 leaves none selected.
                        currentBinding.title.isSelected = false
                        currentBinding.date.isSelected = false
                        currentBinding.author.isSelected = false
                        currentBinding.size.isSelected = false

                        when (selectedIndex) {
                            0 -> currentBinding.title.isSelected = true
                            1 -> currentBinding.date.isSelected = true
                            2 -> currentBinding.author.isSelected = true
                            3 -> currentBinding.size.isSelected = true
                        }

                        // The subtitle and duration views share OptionSelectListener, told apart
                        // by 0 and 1.
                        currentBinding.duration.setOnClickListener(OptionSelectListener(currentBinding, activity, 1))

                        activity.rateDialog.show()
                    }

                    R.id.menuListItem -> {
                        val currentBinding = activity.listItemBinding.value as app.ui.binding.ListItemBinding

                        activity.historyDialog.setContentView(currentBinding.root)
                        activity.historyDialog.window?.setLayout(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT
                        )
                        activity.historyDialog.window?.setBackgroundDrawable(
                            androidx.core.content.ContextCompat.getDrawable(activity, android.R.color.transparent)
                        )

                        currentBinding.title.setOnClickListener(DialogClickListener(activity, 4))

                        // Each radio pair is set as a mutually exclusive pair: remeberSetting
                        // picks radio1 or radio3, and settingSelected 0 picks radio2, any other
                        // value radio4.
                        if (activity.viewModel.remeberSetting) {
                            currentBinding.radio1.isChecked = true
                            currentBinding.radio3.isChecked = false
                        } else {
                            currentBinding.radio1.isChecked = false
                            currentBinding.radio3.isChecked = true
                        }

                        if (activity.viewModel.settingSelected == 0) {
                            currentBinding.radio2.isChecked = true
                            currentBinding.radio4.isChecked = false
                        } else {
                            currentBinding.radio2.isChecked = false
                            currentBinding.radio4.isChecked = true
                        }

                        currentBinding.subtitle.setOnClickListener(ClickDispatcher(0, currentBinding, activity))

                        activity.historyDialog.show()
                    }
                }
            }

            else -> {
                // In any mode except 1, these items only set a holder to true; Delete instead asks
                // for confirmation on the main dispatcher.
                when (item.itemId) {
                    R.id.menuSelectAll -> {
                        adLoaded.value = true
                    }

                    R.id.menuUploadImg -> {
                        permissionGranted.value = true
                    }

                    R.id.menuDelete -> {

                        CoroutineScope(Dispatchers.Main).launch { activity.confirmDeleteSelected() }
                    }

                    R.id.menuCopyGitHub -> {
                        cameraReady.value = true
                    }
                    R.id.menuCopyCount -> {
                        createCount.value = true
                    }
                }
            }
        }
        // Always returns true, so every click counts as handled, including ids that match no
        // branch.
        return true
    }

    override fun onPaidEvent(adValue: AdValue) {
        // Micros become whole units, for example 2_500_000 micros become 2.5. The unit is whatever
        // adValue.currencyCode names, and that code is passed with the value.
        val adValueInUSD = adValue.valueMicros / 1_000_000.0
        val networkName =
            activity.bannerAdView?.responseInfo?.mediationAdapterClassName
        // Nothing is logged if applicationContext is null.
        activity.applicationContext?.let {
            AdRevenueLogger.logAdRevenue(
                it,
                "Banner",
                adValue.currencyCode,
                adValueInUSD,
                networkName ?: ""
            )
        }
    }

}
