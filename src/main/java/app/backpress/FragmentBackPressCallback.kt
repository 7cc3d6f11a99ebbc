/*
 * Routes a system back press to screen-specific behaviour. Each of the 22 numbered kinds casts the
 * stored target to one screen type, or to a FragmentManager or NavController. It then pops,
 * navigates, logs, shows an exit sheet or ad, or hands the press back. The fragment constructor
 * makes the callback enabled at once, while the general constructor leaves it disabled until
 * isEnabled is set. Most fragment branches share one guard: get the NavController only while the
 * fragment is added, and act only when the current back-stack destination is that fragment's own
 * screen. Several branches read or clear static flags and shared view-model state that other
 * screens set to say where back should go.
 */
package app.backpress

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.d_2
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.DetectedCodesFragment
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment
import com.gardevex.qrscannerlite.ui.fragments.FeedbackFragment
import com.gardevex.qrscannerlite.ui.fragments.FormsCreateFragment
import com.gardevex.qrscannerlite.ui.fragments.GalleryCropFragment
import com.gardevex.qrscannerlite.ui.fragments.HelpFragment
import com.gardevex.qrscannerlite.ui.fragments.LanguagesFragment
import com.gardevex.qrscannerlite.ui.fragments.PasteOnImageFragment
import com.gardevex.qrscannerlite.ui.fragments.PreviewQRFragment
import com.gardevex.qrscannerlite.ui.fragments.ScanResultFragment
import com.gardevex.qrscannerlite.ui.fragments.WebViewFragment
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CameraFragment
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CreateFragment
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.HistoryFragment
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.NewHomeFragment
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.SettingsFragment
import com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard.FeatureScreenFragment
import com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard.FeatureScreenTwoFragment
import com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard.FeatureThirdFragment
import com.gardevex.qrscannerlite.ui.fragments.languages.language.setting.LanguageScreenSettings
import com.gardevex.qrscannerlite.ui.fragments.new_premium.WeaklyTrialFragment
import config.AdConfig
import app.ads.AdActionHolder
import app.main.selectionMode
import utils.setDebouncedClickListener
import app.tasks2.MultiTaskRunnable
import ads.AdState
import prefs.AppPreferences
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Back-press handler shared by several screens; [kind] selects the screen behind [target]. */
class FragmentBackPressCallback : OnBackPressedCallback {
    /**
     * Selects the branch in handleOnBackPressed. It must match the runtime type of target, since
     * each branch casts with as and a mismatch throws ClassCastException.
     */
    val kind: Int
    /**
     * Held as Any so one class can wrap fragments, a FragmentManager (kind 21) or a NavController
     * (any kind not listed).
     */
    val target: Any

    /**
     * Kotlin picks this constructor for any Fragment argument, as it is more specific than Any. It
     * passes true, so the dispatcher calls this callback as soon as it is registered.
     */
    constructor(fragment: Fragment, kind: Int) : super(true) {
        this.kind = kind
        this.target = fragment
    }

    /**
     * Used for non-fragment targets such as a FragmentManager or NavController. It passes false,
     * so the callback gets no presses until isEnabled is set to true.
     */
    constructor(target: Any, kind: Int) : super(false) {
        this.kind = kind
        this.target = target
    }

    /**
     * An enabled callback consumes the press. A branch that does nothing, for example because a
     * guard fails, leaves the back press swallowed rather than passed on to the activity.
     */
    override fun handleOnBackPressed() {
        when (kind) {
            0 -> {
                val fragment = target as DetectedCodesFragment
                d_2.u(this, "selectAllData_debug_singleclick_handleOnBackPressed == ")
                // findNavController is only tried while the fragment is added; a detached fragment
                // yields null and the press is dropped.
                val navController: NavController? = if (fragment.isAdded) fragment.findNavController() else null
                if (navController != null) {
                    // Popping only when the top destination is this screen keeps a late or
                    // repeated press from popping whatever screen has replaced it.
                    if (navController.currentBackStackEntry?.destination?.id == R.id.detectedCodesFragment) {
                        fragment.findNavController().popBackStack()
                    }
                }
            }
            1 -> {
                val fragment = target as EditQrFragment
                // The flag is set before onBackNavigation runs, so it is already true inside that
                // call.
                fragment.backPressed = true
                Log.d("TAG", "handleOnBackPressedBaseFragment3: ")
                fragment.onBackNavigation()
            }
            2 -> {
                val fragment = target as FeedbackFragment
                d_2.u(this, "selectAllData_debug_singleclick_handleOnBackPressed == ")
                val navController: NavController? = if (fragment.isAdded) fragment.findNavController() else null
                if (navController != null) {
                    if (navController.currentBackStackEntry?.destination?.id == R.id.feedbackFragment) {
                        ((if (fragment.isAdded) fragment.findNavController() else null)
                            ?: return).popBackStack()
                    }
                }
            }
            3 -> {
                val fragment = target as FormsCreateFragment
                d_2.u(this, "selectAllData_debug_singleclick_handleOnBackPressed == ")
                val navController: NavController? = if (fragment.isAdded) fragment.findNavController() else null
                if (navController != null) {
                    if (navController.currentBackStackEntry?.destination?.id == R.id.formsCreateFragment) {
                        ((if (fragment.isAdded) fragment.findNavController() else null)
                            ?: return).popBackStack()
                    }
                }
            }
            4 -> {
                val fragment = target as GalleryCropFragment
                // Unlike the other screens, this kind has no isAdded or current-destination check
                // before navigating. Back to the camera screen the picture was picked from.
                fragment.findNavController().popBackStack(R.id.nav_scan, false)
            }
            5 -> {
                val fragment = target as HelpFragment
                d_2.u(this, "selectAllData_debug_singleclick_handleOnBackPressed == ")
                val navController: NavController? = if (fragment.isAdded) fragment.findNavController() else null
                if (navController != null) {
                    if (navController.currentBackStackEntry?.destination?.id == R.id.helpFragment) {
                        ((if (fragment.isAdded) fragment.findNavController() else null)
                            ?: return).popBackStack()
                    }
                }
            }
            6 -> {
                val fragment = target as LanguagesFragment
                // When opened with isFromSettings=true, the screen returns to settings by
                // navigation. A missing argument or false takes the onboarding path below.
                if (fragment.arguments?.getBoolean("isFromSettings") == true) {
                    fragment.findNavController().navigate(R.id.settingsFragment, null, null)
                } else {
                    MainActivity.logEvent("language_closed_frm_backpress")
                    val activity = fragment.activity
                    // With a host other than MainActivity nothing happens. Otherwise navigateNext
                    // is passed as the action to run after the ad step.
                    if (activity is MainActivity) {
                        AdActionHolder.showAdThenRun(activity, { fragment.navigateNext() }, 6)
                    }
                }
            }
            7 -> {
                val fragment = target as PasteOnImageFragment
                d_2.u(this, "selectAllData_debug_singleclick_handleOnBackPressed == ")
                val navController: NavController? = if (fragment.isAdded) fragment.findNavController() else null
                if (navController != null) {
                    if (navController.currentBackStackEntry?.destination?.id == R.id.pasteOnImageFragment) {
                        ((if (fragment.isAdded) fragment.findNavController() else null)
                            ?: return).popBackStack()
                    }
                }
            }
            8 -> {
                val fragment = target as PreviewQRFragment
                d_2.u(this, "selectAllData_debug_singleclick_handleOnBackPressed == ")
                // A static flag set elsewhere. False sends back to nav_generate, keeping that
                // destination on the stack because inclusive is false.
                if (!ScanResultFragment.openedFromScanResult) {
                    val navController: NavController? = if (fragment.isAdded) fragment.findNavController() else null
                    if (navController != null) {
                        if (navController.currentBackStackEntry?.destination?.id == R.id.previewQRFragment) {
                            fragment.findNavController().popBackStack(R.id.nav_generate, false)
                        }
                    }
                } else {
                    val navController: NavController? = if (fragment.isAdded) fragment.findNavController() else null
                    if (navController != null) {
                        if (navController.currentBackStackEntry?.destination?.id == R.id.previewQRFragment) {
                            // The flag is cleared before navigating, so a later back press from a
                            // new preview takes the generate path instead of returning here again.
                            ScanResultFragment.openedFromScanResult = false
                            fragment.findNavController().navigate(R.id.scanResultFragment, null, null)
                        }
                    }
                }
            }
            9 -> {
                val fragment = target as ScanResultFragment
                d_2.u(this, "selectAllData_debug_singleclick_handleOnBackPressed == ")
                val navController: NavController? = if (fragment.isAdded) fragment.findNavController() else null
                if (navController != null) {
                    if (navController.currentBackStackEntry?.destination?.id == R.id.scanResultFragment) {
                        // Same one-shot pattern as the preview branch: a set flag sends back to
                        // history once and is reset; otherwise the scan result is simply popped.
                        if (HistoryFragment.openedFromHistory) {
                            HistoryFragment.openedFromHistory = false
                            fragment.findNavController().navigate(R.id.historyFragment, null, null)
                        } else {
                            fragment.findNavController().popBackStack()
                        }
                    }
                }
            }
            10 -> {
                val fragment = target as WebViewFragment
                d_2.u(this, "selectAllData_debug_singleclick_handleOnBackPressed == ")
                val navController: NavController? = if (fragment.isAdded) fragment.findNavController() else null
                if (navController != null) {
                    if (navController.currentBackStackEntry?.destination?.id == R.id.webViewFragment) {
                        // Builds an Action with this fragment and invokes it at once; the
                        // current-destination guard above decides whether it runs.
                        app.history.db.Action(fragment, 5)()
                    }
                }
            }
            11 -> {
                val fragment = target as CameraFragment
                Log.d("TAG", "handleOnBackPressedBaseFragment5: ")
                val activity = fragment.activity
                if (activity is MainActivity) {
                    val scannerScreenSharedViewModel2 = fragment.sharedViewModel
                    // Back jumps to the home screen only when the shared state asks for it, and
                    // the flag is then reset. With the flag false the press is consumed with no
                    // navigation.
                    if (scannerScreenSharedViewModel2.value.navigateHomeOnBack) {
                        val navControllerAfterNewHomeFragment: NavController? =
                            if (fragment.isAdded) fragment.findNavController() else null
                        navControllerAfterNewHomeFragment?.navigate(R.id.newHomeFragment, null, null)
                        scannerScreenSharedViewModel2.value.navigateHomeOnBack = false
                    }
                }
            }
            12 -> {
                val fragment = target as CreateFragment
                d_2.u(this, "backPresssed2")
                val navController: NavController? = if (fragment.isAdded) fragment.findNavController() else null
                if (navController != null) {
                    // The guard uses nav_generate, the destination id of this tab, rather than a
                    // fragment-named id.
                    if (navController.currentBackStackEntry?.destination?.id == R.id.nav_generate) {
                        val scannerScreenSharedViewModel2 = fragment.sharedViewModel
                        if (scannerScreenSharedViewModel2.value.navigateHomeOnBack) {
                            val navBackStackEntry: NavController? =
                                if (fragment.isAdded) fragment.findNavController() else null
                            navBackStackEntry?.navigate(R.id.newHomeFragment, null, null)
                            scannerScreenSharedViewModel2.value.navigateHomeOnBack = false
                        }
                    }
                }
            }
            13 -> {
                val fragment = target as HistoryFragment
                d_2.u(this, "selectAllData_debug_single click_handleOnBackPressed == ")
                val navController: NavController? = if (fragment.isAdded) fragment.findNavController() else null
                if (navController != null) {
                    if (navController.currentBackStackEntry?.destination?.id == R.id.nav_history) {
                        // selectionMode is shared state. While it holds true, back only clears the
                        // adapter's selection and keeps the screen open; null or false pops
                        // instead.
                        val l0 = selectionMode
                        d_2.u(this, "selectAllData_debug_single click_handleOnBackPressed===+" + l0.value + " == ")
                        if (l0.value == true) {
                            fragment.historyAdapter.clearSelection()
                        } else {
                            val navBackStackEntry: NavController? =
                                if (fragment.isAdded) fragment.findNavController() else null
                            navBackStackEntry?.popBackStack()
                        }
                        // This check runs after either outcome above, so a press that cleared the
                        // selection or popped can still navigate to home and reset the flag.
                        val scannerScreenSharedViewModel2 = fragment.sharedViewModel
                        if (scannerScreenSharedViewModel2.value.navigateHomeOnBack) {
                            val navControllerAfterNewHomeFragment: NavController? =
                                if (fragment.isAdded) fragment.findNavController() else null
                            navControllerAfterNewHomeFragment?.navigate(R.id.newHomeFragment, null, null)
                            scannerScreenSharedViewModel2.value.navigateHomeOnBack = false
                        }
                    }
                }
            }
            14 -> {
                val fragment = target as NewHomeFragment
                Log.d("TAG", "handleOnBackPressedBaseFragment5: ")
                val activity = fragment.activity
                if (activity is MainActivity) {
                    // There are two exit paths. With exitSheetEnabled, a bottom sheet is shown
                    // before leaving; otherwise the exit ad, if enabled and loaded, is tried
                    // before exitApp.
                    if (AdState.exitSheetEnabled) {
                        // Reads the activity again and returns early if the host is gone before
                        // anything is inflated.
                        val context = fragment.activity ?: return
                        val inflate = fragment.layoutInflater.inflate(R.layout.bottom_sheet_reward_2, null, false)
                        // Tracks which required view is missing for the error below
                        var missingId = R.id.btnClose
                        // Each nested check moves missingId to the next view before testing it.
                        // For example, if btnClose and titltOfBottom exist but tvContent does not,
                        // missingId ends as tvContent and the exception names that resource.
                        val btnClose = inflate.findViewById<ImageView>(R.id.btnClose)
                        if (btnClose != null) {
                            missingId = R.id.titltOfBottom
                            if (inflate.findViewById<TextView>(R.id.titltOfBottom) != null) {
                                missingId = R.id.tvContent
                                if (inflate.findViewById<TextView>(R.id.tvContent) != null) {
                                    missingId = R.id.exitBtn
                                    val exitBtn = inflate.findViewById<TextView>(R.id.exitBtn)
                                    if (exitBtn != null) {
                                        missingId = R.id.ivHeader
                                        if (inflate.findViewById<ImageView>(R.id.ivHeader) != null) {
                                            // The cast assumes the layout root is a
                                            // ConstraintLayout; any other root type throws
                                            // ClassCastException.
                                            val rootView = inflate as ConstraintLayout
                                            BottomSheetDialog(context, R.style.BottomSheetDialogThemeSmall).apply {
                                                setContentView(rootView)
                                                val dialogWindow = window
                                                if (dialogWindow != null) {
                                                    com.apm.insight.e.a.c_2.t(dialogWindow, 0)
                                                }
                                                // show is called only when the dialog is not already
                                                // showing. setCancelable(true) then lets back or an
                                                // outside tap close the sheet, as well as the two
                                                // buttons wired below.
                                                if (!isShowing) {
                                                    show()
                                                }
                                                setCancelable(true)
                                                behavior.state = 3
                                            }.also { dialog ->
                                                exitBtn.setDebouncedClickListener(context, onClickAction = { dialog.dismiss() })
                                                btnClose.setDebouncedClickListener(context, onClickAction = { dialog.dismiss() })
                                            }
                                            // Returning here skips the throw below, which is
                                            // reached only if one of the five views is absent.
                                            return
                                        }
                                    }
                                }
                            }
                        }
                        // The message uses the resource name of whichever id missingId held when
                        // the nested lookups stopped.
                        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(missingId))
                    } else if (fragment.activity != null) {
                        if (AdConfig.exitAdEnabled) {
                            Log.d("exit_ad", "handleOnBackPressed: ad_displayed " + AdConfig.exitAdEnabled)

                            // With no loaded interstitial the app exits straight away. With one, a
                            // loading dialog is shown first and the exit callback is handed to a
                            // delayed task.
                            if (AdActionHolder.interstitialAd != null) {
                                val dismissCallback: () -> Unit = { NewHomeFragment.exitApp(fragment) }
                                // One loading dialog is kept in DialogHost and reused across
                                // presses; it is created with the current activity only the first
                                // time.
                                if (DialogHost.loadingDialog == null) {
                                    DialogHost.loadingDialog = Dialog(activity)
                                }
                                // Content and transparent window background are reapplied on every
                                // press, even when the dialog is reused.
                                DialogHost.loadingDialog?.setContentView(R.layout.dialog_loading)
                                DialogHost.loadingDialog?.window?.setBackgroundDrawable(
                                    ContextCompat.getDrawable(activity, android.R.color.transparent)
                                )
                                // The dialog is not cancelable, so back cannot close it while the
                                // ad step is pending.
                                DialogHost.loadingDialog?.setCancelable(false)
                                try {
                                    DialogHost.loadingDialog?.show()
                                } catch (e: Exception) {
                                    // Showing can fail while the activity is finishing
                                }
                                Log.d("AdDebug", "Loading dialog shown, preparing to load ad")
                                // Marks an ad load as in progress before the delayed task starts,
                                // for code that reads this shared flag.
                                AdActionHolder.isLoadingAd = true
                                // After 500 ms on the main thread, the runnable receives the
                                // activity and dismissCallback, which calls exitApp for this
                                // fragment.
                                Handler(Looper.getMainLooper()).postDelayed(
                                    MultiTaskRunnable(16, activity, dismissCallback),
                                    500L
                                )
                            } else {
                                NewHomeFragment.exitApp(fragment)
                            }
                        } else {
                            Log.d("exit_ad", "handleOnBackPressed: with out " + AdConfig.exitAdEnabled)

                            // With the exit ad turned off, the app exits immediately without any
                            // dialog.
                            NewHomeFragment.exitApp(fragment)
                        }
                    }
                }
            }
            15 -> {
                val fragment = target as SettingsFragment
                d_2.u(this, "backPresssed2")
                val navController: NavController? = if (fragment.isAdded) fragment.findNavController() else null
                if (navController != null) {
                    // Same guard-and-flag pattern as the camera and create tabs, keyed on
                    // nav_settings.
                    if (navController.currentBackStackEntry?.destination?.id == R.id.nav_settings) {
                        val scannerScreenSharedViewModel2 = fragment.sharedViewModel
                        if (scannerScreenSharedViewModel2.value.navigateHomeOnBack) {
                            val navControllerAfterNewHomeFragment: NavController? =
                                if (fragment.isAdded) fragment.findNavController() else null
                            navControllerAfterNewHomeFragment?.navigate(R.id.newHomeFragment, null, null)
                            scannerScreenSharedViewModel2.value.navigateHomeOnBack = false
                        }
                    }
                }
            }
            16 -> {
                val fragment = target as FeatureScreenFragment
                fragment.logEvent("feature_screen_1_closed_from_back")
                // All three feature screens advance through the same static navigator held on the
                // first screen's class. If it is null, only the event is logged.
                FeatureScreenFragment.navigator?.navigateNext()
            }
            17 -> {
                val fragment = target as FeatureScreenTwoFragment
                fragment.logEvent("feature_screen_2_closed_from_back")
                FeatureScreenFragment.navigator?.navigateNext()
            }
            18 -> {
                val fragment = target as FeatureThirdFragment
                fragment.logEvent("feature_screen_3_closed_from_back")
                FeatureScreenFragment.navigator?.navigateNext()
            }
            19 -> {
                val fragment = target as LanguageScreenSettings
                val navController: NavController? = if (fragment.isAdded) fragment.findNavController() else null
                if (navController != null) {
                    // Pops only while language settings is on top; the second lookup repeats the
                    // isAdded check before popping.
                    if (navController.currentBackStackEntry?.destination?.id == R.id.languageScreenSettings) {
                        val navController2: NavController? =
                            if (fragment.isAdded) fragment.findNavController() else null
                        navController2?.popBackStack()
                    }
                }
            }
            20 -> {
                val fragment = target as WeaklyTrialFragment
                // run_count defaults to 1 when never stored, so a missing value logs the first-run
                // event; any other count logs the second-onward event.
                val i = AppPreferences.sharedPreferences.getInt("run_count", 1)
                if (i == 1) {
                    fragment.logEvent("fob_premium_closed_back_btn")
                } else {
                    fragment.logEvent("second_onward_premium_closed_back_btn")
                }
                // closeScreen runs after logging in both cases.
                fragment.closeScreen()
            }
            21 -> {
                val fragmentManager = target as androidx.fragment.app.FragmentManager
                // Runs queued transactions first so that backStackEntryCount reflects them before
                // deciding.
                fragmentManager.executePendingTransactions()
                if (fragmentManager.backStackEntryCount > 0) {
                    // popBackStackImmediate pops the top entry synchronously before returning.
                    fragmentManager.popBackStackImmediate()
                } else {
                    // With an empty stack, the press goes to the dispatcher of the first
                    // fragment's activity. With no fragments or no activity, nothing happens.
                    fragmentManager.fragments.firstOrNull()?.activity?.onBackPressedDispatcher?.onBackPressed()
                }
            }
            else -> {
                // Every kind other than 0 to 21 treats target as a NavController and pops one
                // destination.
                val controller = target as NavController
                controller.popBackStack()
            }
        }
    }
}
