/*
 * Runs one of a fixed set of jobs chosen by an integer code, for callers that need a no-argument
 * function returning a value. Each branch casts the stored target to the one type it expects and
 * works only on that object, so a code paired with the wrong target fails with a
 * ClassCastException. The low codes build database helpers or run screen actions: advancing the QR
 * editor, sending feedback by email, leaving a web view, finishing language onboarding and
 * starting a trial purchase. The other codes read lazily built library properties, call callbacks
 * or make iterators. Apart from the two constructor values, nothing is kept, so the same instance
 * can be invoked any number of times.
 */
package app.history.db

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.W_2
import androidx.lifecycle.ViewModelStoreOwner as k0_2
import androidx.navigation.fragment.NavHostFragment

import analytics.Analytics
import app.callbacks2.BillingHelper
import kotlin.jvm.functions.Function0 as PatternCallback
import app.render.QrEncoder
import app.render.QrEncoderSource
import app.style.EditQrState
import app.style2.EditStep
import kotlinx.serialization.descriptors.SerialDescriptor as DescriptorImpl
import adapters.ProxyAdapter
import androidx.navigation.fragment.NavHostFragment as NavLookup
import androidx.navigation.NavBackStackEntry as BackStackEntry
import androidx.navigation.NavDeepLink as DeepLinkPattern
import kotlin.jvm.functions.Function0 as NavigationCallback
import androidx.savedstate.SavedStateRegistryOwner as StateOwner
import owners.StateRecreator
import prefs.AppPreferences
import app.main.lastBarcode
import kotlinx.serialization.PolymorphicSerializer as PolySerializer
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration as HistoryItemLongClickListener
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import tasks.DeferredTask
import types.TypeRef

import com.google.android.material.chip.Chip
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.room.MyRoomDatabase_Impl
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment
import com.gardevex.qrscannerlite.ui.fragments.FeedbackFragment
import com.gardevex.qrscannerlite.ui.fragments.GalleryCropFragment
import com.gardevex.qrscannerlite.ui.fragments.WebViewFragment
import com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard.OnboardLanguage
import com.gardevex.qrscannerlite.ui.fragments.new_premium.WeaklyTrialFragment

import kotlin.jvm.functions.Function0

import java.io.File
import java.util.Calendar
import java.util.concurrent.Callable
import java.text.SimpleDateFormat

/**
 * Deferred job selected by [kind]; each kind runs one fixed piece of work on [target].
 */
class Action(@JvmField val target: Any?, @JvmField val kind: Int) : () -> Any? {
    /**
     * The result is whatever the branch produces. Screen actions return Unit, and every code
     * outside 0 to 24, negative values included, falls to the last branch.
     */
    override fun invoke(): Any? = when (kind) {
        // Wraps the generated Room database in a new repository on each call.
        0 -> HistoryRepository(target as MyRoomDatabase_Impl)
        // FrameworkSQLiteOpenHelper's own open helper is internal to androidx.sqlite; its public factory
        // makes the same helper for this configuration (under noBackupFilesDir when asked for).
        1 -> FrameworkSQLiteOpenHelperFactory().create(target as HistoryItemLongClickListener)
        // Templates-screen Next handler. The pending state is committed only when a QR bitmap
        // exists, but the change flag, the preview refresh and the three preset indexes are
        // applied either way.
        2 -> {
            val fragment = target as EditQrFragment
            fragment.logEvent("templates_screen_next_clicked")
            val editQrState = fragment.viewModel
            // Commit the pending selections of the templates screen
            if (editQrState.qrBitmap != null) {
                editQrState.commitState()
            }
            fragment.hasChanges = true
            fragment.updatePreview()
            // The indexes are written between UI refreshes in this exact order, each followed by
            // the refresh shown, with no extra synchronisation.
            editQrState.selectedIndex = 11
            fragment.hideSecondaryOptions()
            editQrState.logoIndex = 1
            fragment.updateSelections()
            editQrState.dotsIndex = 5
            // Rebinds every template row after the index changes, not just the rows whose
            // selection moved.
            fragment.templateAdapter.notifyDataSetChanged()
            // Advancing only from the TEMPLATE step means a repeated call on a later step leaves
            // the current step as it is.
            if (fragment.currentStep == EditStep.TEMPLATE) {
                fragment.showColorScreen()
            }
            Unit
        }
        // Feedback submit: checks the form, builds a plain-text report and hands it to an email
        // app. Failed checks return early without sending anything.
        3 -> (target as FeedbackFragment).run {
            val checkedChipIds = _bindingFeedback.issuesChipGroup.checkedChipIds
            // Both at least one checked issue chip and feedback text that is non-blank after
            // trimming are needed.
            if (_bindingFeedback.issuesChipGroup.checkedChipIds.size == 0 ||
                _bindingFeedback.feedbackEditText.text.toString().trim().isEmpty()
            ) {
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(requireContext(), getString(R.string.pleaseFillTheFields), 0)
                    .show()
                if (_bindingFeedback.issuesChipGroup.checkedChipIds.size == 0) {
                    // A visibility of 0 is View.VISIBLE. An error label is only ever made visible
                    // here and never hidden again in this branch.
                    _bindingFeedback.issuesErrorText.visibility = 0
                }
                // The subject is not part of the condition above, so its error label shows only
                // when the chip or text check has already failed.
                if ((_bindingFeedback.subjectEditText.text?.length ?: 0) == 0) {
                    _bindingFeedback.subjectErrorText.visibility = 0
                }
                if ((_bindingFeedback.feedbackEditText.text?.length ?: 0) == 0) {
                    _bindingFeedback.feedbackErrorText.visibility = 0
                }
                return@run
            }

            val calendar: Calendar = Calendar.getInstance()
            // The timestamp is formatted with the default locale and time zone and is appended as
            // the last line of the body.
            val date = SimpleDateFormat("dd-MMMM-yyyy HH:mm:ss").format(calendar.time)
            var string = "Device Info:\n\nDevice:" + Build.DEVICE +
                "\nModel:" + Build.MODEL +
                "\nbrand:" + Build.BRAND +
                "\nmanufacturer :" + Build.MANUFACTURER +
                "\n\nIssues marked by User:\n"

            Log.i("checkList", "sendFeedback: ${checkedChipIds.size}")
            // Each checked chip adds its visible label on its own line. For example, chips
            // labelled Crash and Slow give "\n-Crash\n-Slow".
            checkedChipIds.forEach {
                string = string + "\n-" +
                    _bindingFeedback.issuesChipGroup.findViewById<Chip>(it).text
            }
            // After the validation above this always holds, so the trimmed user text is always
            // added.
            if (_bindingFeedback.feedbackEditText.text.length > 0) {
                string = string + "\n\nUser Text feedback:\n\n" +
                    _bindingFeedback.feedbackEditText.text.toString().trim()
            }
            string = string + "\n\n " + date

            Log.d("responseText", "sendFeedback: $string")

            try {
                // Uri.encode percent-escapes the spaces and newlines in the subject and body so
                // they survive inside the mailto query.
                val str2 =
                    "mailto:feedback@support.example?subject=" + Uri.encode(
                        "${getString(R.string.app_name)} Feedback"
                    ) + "&body=" + Uri.encode(string)
                val uri = Uri.parse(str2)
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email
                // addresses.
                Intent("android.intent.action.SENDTO").apply {
                    data = uri
                    try {
                        // The submitted event is logged before the chooser starts. If starting it
                        // throws, the failed event is logged as well.
                        Analytics.logEvent("feedback_submitted")
                        startActivity(Intent.createChooser(this, "Send email"))
                    } catch (e2: Exception) {
                        Analytics.logEvent("feedback_submit_failed")
                        Log.i("info", e2.toString())
                    }
                }
            } catch (e2: Exception) {
                // The outer catch covers building and parsing the URI and swallows the error after
                // printing it.
                System.out.print(e2.toString())
            }
        }
        4 -> {
            // Opens the scan result only when a decoded barcode is stored. Otherwise the call does
            // nothing.
            if (lastBarcode != null) {
                NavLookup.findNavController(target as GalleryCropFragment)
                    .navigate(R.id.scanResultFragment, null, null)
            }
            Unit
        }
        // Web view back handling: steps back inside the page history when there is a usable
        // previous entry, and otherwise pops the navigation back stack.
        5 -> {
            val fragment = target as WebViewFragment
            try {
                if ((fragment.getBinding().webView as WebView).canGoBack()) {
                    var wentBack = false
                    try {
                        val copyBackForwardList =
                            (fragment.getBinding().webView as WebView).copyBackForwardList()
                        val itemAtIndex =
                            if (copyBackForwardList.size >= 1) {
                                // An empty history list gives no entry, which leads to popping the
                                // screen.
                                copyBackForwardList.getItemAtIndex(copyBackForwardList.currentIndex - 1)
                            } else {
                                null
                            }
                        // A previous entry of about:blank is not returned to, so the screen closes
                        // instead of showing a blank page.
                        if (itemAtIndex != null && itemAtIndex.url != "about:blank") {
                            (fragment.getBinding().progressBar as ProgressBar).visibility = 8
                            (fragment.getBinding().webView as WebView).goBack()
                            wentBack = true
                        }
                    } catch (e4: Exception) {
                        (fragment.getBinding().progressBar as ProgressBar).visibility = 8
                        (fragment.getBinding().webView as WebView).goBack()
                        // If reading the history throws, the branch still goes back in the web
                        // view rather than leaving the screen. A visibility of 8 is View.GONE.
                        wentBack = true
                    }
                    // No usable history entry: leave the screen instead
                    if (!wentBack) {
                        try {
                            // findNavController throws IllegalStateException when no NavController
                            // can be found; it is ignored and the screen stays.
                            NavLookup.findNavController(fragment).popBackStack()
                        } catch (e2: IllegalStateException) {
                        }
                    }
                } else {
                    try {
                        NavLookup.findNavController(fragment).popBackStack()
                    } catch (e2: IllegalStateException) {
                    }
                }
            } catch (e2: Exception) {
            }
            Unit
        }
        6 -> {
            val language = target as OnboardLanguage
            // Variant 1 goes straight to the feature home without options. Any other value uses
            // the action to home with the fragment's nav options.
            val isEnabled = AppPreferences.onboardingVariant()
            Log.d("TAG", "varaintsdebug_settingsNext: ")
            try {
                val checked = (language.binding.defaultLanguageRadio as RadioButton).isChecked
                val navOptions = language.navOptions
                // A checked default radio button or no selection (-1) keeps the current language
                // and just continues onboarding.
                if (checked || language.selectedPosition == -1) {
                    AppPreferences.setLanguageSelected()
                    Analytics.logEvent("fob_language_continue")
                    if (isEnabled == 1) {
                        // isAdded guards findNavController, which throws for a fragment that is
                        // not attached.
                        val navController = if (language.isAdded) NavLookup.findNavController(language) else null
                        if (navController != null) {
                            val destination = navController.currentDestination
                            // The navigation happens only while the language screen is the
                            // current destination.
                            if (destination != null && destination.id == R.id.language_onbaord) {
                                val controller = if (language.isAdded) NavLookup.findNavController(language) else null
                                controller?.navigate(R.id.feature_homeFragment, null, null)
                            }
                        }
                    } else {
                        val navController = if (language.isAdded) NavLookup.findNavController(language) else null
                        if (navController != null) {
                            val destination = navController.currentDestination
                            if (destination != null && destination.id == R.id.language_onbaord) {
                                val controller = if (language.isAdded) NavLookup.findNavController(language) else null
                                controller?.navigate(R.id.action_language_to_home, null, navOptions)
                            }
                        }
                    }
                } else if (language.selectedPosition >= 0) {
                    val languages = language.languages
                    if (language.selectedPosition < languages.size) {
                        // The stored code is read before the new one overwrites it, with "en" as
                        // the fallback. For example, stored "en" and picked "fr" differ, so the
                        // activity is recreated to apply the new language.
                        val defaultLanguageCode: String =
                            AppPreferences.sharedPreferences.getString("QRAppLanguageCode", "en") ?: "en"
                        val currentLangCode: String = languages[language.selectedPosition].code
                        AppPreferences.sharedPreferences.edit().putString(
                            "QRAppLanguageCode",
                            currentLangCode
                        ).apply()
                        AppPreferences.setLanguageSelected()
                        Analytics.logEvent("fob_language_changed")
                        if (defaultLanguageCode != currentLangCode) {
                            Log.d("language", "onViewCreated: recreate")
                            // The static flag is set before recreate so the rebuilt screen can
                            // tell that the language was just changed.
                            OnboardLanguage.languageChanged = true
                            language.activity?.recreate()
                        } else {
                            // Picking the language already in use behaves like continuing with the
                            // default.
                            AppPreferences.setLanguageSelected()
                            Analytics.logEvent("fob_language_continue")
                            if (isEnabled == 1) {
                                Log.d("language", "onViewCreated: feature")
                                val navController = if (language.isAdded) NavLookup.findNavController(language) else null
                                if (navController != null) {
                                    val destination = navController.currentDestination
                                    if (destination != null && destination.id == R.id.language_onbaord) {
                                        val controller = if (language.isAdded) NavLookup.findNavController(language) else null
                                        controller?.navigate(R.id.feature_homeFragment, null, null)
                                    }
                                }
                            } else {
                                Log.d("language", "onViewCreated: home")
                                val navController = if (language.isAdded) NavLookup.findNavController(language) else null
                                if (navController != null) {
                                    val destination = navController.currentDestination
                                    if (destination != null && destination.id == R.id.language_onbaord) {
                                        val controller = if (language.isAdded) NavLookup.findNavController(language) else null
                                        controller?.navigate(R.id.action_language_to_home, null, navOptions)
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e2: Exception) {
                // Any exception in onboarding navigation is printed and swallowed, so the tap
                // silently does nothing.
                e2.printStackTrace()
            }
            Unit
        }
        7 -> (target as FragmentActivity).run {
            // The helper is constructed with the activity before the static purchase call for the
            // weekly trial product is made.
            BillingHelper(this)
            BillingHelper.purchase(this, "qrweekly7daytiral", "")
            Unit
        }
        // Returns null when the fragment has no activity or the activity has no window. Otherwise
        // it returns a new insets controller for that window's decor view.
        8 -> (target as WeaklyTrialFragment).getActivity()?.window?.let {
            androidx.core.view.WindowInsetsControllerCompat(it, it.decorView)
        }
        // Identity: returns the target unchanged.
        9 -> target
        10 -> {
            // Builds an encoder from the source's context and thread policy.
            val editQrState = target as QrEncoderSource
            QrEncoder(
                editQrState.context,
                editQrState.threadPolicy
            )
        }
        // The descriptor PolymorphicSerializer builds lazily (OPEN kind, tied to its base class); the
        // builder it uses is internal to kotlinx.serialization, so its public descriptor is read.
        11 -> (target as PolySerializer<*>).descriptor
        // Only the first element is used and it must be a TypeRef, so an empty list throws
        // IndexOutOfBoundsException.
        12 -> ((target as ArrayList<*>)[0] as TypeRef).resolve()
        13 -> W_2.e(target as k0_2)
        // A built descriptor's hashCode is this lazily computed hash; the helper behind it is
        // internal to kotlinx.serialization.
        14 -> (target as DescriptorImpl).hashCode()
        // The back stack entry's SavedStateHandle, made lazily once the entry is on the back stack;
        // the code behind it is internal to androidx.navigation, so the public property is read.
        15 -> (target as BackStackEntry).savedStateHandle
        // The NavHostFragment's NavController, made lazily on first use (navigators, restored state,
        // graph); the code behind it is internal to androidx.navigation, so the public property is read.
        16 -> (target as NavHostFragment).navController
        // Runs the callback for its side effects and discards its return value.
        17 -> {
            (target as NavigationCallback<*>).invoke()
            Unit
        }
        // Parses the string as a deep link URI pattern.
        18 -> DeepLinkPattern(target as String)
        // Array and Iterable targets each give a fresh iterator on every call.
        19 -> (target as Array<Any?>).iterator()
        20 -> (target as Iterable<Any?>).iterator()
        21 -> {
            (target as PatternCallback<*>).invoke()
            Unit
        }
        // Exceptions thrown by call() propagate to the caller unchanged.
        22 -> (target as Callable<*>).call()
        23 -> (target as DeferredTask).compute()
        // Passes SQLite's in-memory database name, so nothing is written to a file.
        24 -> (target as ProxyAdapter).open(":memory:")
        else -> (target as StateOwner).run {
            // Registers a new observer on every call, so invoking this twice adds two observers.
            lifecycle.addObserver(StateRecreator(this))
            Unit
        }
    }
}
