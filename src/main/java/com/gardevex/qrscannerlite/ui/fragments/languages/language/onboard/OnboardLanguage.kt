/*
 * Shows a language picker during onboarding. onCreateView inflates the layout and checks it into
 * an EmailRow binding. onViewCreated then fills a RecyclerView with a fixed list of 23 languages
 * and sets a radio button to the saved, device or default language. List taps record the tapped
 * row and uncheck that radio button, while the continue button and back handling go through helper
 * listeners. A companion flag, when set, makes onCreate skip past this screen to one of two
 * destinations chosen by the stored run count, and the remaining members wrap the fragment's
 * context and build its component once using Hilt helpers.
 */
package com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard

import app.content.AdConfig2
import analytics.Analytics
import app.callbacks.CallbackDispatcher
import app.di.ModuleHub
import app.history.db.Action
import app.main.DebouncedClickListener
import app.qrcode.ui.LanguageAdapter
import app.qrcode.ui.LanguageItemListener
import app.style2.Language
import dagger.hilt.internal.Preconditions as DivUtils
import app.view.LanguageCheckListener
import onboarding.BackPressCallback
import gd.hilt.ComponentContextWrapper
import gd.hilt.ComponentManager2
import injection.ComponentHolder
import prefs.AppPreferences
import app.dispatch.EmailRow
import views.ViewFinder
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.NativeAdContainerBinding
import com.gardevex.qrscannerlite.R
import java.util.Locale

/**
 * Implements LanguageItemListener so the adapter can report taps, and ComponentHolder so
 * generatedComponent can be asked for the fragment's component.
 */
class OnboardLanguage : Fragment(), LanguageItemListener,ComponentHolder {
    /**
     * Set only in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: EmailRow
    /**
     * Rebuilt on every onViewCreated and cleared first, so a recreated view does not double the
     * entries.
     */
    val languages = ArrayList<Language>()
    /**
     * Saved app language code, read in onViewCreated; "en" when nothing is stored.
     */
    private var languageCode: String? = null
    /**
     * Row index last reported by onLanguageItemClicked; stays 0 until a tap arrives.
     */
    private var selectedIndex = 0

    /** The picked row of the list under the name the continue action uses. */
    val selectedPosition: Int get() = selectedIndex
    /**
     * Replaced on each addBackCallback call; onPause detaches whichever instance it holds at that
     * moment.
     */
    private lateinit var backCallback: BackPressCallback
    /**
     * Entry of languages whose code equals languageCode, or null when the saved code is not in the
     * list.
     */
    private var selectedLanguage: Language? = null
    /**
     * Pops this screen off the back stack, inclusive, so back from the next destination cannot
     * return here; only the welcome_onboard jump uses it.
     */
    val navOptions: NavOptions =
        NavOptions.Builder().setPopUpTo(R.id.language_onbaord, true).build()
    /**
     * Created empty; onViewCreated attaches it to the list and supplies the items through
     * setItems.
     */
    val adapter by lazy {
        LanguageAdapter(ArrayList(), false)
    }
    /**
     * Every entry built in onViewCreated has a non-null code, so a tap on any listed language
     * unchecks the radio button; e.g. tapping French reported at index 5 sets selectedIndex to 5
     * and clears the check.
     */
    override fun onLanguageItemClicked(language: Language, index: Int) {
        Log.i("check_language", "onLanguageItemClicked:  called ")
        binding.radioButton.isChecked= language.code == null
        selectedIndex = index
    }


    /**
     * Registered under viewLifecycleOwner, so the dispatcher drops the callback itself when the
     * view is destroyed.
     */
    private fun addBackCallback() {
        Log.i("check_back", "handleOnBackPressed:called ")
        backCallback = BackPressCallback(true, 4)
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backCallback
        )

    }       

    /**
     * The wrapper must exist before inject runs, and the injected flag stops the other onAttach
     * overload from injecting a second time.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initContextWrapper()
        inject()
    }

    private var componentContextWrapper: ComponentContextWrapper? = null

   
    /**
     * Holds the FragmentGetContextFix check result; when true, getContext keeps returning the
     * wrapper after the host context is gone.
     */
    private var contextWrapped = false

    
    /**
     * Hands out the wrapper instead of the host context; returns null only while detached and
     * contextWrapped is false.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !contextWrapped) {
            return null
        }
        initContextWrapper()
        return componentContextWrapper
    }

   
    /**
     * Built once only; the !! requires the host context to be present, which holds after
     * super.onAttach in both overloads.
     */
    private fun initContextWrapper() {
        if (componentContextWrapper == null) {
            componentContextWrapper = ComponentContextWrapper(super.getContext()!!, this)
            contextWrapped = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Routes ViewModel creation through Hilt's fragment factory, with the default factory as its
     * fallback.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(
            this,
            super.defaultViewModelProviderFactory
        )
    /**
     * Fails fast if the fragment is attached to a different activity than the one its existing
     * wrapper points at, because the wrapper is never rebuilt.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapperContext = componentContextWrapper
        DivUtils.checkState(
            wrapperContext == null || ComponentManager2.findActivity(
                wrapperContext
            ) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initContextWrapper()
        inject()
    }

    /**
     * The body runs once per instance; the cast throws ClassCastException if the component is not
     * a ModuleHub.
     */
    private fun inject() {
        if (!injected) {
            injected = true
            val module = generatedComponent() as ModuleHub
            module.createSession()
        }
    }

    /**
     * Inflaters handed to this fragment, including the layoutInflater used in onCreateView, carry
     * a ComponentContextWrapper bound to this fragment.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val base = super.onGetLayoutInflater(savedInstanceState)
        return base.cloneInContext(ComponentContextWrapper(base, this))
    }

    
    /**
     * Double-checked locking: the unlocked read is a fast path, and the second check inside the
     * lock stops two threads from each creating a ComponentManager2.
     */
    override fun generatedComponent(): Any? {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager2(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Volatile so a manager published by one thread is fully visible to the fast-path read in
     * another.
     */
    @Volatile
    private var componentManager: ComponentManager2? = null

    private val componentLock = Any()

    /**
     * Shared by both onAttach paths so injection happens once.
     */
    private var injected = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // The flag is cleared before navigating, so the redirect fires once per setting even if
        // the screen is created again.
        if (firstLaunchPending) {
            val sp = AppPreferences.sharedPreferences
            val runCount = sp.getInt("run_count", 1)
            firstLaunchPending = false
            // A missing run_count counts as 1; only then does the flow go to onboard and leave
            // this screen on the back stack.
            if (runCount == 1) {
                val navController =
                    if (isAdded) findNavController() else null
                if (navController != null) {
                    // Checked so the jump happens only while this screen is the current
                    // destination, not when another one is already on top.
                    val currentDestId = navController.currentDestination?.id ?: -1
                    if (currentDestId == R.id.language_onbaord) {
                        val nc =
                            if (isAdded) findNavController() else null
                        nc?.navigate(R.id.onboard, null, null)
                    }
                }
            }else{
                // Any other run count goes to welcome_onboard and pops this screen through
                // navOptions.
                val navController =
                    if (isAdded) findNavController() else null
                if (navController != null) {
                    val currentDestId = navController.currentDestination?.id ?: -1
                    if (currentDestId == R.id.language_onbaord) {
                        val nc =
                            if (isAdded) findNavController() else null
                        nc?.navigate(R.id.welcome_onboard, null, navOptions)
                    }
                }
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is inflated without a parent and returned as is for the fragment container to
        // attach.
        val view = layoutInflater.inflate(2131558717, null, false)
        // Each required child is looked up in turn; the first missing id is reported.
        var missingId = 2131362697
        // These two TextViews and the Toolbar further down are only checked for presence and are
        // not kept in the binding.
        if (ViewFinder.findChildViewById(2131362697, view) as TextView? != null) {
            missingId = 2131362701
            if (ViewFinder.findChildViewById(2131362701, view) as TextView? != null) {
                missingId = 2131363052
                val radioButton = ViewFinder.findChildViewById(2131363052, view) as RadioButton?
                if (radioButton != null) {
                    missingId = 2131363077
                    val languageList = ViewFinder.findChildViewById(2131363077, view) as RecyclerView?
                    if (languageList != null) {
                        missingId = 2131363089
                        val includedView = ViewFinder.findChildViewById(2131363089, view)
                        if (includedView != null) {
                            val included = NativeAdContainerBinding.bind(includedView)
                            missingId = 2131363719
                            val settingsNext = ViewFinder.findChildViewById(2131363719, view) as TextView?
                            if (settingsNext != null) {
                                missingId = 2131363720
                                if (ViewFinder.findChildViewById(2131363720, view) as Toolbar? != null) {
                                    // Throws ClassCastException if the layout root is not a
                                    // ConstraintLayout.
                                    val root = view as ConstraintLayout
                                    binding = EmailRow(root, radioButton, languageList, included, settingsNext)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null, so missingId names that view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onPause() {
        super.onPause()
        // The guard avoids UninitializedPropertyAccessException on the lateinit field.
        if (::backCallback.isInitialized) {
            backCallback.isEnabled = false
            backCallback.remove()
        }
    }

    /**
     * Pairs with onPause: each return to the foreground registers a fresh callback.
     */
    override fun onResume() {
        super.onResume()
        addBackCallback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Logged on every view creation, so coming back to this screen logs it again.
        Analytics.logEvent("ob_language_screen_displayed")
      
        val sp = AppPreferences.sharedPreferences
        // getString can still return null, hence the second fallback to "en".
        languageCode = sp.getString("QRAppLanguageCode", "en") ?: "en"
        binding.languageList.adapter = adapter
        adapter.listener = this
        binding.languageList.layoutManager = LinearLayoutManager(requireContext())
        languages.clear()
        // Bengali first, the rest alphabetical; positions follow this order, so English is index
        // 4.
        languages.add(
            Language(
                "Bengali", "bn", R.drawable.bengali2
            )
        )
        languages.add(
            Language(
                "Arabic", "ar", R.drawable.arabic
            )
        )
        languages.add(
            Language(
                "Chinese", "zh", R.drawable.chinese
            )
        )
        languages.add(
            Language(
                "Dutch", "nl", R.drawable.dutch
            )
        )
        languages.add(
            Language(
                "English", "en", R.drawable.english2
            )
        )
        languages.add(
            Language(
                "French", "fr", R.drawable.french
            )
        )
        languages.add(
            Language(
                "German", "de", R.drawable.german
            )
        )
        languages.add(
            Language(
                "Hindi", "hi", R.drawable.hindi
            )
        )
        languages.add(
            Language(
                "Indonesian", "in", R.drawable.indonesian
            )
        )
        languages.add(
            Language(
                "Italian", "it", R.drawable.italian
            )
        )
        
        
        languages.add(
            Language(
                "Japanese", "ja", R.drawable.japanese1
            )
        )
        languages.add(
            Language(
                "Korean", "ko", R.drawable.korean1
            )
        )
        languages.add(
            Language(
                "Malay", "ms", R.drawable.malay
            )
        )
        languages.add(
            Language(
                "Persian", "fa", R.drawable.persian
            )
        )
        languages.add(
            Language(
                "Polish", "pl", R.drawable.polish
            )
        )
        languages.add(
            Language(
                "Portuguese", "pt", R.drawable.portuguese
            )
        )
        languages.add(
            Language(
                "Romanian", "ro", R.drawable.romanian
            )
        )
        languages.add(
            Language(
                "Russian", "ru", R.drawable.russian1
            )
        )
        
        
        languages.add(
            Language(
                "Spanish", "es", R.drawable.spanish
            )
        )
        languages.add(
            Language(
                "Tamil", "ta", R.drawable.tamil
            )
        )
        languages.add(
            Language(
                "Thai", "th", R.drawable.thai
            )
        )
        languages.add(
            Language(
                "Turkish", "tr", R.drawable.turkish1
            )
        )
        languages.add(
            Language(
                "Urdu", "ur", R.drawable.urdu
            )
        )
        // Items reach the adapter only after all 23 entries are added.
        adapter.setItems(languages)
        // With the default "en" this finds English; a stored code outside the list leaves it null.
        selectedLanguage = languages.find { it.code == languageCode }
        languages.indexOf(selectedLanguage)

        if (selectedLanguage != null) {
            val deviceCode = Locale.getDefault().language
            if (selectedLanguage!!.code != deviceCode) {
            }
        }
        // Falls back to the device language when the saved code is not listed; e.g. stored "xx" on
        // a device set to "de" shows German, and an unlisted device language leaves null.
        var currentLanguage =
            if (selectedLanguage == null) languages.find { it.code == Locale.getDefault().language } else selectedLanguage
        val context = activity
        if (context != null) {
            // Null shows the literal "System Default" label.
            binding.radioButton.text = currentLanguage?.name ?: "System Default"
            if (currentLanguage != null) {
                // The flag is drawn at the end edge, with background_null at the start.
                binding.radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, R.drawable.background_null),
                    null,
                    ContextCompat.getDrawable(context, currentLanguage.flag),
                    null
                )
                // Arabic, Urdu and Persian lay the row out right to left; every other code forces
                // left to right.
                when (currentLanguage.code) {
                    "ar", "ur","fa" -> {
                        binding.radioButton.textAlignment = View.TEXT_ALIGNMENT_VIEW_END
                        binding.radioButton.layoutDirection = View.LAYOUT_DIRECTION_RTL
                    }
                    else->{
                        binding.radioButton.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                        binding.radioButton.layoutDirection = View.LAYOUT_DIRECTION_LTR

                    }
                }
            } else {
                binding.radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, R.drawable.background_null),
                    null,
                    ContextCompat.getDrawable(context, R.drawable.english2),
                    null
                )
            }
            // Checked before the listener is attached below, so this initial check does not reach
            // LanguageCheckListener.
            binding.radioButton.isChecked = true
        }
        // Takes the binding, so it relies on onCreateView having already filled it.
        AdConfig2.post(
            CallbackDispatcher(
                7, this,
                binding
            )
        )
        // Each click on the continue button calls the one Action instance built here, through
        // DebouncedClickListener with 600L.
        binding.radioButton.setOnCheckedChangeListener(LanguageCheckListener(this, 4))
        (binding.settingsNext as TextView).setOnClickListener(
            DebouncedClickListener(
                requireContext(),
                600L, "",
                Action(this, 6).let { action -> { action() } }
            )
        )
        // Registers as soon as the view exists; onResume registers again each time the screen
        // resumes.
        addBackCallback()
    }

    /**
     * Process-wide and shared by every instance, false until something sets it, so onCreate's
     * redirect runs only after that.
     */
    companion object {
        var firstLaunchPending: Boolean = false

        /** The same flag under the name the continue action sets before recreating. */
        var languageChanged: Boolean
            get() = firstLaunchPending
            set(value) { firstLaunchPending = value }
    }

}
