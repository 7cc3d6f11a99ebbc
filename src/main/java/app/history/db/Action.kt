package app.history.db

import android.content.Intent
import android.database.sqlite.SQLiteOpenHelper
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
import androidx.lifecycle.k0_2
import androidx.lifecycle.z_2
import androidx.navigation.fragment.NavHostFragment

import analytics.Analytics
import app.callbacks2.BillingHelper
import app.dispatch.QrRenderer
import app.pattern.PatternCallback
import app.render.QrEncoder
import app.style.EditQrState
import app.style2.EditStep
import builders.DescriptorBuilderAction
import bundles.BundleReader
import common.RefHolder
import descriptors.ContextDescriptor
import descriptors.DescriptorImpl
import descriptors.OpenKind
import adapters.ProxyAdapter
import hashing.DescriptorHashes
import navcore.SavedStateHolderModel
import navhost.NavLookup
import navigation.BackStackEntry
import navigation.BackStackEntryState
import navigation.DeepLinkPattern
import navigation.NavigationCallback
import navigation.NavigationController
import navigators.DialogDestinationNavigator
import navigators.FragmentDestinationNavigator
import owners.StateOwner
import owners.StateRecreator
import prefs.AppPreferences
import result.ScanResults
import serialbuild.DescriptorBuilders
import serializers.PolySerializer
import sqlite.HistoryItemLongClickListener
import sqlite.OpenHelper
import state.SavedStateAction
import tasks.DeferredTask
import types.TypeRef
import viewmodel.ViewModelLookup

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
class Action(@JvmField val target: Any?, @JvmField val kind: Int) : Function0<Any?> {
    /**
     * Kinds 0 to 24 each pick one fixed job, and any other value, negative ones included, falls
     * through to the StateOwner branch. A target of the wrong type for its kind fails with a
     * ClassCastException when the job runs, not when the Action is created.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> HistoryRepository(target as MyRoomDatabase_Impl)
        1 -> (target as HistoryItemLongClickListener).let { config ->
            val name = config.name
            val helper: SQLiteOpenHelper
            // The absolute path under noBackupFilesDir is built only when a name exists and the
            // flag is set. Otherwise the name is passed through unchanged, null included.
            if (name != null && config.useNoBackupDirectory) {
                val noBackupFilesDir = config.context.noBackupFilesDir
                val absolutePath = File(noBackupFilesDir, name).absolutePath
                helper = OpenHelper(
                    config.context,
                    absolutePath,
                    RefHolder(3),
                    config.callback,
                    config.allowDataLossOnRecovery
                )
            } else {
                helper = OpenHelper(
                    config.context,
                    name,
                    RefHolder(3),
                    config.callback,
                    config.allowDataLossOnRecovery
                )
            }
            // This is set before the helper is returned, so the chosen journal mode is in place
            // before any caller opens the database.
            helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
            helper
        }
        2 -> {
            val fragment = target as EditQrFragment
            fragment.logEvent("templates_screen_next_clicked")
            val editQrState = fragment.editQrState()
            // Commit the pending selections of the templates screen
            if (editQrState.pendingTemplate != null) {
                editQrState.backgroundColor = editQrState.pendingBackgroundColor
                editQrState.foregroundColor = editQrState.pendingForegroundColor
                editQrState.eyeShape = editQrState.pendingEyeShape
                editQrState.dotShape = editQrState.pendingDotShape
                editQrState.frame = editQrState.pendingFrame
                editQrState.template = editQrState.pendingTemplate
                editQrState.logo = editQrState.pendingLogo
                editQrState.tagline = editQrState.pendingTagline
            }
            fragment.templateConfirmed = true
            fragment.updateTemplateViews()
            // Each index is set before its matching refresh call, so the views read the new
            // selection. The shape index is set last, just before the adapter redraw.
            editQrState.selectedColorIndex = 11
            fragment.updateColorViews()
            editQrState.selectedTemplateIndex = 1
            fragment.updateTemplateList()
            editQrState.selectedShapeIndex = 5
            fragment.templateAdapter().notifyDataSetChanged()
            // The template step is redrawn only while it is the visible step.
            if (fragment.currentStep == EditStep.TEMPLATE) {
                fragment.showTemplateStep()
            }
            Unit
        }
        3 -> (target as FeedbackFragment).run {
            // The checked ids are read once and reused below to list the chosen issues in the
            // body.
            val checkedChipIds = _bindingFeedback.issuesChipGroup.checkedChipIds
            // Sending needs at least one checked issue and feedback text that is not blank after
            // trimming. The subject is not required to send, but it gets an error marker when
            // empty.
            if (_bindingFeedback.issuesChipGroup.checkedChipIds.size == 0 ||
                _bindingFeedback.feedbackEditText.text.toString().trim().isEmpty()
            ) {
                // A duration of 0 is Toast.LENGTH_SHORT, and a visibility of 0 is View.VISIBLE.
                // Error markers are only shown here and never hidden again.
                Toast.makeText(requireContext(), getString(R.string.pleaseFillTheFields), 0)
                    .show()
                if (_bindingFeedback.issuesChipGroup.checkedChipIds.size == 0) {
                    _bindingFeedback.issuesErrorText.visibility = 0
                }
                if ((_bindingFeedback.subjectEditText.text?.length ?: 0) == 0) {
                    _bindingFeedback.subjectErrorText.visibility = 0
                }
                if ((_bindingFeedback.feedbackEditText.text?.length ?: 0) == 0) {
                    _bindingFeedback.feedbackErrorText.visibility = 0
                }
                return@run
            }

            val calendar: Calendar = Calendar.getInstance()
            // The stamp is day, full month name, year and 24-hour time. The month name follows the
            // default locale.
            val date = SimpleDateFormat("dd-MMMM-yyyy HH:mm:ss").format(calendar.time)
            var string = "Device Info:\n\nDevice:" + Build.DEVICE +
                "\nModel:" + Build.MODEL +
                "\nbrand:" + Build.BRAND +
                "\nmanufacturer :" + Build.MANUFACTURER +
                "\n\nIssues marked by User:\n"

            Log.i("checkList", "sendFeedback: ${checkedChipIds.size}")
            checkedChipIds.forEach {
                string = string + "\n-" +
                    _bindingFeedback.issuesChipGroup.findViewById<Chip>(it).text
            }
            if (_bindingFeedback.feedbackEditText.text.length > 0) {
                string = string + "\n\nUser Text feedback:\n\n" +
                    _bindingFeedback.feedbackEditText.text.toString().trim()
            }
            string = string + "\n\n " + date

            Log.d("responseText", "sendFeedback: $string")

            try {
                // Uri.encode percent-encodes the subject and body, so newlines, spaces and '&' in
                // the feedback cannot break the mailto query.
                val str2 =
                    "mailto:feedback@support.example?subject=" + Uri.encode(
                        "${getString(R.string.app_name)} Feedback"
                    ) + "&body=" + Uri.encode(string)
                val uri = Uri.parse(str2)
                Intent("android.intent.action.SENDTO").apply {
                    data = uri
                    try {
                        // The submitted event is logged before the chooser starts. If
                        // startActivity then throws, both the submitted and the failed events are
                        // recorded.
                        Analytics.logEvent("feedback_submitted")
                        startActivity(Intent.createChooser(this, "Send email"))
                    } catch (e2: Exception) {
                        Analytics.logEvent("feedback_submit_failed")
                        Log.i("info", e2.toString())
                    }
                }
            } catch (e2: Exception) {
                System.out.print(e2.toString())
            }
        }
        4 -> {
            // With no last barcode, nothing happens and the crop screen stays open.
            if (ScanResults.lastBarcode != null) {
                NavLookup.findNavController(target as GalleryCropFragment)
                    .navigate(R.id.barcodeResultFragment, null, null)
            }
            Unit
        }
        5 -> {
            val fragment = target as WebViewFragment
            try {
                if ((fragment.viewBinding().webView as WebView).canGoBack()) {
                    var wentBack = false
                    try {
                        val copyBackForwardList =
                            (fragment.viewBinding().webView as WebView).copyBackForwardList()
                        val itemAtIndex =
                            if (copyBackForwardList.size >= 1) {
                                // Index currentIndex - 1 is the entry that goBack would return to.
                                copyBackForwardList.getItemAtIndex(copyBackForwardList.currentIndex - 1)
                            } else {
                                null
                            }
                        // A previous entry of "about:blank" is never returned to. The screen is
                        // popped instead.
                        if (itemAtIndex != null && itemAtIndex.url != "about:blank") {
                            (fragment.viewBinding().progressBar as ProgressBar).visibility = 8
                            (fragment.viewBinding().webView as WebView).goBack()
                            wentBack = true
                        }
                    } catch (e4: Exception) {
                        (fragment.viewBinding().progressBar as ProgressBar).visibility = 8
                        (fragment.viewBinding().webView as WebView).goBack()
                        wentBack = true
                    }
                    // No usable history entry: leave the screen instead
                    if (!wentBack) {
                        try {
                            // An IllegalStateException here means the fragment has no
                            // NavController, and it is ignored.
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
            val isEnabled = AppPreferences.onboardingVariant()
            Log.d("TAG", "varaintsdebug_settingsNext: ")
            try {
                val checked = (language.binding.defaultLanguageRadio as RadioButton).isChecked
                val navOptions = language.navOptions
                // A checked default radio, or no selection at all (-1), keeps the current language
                // and continues.
                if (checked || language.selectedPosition == -1) {
                    AppPreferences.setLanguageSelected()
                    Analytics.logEvent("fob_language_continue")
                    // A variant value of 1 sends the user to the feature home. Any other value
                    // uses the language-to-home action with navOptions.
                    if (isEnabled == 1) {
                        // findNavController is called only while the fragment is added, because a
                        // detached fragment has no controller.
                        val navController = if (language.isAdded) NavLookup.findNavController(language) else null
                        if (navController != null) {
                            val destination = navController.impl.currentDestination()
                            // The navigation happens only while the current destination is
                            // premiumFragment.
                            if (destination != null && destination.impl.id == R.id.premiumFragment) {
                                val controller = if (language.isAdded) NavLookup.findNavController(language) else null
                                controller?.navigate(R.id.feature_homeFragment, null, null)
                            }
                        }
                    } else {
                        val navController = if (language.isAdded) NavLookup.findNavController(language) else null
                        if (navController != null) {
                            val destination = navController.impl.currentDestination()
                            if (destination != null && destination.impl.id == R.id.premiumFragment) {
                                val controller = if (language.isAdded) NavLookup.findNavController(language) else null
                                controller?.navigate(R.id.action_language_to_home, null, navOptions)
                            }
                        }
                    }
                } else if (language.selectedPosition >= 0) {
                    val languages = language.languages
                    // A position past the end of the list is ignored, and nothing is saved or
                    // navigated.
                    if (language.selectedPosition < languages.size) {
                        val defaultLanguageCode: String =
                            AppPreferences.sharedPreferences.getString("QRAppLanguageCode", "en") ?: "en"
                        val currentLangCode: String = languages[language.selectedPosition].code
                        // The new code is stored before the activity is recreated, so the
                        // recreated screens read the new language.
                        AppPreferences.sharedPreferences.edit().putString(
                            "QRAppLanguageCode",
                            currentLangCode
                        ).apply()
                        AppPreferences.setLanguageSelected()
                        Analytics.logEvent("fob_language_changed")
                        // A changed code recreates the activity and skips navigation. The flag is
                        // set first so the new instance can see it.
                        if (defaultLanguageCode != currentLangCode) {
                            Log.d("language", "onViewCreated: recreate")
                            OnboardLanguage.languageChanged = true
                            language.activity?.recreate()
                        } else {
                            AppPreferences.setLanguageSelected()
                            Analytics.logEvent("fob_language_continue")
                            if (isEnabled == 1) {
                                Log.d("language", "onViewCreated: feature")
                                val navController = if (language.isAdded) NavLookup.findNavController(language) else null
                                if (navController != null) {
                                    val destination = navController.impl.currentDestination()
                                    if (destination != null && destination.impl.id == R.id.premiumFragment) {
                                        val controller = if (language.isAdded) NavLookup.findNavController(language) else null
                                        controller?.navigate(R.id.feature_homeFragment, null, null)
                                    }
                                }
                            } else {
                                Log.d("language", "onViewCreated: home")
                                val navController = if (language.isAdded) NavLookup.findNavController(language) else null
                                if (navController != null) {
                                    val destination = navController.impl.currentDestination()
                                    if (destination != null && destination.impl.id == R.id.premiumFragment) {
                                        val controller = if (language.isAdded) NavLookup.findNavController(language) else null
                                        controller?.navigate(R.id.action_language_to_home, null, navOptions)
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
            Unit
        }
        7 -> (target as FragmentActivity).run {
            BillingHelper(this)
            BillingHelper.purchase(this, "qrweekly7daytiral", "")
            Unit
        }
        // Without an activity or window the result is null.
        8 -> (target as WeaklyTrialFragment).getActivity()?.window?.let {
            org.chromium.net.b_2(it, it.decorView)
        }
        // The target itself is returned unchanged.
        9 -> target
        10 -> {
            val editQrState = target as EditQrState
            QrEncoder(
                editQrState.context,
                editQrState.threadPolicy
            )
        }
        11 -> {
            val serializer = target as PolySerializer
            // A polymorphic descriptor has the OPEN kind and no elements. The wrapper ties it to
            // the serializer's base class.
            val descriptor = DescriptorBuilders.build(
                "kotlinx.serialization.Polymorphic",
                OpenKind.instance,
                emptyArray(),
                DescriptorBuilderAction(serializer, 7)
            )
            ContextDescriptor(descriptor, serializer.baseClass)
        }
        // Only the first element is used, and an empty list throws IndexOutOfBoundsException.
        12 -> ((target as ArrayList<*>)[0] as TypeRef).resolve()
        13 -> W_2.e(target as k0_2)
        14 -> (target as DescriptorImpl).run {
            DescriptorHashes.compute(this, elementDescriptors)
        }
        15 -> (target as BackStackEntry).impl.run {
            // Attachment is checked before destruction, so an entry that never reached the back
            // stack reports the first error even if its lifecycle is already destroyed.
            if (!savedStateAttached) {
                throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).")
            }
            if ((lifecycle as z_2).d == Lifecycle.State.DESTROYED) {
                throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.")
            }
            val factory = defaultFactory.value
            (ViewModelLookup.forOwner(entry, factory)
                .get(SavedStateHolderModel::class) as SavedStateHolderModel).handle
        }
        16 -> (target as NavHostFragment).let { fragment ->
            val context = fragment.context
                ?: throw IllegalStateException("NavController cannot be created before the fragment is attached")
            val navController = NavigationController(context)
            val impl = navController.impl
            // The shared observer moves from the previous owner to this fragment, so it is never
            // registered on two lifecycles at once.
            if (fragment != impl.lifecycleOwner) {
                val previousOwner = impl.lifecycleOwner
                val observer = impl.lifecycleObserver
                previousOwner?.lifecycle?.removeObserver(observer)
                impl.lifecycleOwner = fragment
                fragment.lifecycle.addObserver(observer)
            }
            val viewModelStore = fragment.viewModelStore
            // The ViewModelStore may change only while the back stack is empty. Once a graph has
            // pushed entries, swapping it throws.
            if (impl.viewModel != Analytics.controllerViewModel(viewModelStore)) {
                if (!impl.backQueue.isEmpty()) {
                    throw IllegalStateException("ViewModelStore should be set before setGraph call")
                }
                impl.viewModel = Analytics.controllerViewModel(viewModelStore)
            }
            val navigatorProvider = impl.navigatorProvider
            navigatorProvider.addNavigator(
                DialogDestinationNavigator(
                    fragment.requireContext(),
                    fragment.childFragmentManager
                )
            )
            navigatorProvider.addNavigator(
                FragmentDestinationNavigator(
                    fragment.requireContext(),
                    fragment.childFragmentManager,
                    if (fragment.id == 0 || fragment.id == -1) {
                        2131363443
                    } else {
                        fragment.id
                    }
                )
            )
            // Restore the controller state saved by the previous instance
            fragment.savedStateRegistry
                .consumeRestoredStateForKey("android-support-nav:fragment:navControllerState")
                ?.let { navControllerState ->
                    navControllerState.classLoader = context.classLoader
                    impl.navigatorStateToRestore =
                        if (navControllerState.containsKey("android-support-nav:controller:navigatorState")) {
                            BundleReader.getBundle(
                                navControllerState,
                                "android-support-nav:controller:navigatorState"
                            )
                        } else {
                            null
                        }
                    impl.backStackToRestore =
                        if (navControllerState.containsKey("android-support-nav:controller:backStack")) {
                            BundleReader.getBundleList(
                                navControllerState,
                                "android-support-nav:controller:backStack"
                            ).toTypedArray()
                        } else {
                            null
                        }
                    val backStackStates = impl.backStackStates
                    // Saved per-id states replace the current ones completely, so no stale deque
                    // survives a restore.
                    backStackStates.clear()
                    if (navControllerState.containsKey("android-support-nav:controller:backStackDestIds")) {
                        if (navControllerState.containsKey("android-support-nav:controller:backStackIds")) {
                            val backStackDestIds =
                                navControllerState.getIntArray("android-support-nav:controller:backStackDestIds")
                                    ?: run {
                                        android.support.v4.media.session.a_2.y("android-support-nav:controller:backStackDestIds")
                                        throw NullPointerException()
                                    }
                            val backStackIds =
                                navControllerState.getStringArrayList("android-support-nav:controller:backStackIds")
                                    ?: run {
                                        android.support.v4.media.session.a_2.y("android-support-nav:controller:backStackIds")
                                        throw NullPointerException()
                                    }
                            // The two saved lists pair up by position, so backStackIds must hold
                            // at least as many entries as backStackDestIds. An empty string in
                            // backStackIds is restored as a null id.
                            backStackDestIds.forEachIndexed { index, id ->
                                impl.backStackMap.put(
                                    id,
                                    if (backStackIds.get(index) != "") backStackIds.get(index) else null
                                )
                            }
                        }
                    }
                    if (navControllerState.containsKey("android-support-nav:controller:backStackStates")) {
                        val stateIds =
                            navControllerState.getStringArrayList("android-support-nav:controller:backStackStates")
                                ?: run {
                                    android.support.v4.media.session.a_2.y("android-support-nav:controller:backStackStates")
                                    throw NullPointerException()
                                }
                        // An id listed without its own "backStackStates:<id>" bundle is skipped
                        // and gets no deque.
                        for (id in stateIds) {
                            if (BundleReader.containsKey(
                                    navControllerState,
                                    "android-support-nav:controller:backStackStates:$id"
                                )
                            ) {
                                val states = BundleReader.getBundleList(
                                    navControllerState,
                                    "android-support-nav:controller:backStackStates:$id"
                                )
                                val deque = ArrayDeque<BackStackEntryState>(states.size)
                                for (state in states) {
                                    deque.addLast(BackStackEntryState(state))
                                }
                                backStackStates[id] = deque
                            }
                        }
                    }
                    val deepLinkHandled = navControllerState.getBoolean(
                        "android-support-nav:controller:deepLinkHandled",
                        false
                    )
                    // The key is read twice with opposite defaults to tell a missing key from a
                    // stored false. If the key is absent, the reads give false and then true, so
                    // the result is null and the field at 484 becomes false. A stored false gives
                    // false, and a stored true gives true.
                    val handled: Boolean? =
                        if (!deepLinkHandled && navControllerState.getBoolean(
                                "android-support-nav:controller:deepLinkHandled",
                                true
                            )
                        ) {
                            null
                        } else {
                            deepLinkHandled
                        }
                    navController.deepLinkHandled = handled ?: false
                }
            // The provider is registered only after the old state has been consumed, so the next
            // save writes this controller's state under the same key.
            fragment.savedStateRegistry.registerSavedStateProvider(
                "android-support-nav:fragment:navControllerState",
                SavedStateAction(navController, 4)
            )

            fragment.savedStateRegistry
                .consumeRestoredStateForKey("android-support-nav:fragment:graphId")
                ?.let {
                    // A graph id saved across recreation takes precedence over the one in the
                    // fragment arguments.
                    fragment.graphId = it.getInt("android-support-nav:fragment:graphId")
                }

            fragment.savedStateRegistry.registerSavedStateProvider(
                "android-support-nav:fragment:graphId",
                SavedStateAction(fragment, 5)
            )
            val graphId = fragment.graphId
            val inflaterLazy = navController.inflaterLazy
            // A graph id of 0 means none is set. If the arguments also give 0, no graph is set and
            // the controller is returned without one.
            if (graphId != 0) {
                impl.setGraph(inflaterLazy.value.inflate(graphId), null)
            } else {
                val arguments = fragment.arguments
                val argumentGraphId = arguments?.getInt("android-support-nav:fragment:graphId") ?: 0
                val startDestinationArgs =
                    arguments?.getBundle("android-support-nav:fragment:startDestinationArgs")
                if (argumentGraphId != 0) {
                    impl.setGraph(inflaterLazy.value.inflate(argumentGraphId), startDestinationArgs)
                }
            }
            navController
        }
        17 -> {
            (target as NavigationCallback).invoke()
            Unit
        }
        18 -> DeepLinkPattern(target as String, null, null)
        19 -> QrRenderer.fromArray(target as Array<Any?>)
        20 -> (target as Iterable<Any?>).iterator()
        21 -> {
            (target as PatternCallback).invoke()
            Unit
        }
        22 -> (target as Callable<*>).call()
        23 -> (target as DeferredTask).compute()
        // ":memory:" is SQLite's name for a private in-memory database that is not backed by a
        // file.
        24 -> (target as ProxyAdapter).open(":memory:")
        else -> (target as StateOwner).run {
            getLifecycle().addObserver(StateRecreator(this))
            Unit
        }
    }
}
