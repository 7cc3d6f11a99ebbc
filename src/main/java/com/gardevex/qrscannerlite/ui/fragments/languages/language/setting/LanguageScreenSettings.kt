/*
 * Shows a settings screen where the user picks the app language from a fixed list and applies it.
 * When the view is created it reads the saved language code from shared preferences, fills a
 * LanguageAdapter with the list, and shows the saved or system language in a summary radio row.
 * Depending on ad configuration and network state, it may also fill a native ad into a top or
 * bottom slot. Row taps come back through onLanguageItemClicked, which records selectedIndex; the
 * apply button saves the adapter's selected language with that index and recreates the activity. A
 * back-press callback is added on every resume and removed on every pause.
 */
package com.gardevex.qrscannerlite.ui.fragments.languages.language.setting

import app.qrcode.ui.LanguageAdapter
import app.qrcode.ui.LanguageItemListener
import analytics.Analytics
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.d_2
import com.google.android.gms.ads.nativead.NativeAd
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import config.AdConfig
import dagger.hilt.android.AndroidEntryPoint
import databinding.LanguageSettingBinding
import java.util.Locale
import javax.inject.Inject
import app.style2.Language
import ads.AdState
import advertisement.nativead.NativeAdHelper
import advertisement.nativead.NativeAdLoader
import preferences.SharedPreferencesManager
import utils.setDebouncedClickListener

/**
 * Hilt entry point so adLoader can be field-injected; the fragment also passes itself to the
 * adapter as its item listener.
 */
@AndroidEntryPoint
class LanguageScreenSettings: Fragment(), LanguageItemListener {

    /**
     * Set in onCreateView and read by every listener below, so touching it before onCreateView
     * throws.
     */
    lateinit var binding: LanguageSettingBinding
    /**
     * The list entry whose code matches the saved preference code, or null when none matches;
     * assigned in onViewCreated.
     */
    private  var selectedLanguage: Language? = null
    /**
     * Saved language code read in onViewCreated, "en" when the preference is missing.
     */
    private var languageCode:String = ""

    /**
     * Created once per fragment instance, so the same adapter is reattached if the view is
     * recreated.
     */
    private val adapter by lazy {
        LanguageAdapter()
    }
    /**
     * Starts at 0 and is changed only by onLanguageItemClicked; -1 is tested in onViewCreated and
     * in the radio listener, and the apply button saves whatever value it holds.
     */
    var selectedIndex:Int = 0
    /**
     * Rebuilt on every onViewCreated; indexOf on it gives the positions passed to the adapter.
     */
    val languages = ArrayList<Language>()
    /**
     * Kept so onPause can disable and remove the same callback that onResume registered.
     */
    private var callback: OnBackPressedCallback? = null

    /**
     * Only its null check is used here: when null, the whole native ad setup is skipped.
     */
    @Inject
    @JvmField
    var adLoader: NativeAdLoader? = null
    /**
     * Checks the summary radio row only when the tapped language has the saved code; e.g. with
     * "fr" saved, tapping French checks it and tapping German unchecks it.
     */
    override fun onLanguageItemClicked(language: Language, position: Int) {
        d_2.u(this, "onLanguageItemClicked===" + language.name)
        binding.languageRadio.isChecked = language.code == selectedLanguage?.code
        selectedIndex = position
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container.
        binding = LanguageSettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Disabling and removing stops the callback from intercepting back presses while the fragment
     * is paused; onResume builds a fresh one.
     */
    override fun onPause() {
        super.onPause()
        callback?.let {
            it.isEnabled = false
            it.remove()
        }
    }

    override fun onResume() {
        super.onResume()
        // Enabled from the start and forwards to the activity's handleOnBackPressed, the same call
        // the back button makes.
        callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                d_2.u(this@LanguageScreenSettings, "handle on back pressed")
                requireActivity().handleOnBackPressed()
            }
        }

        // Tied to viewLifecycleOwner, so the dispatcher also drops it when the view is destroyed,
        // in addition to the removal in onPause.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            callback!!
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initial checked state only; it is overwritten to true further down whenever the fragment
        // has an activity.
        if (selectedIndex == -1){
            binding.languageRadio.isChecked = true
        }else{
            binding.languageRadio.isChecked = false
        }

        val sharedPreferences = SharedPreferencesManager.sharedPreferences
        // Both the default argument and the elvis give "en", covering a missing key and a stored
        // null alike.
        languageCode = sharedPreferences.getString("QRAppLanguageCode", "en") ?: "en"

        // Initialize Language Adapter
        binding.languageList.adapter = adapter
        // Routes row taps from the adapter back to onLanguageItemClicked.
        adapter.itemListener = this@LanguageScreenSettings
        val linearLayoutManager = LinearLayoutManager(requireContext())
        binding.languageList.layoutManager = linearLayoutManager


        // Clearing first keeps a recreated view from doubling the list.
        languages.clear()
        // Each entry holds a display name, a code compared against the saved code and
        // Locale.getDefault().language, and a drawable resource read back as flagRes.
        languages.add(Language("Arabic", "ar", 2131231411))
        languages.add(Language("Bengali", "bn", 2131231422))
        languages.add(Language("Chinese", "zh", 2131231435))
        languages.add(Language("Dutch", "nl", 2131231446))
        languages.add(Language("English", "en", 2131231451))
        languages.add(Language("French", "fr", 2131231458))
        languages.add(Language("German", "de", 2131231460))
        languages.add(Language("Hindi", "hi", 2131231462))
        languages.add(Language("Indonesian", "in", 2131231464))
        languages.add(Language("Italian", "it", 2131231466))
        languages.add(Language("Japanese", "ja", 2131231467))
        languages.add(Language("Korean", "ko", 2131231469))
        languages.add(Language("Malay", "ms", 2131231476))
        languages.add(Language("Persian", "fa", 2131231491))
        languages.add(Language("Polish", "pl", 2131231493))
        languages.add(Language("Portuguese", "pt", 2131231494))
        languages.add(Language("Romanian", "ro", 2131231500))
        languages.add(Language("Russian", "ru", 2131231501))
        languages.add(Language("Spanish", "es", 2131231509))
        languages.add(Language("Tamil", "ta", 2131231518))
        languages.add(Language("Thai", "th", 2131231521))
        languages.add(Language("Turkish", "tr", 2131231528))
        languages.add(Language("Urdu", "ur", 2131231532))


        // The adapter receives the list before the selection lookup so the position computed below
        // matches its rows.
        adapter.setLanguages(languages)

        // find returns the first entry with the saved code, or null; e.g. a saved code absent from
        // the list leaves selectedLanguage null.
        selectedLanguage = languages.find { it.code == languageCode }
        var index = languages.indexOf(selectedLanguage)
        if (selectedLanguage != null && selectedLanguage?.code == Locale.getDefault().language){
            index = -1
        }
        // Falls back to the system language for display only
        var currentLanguage = selectedLanguage
        // If the saved code is not in the list, the row shows the system locale's language
        // instead; if that is also absent, currentLanguage stays null.
        if (currentLanguage == null){
            currentLanguage = languages.find { it.code == Locale.getDefault().language }

        }

        // Radio row setup runs only while the fragment is attached to an activity.
        val context = activity
        if (context != null) {
            // Null falls back to the literal "System Default" label.
            binding.languageRadio.text = currentLanguage?.name ?: "System Default"
            // Set the RadioButton drawable
            if (currentLanguage != null) {
                // Relative bounds put the arrow at the start and the flag at the end, so the two
                // swap sides when the layout direction is RTL.
                binding.languageRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, R.drawable.ic_right_arrow),
                    null,
                    ContextCompat.getDrawable(context, currentLanguage.flagRes),
                    null
                )
                // Arabic, Urdu and Persian switch the row to right-to-left; every other code
                // forces left-to-right.
                when(currentLanguage.code){
                    "ar", "ur", "fa" -> {
                        binding.languageRadio.textAlignment = View.TEXT_ALIGNMENT_VIEW_END
                        binding.languageRadio.layoutDirection = View.LAYOUT_DIRECTION_RTL
                    }
                    else -> {
                        binding.languageRadio.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                        binding.languageRadio.layoutDirection = View.LAYOUT_DIRECTION_LTR
                    }
                }
            } else {
                // With no matching language, the English flag is shown beside the "System Default"
                // text.
                binding.languageRadio.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, R.drawable.ic_right_arrow),
                    null,
                    ContextCompat.getDrawable(context, R.drawable.flag_en),
                    null
                )
            }
            // Highlights the shown language in the list; notifyDataSetChanged rebinds every row so
            // the old highlight clears.
            if(currentLanguage != null) {
                val position = languages.indexOf(currentLanguage)
                adapter.setSelectedLanguages(currentLanguage, position)
                adapter.notifyDataSetChanged()
            }
            // Set before the checked-change listener is attached at the end of this method, so
            // this call does not run that listener.
            binding.languageRadio.isChecked = true
        }

        // Initialize Native Ads
        if(adLoader != null) {
            // A blocked or disabled ad state hides both slots without touching NativeAdHelper.
            if (AdState.isBlocked || !AdConfig.isAdConfigEnabled) {
                binding.bottomAd.root.visibility = View.GONE
                binding.topAd.root.visibility = View.GONE
            }else {
                // Ads load only when the active network reports Wi-Fi, cellular or Ethernet
                // transport; every other outcome hides both slots.
                val connectivityManager =
                    requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network = connectivityManager.activeNetwork
                if (network != null) {
                    val capabilities = connectivityManager.getNetworkCapabilities(network)
                    if (capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))) {
                        // Device is connected to the network
                        if (AdConfig.adPosition == "top"){
                            // "top" uses the top slot; any other adPosition value falls to the
                            // bottom slot branch.
                            binding.topAd.root.visibility = View.VISIBLE
                            binding.bottomAd.root.visibility = View.GONE
                            // The ad is configured only when the host is MainActivity; otherwise
                            // the slot keeps the visibility just set and nothing is loaded.
                            val activity = activity as? MainActivity
                            if (activity != null ) {
                                NativeAdHelper.useAltLayout = AdConfig.useAltLayout
                                // 275 for a large ad and 100 otherwise, passed to
                                // populateNativeAdView, while the container height comes from the
                                // matching dimension resource.
                                val size = if (AdConfig.largeNativeAd) 275 else 100
                                val context = context
                                if (context != null) {
                                    if (AdConfig.largeNativeAd){
                                        // Reassigning layoutParams makes the container request a
                                        // new layout with the changed height.
                                        binding.topAd.parentNativeContainer.layoutParams = binding.topAd.parentNativeContainer.layoutParams.apply {
                                            height = requireContext().resources.getDimensionPixelSize(R.dimen.adSizeLarge)
                                        }
                                    }else{
                                        binding.topAd.parentNativeContainer.layoutParams = binding.topAd.parentNativeContainer.layoutParams.apply {
                                            height = requireContext().resources.getDimensionPixelSize(R.dimen.adSizeSmall)
                                        }
                                    }

                                    // A cached ad in NativeAdHelper.languageNativeAd is shown
                                    // directly; with none cached, a listener is set and a new load
                                    // starts.
                                    if (NativeAdHelper.languageNativeAd == null) {
                                        // NativeAdHelper.listener is one shared field, so this
                                        // replaces any earlier listener, and its callbacks capture
                                        // this fragment's binding.
                                        NativeAdHelper.listener = object : NativeAdHelper.NativeAdListener{
                                            override fun onAdFailedToLoad() {
                                                // A failed load hides the container and the loading
                                                // indicator.
                                                showTopAd(false)
                                            }

                                            override fun onAdLoaded(ad: NativeAd) {
                                                NativeAdHelper.populateNativeAdView(
                                                    ad,
                                                    context,
                                                    binding.topAd.parentNativeContainer,
                                                    binding.topAd.admobNativeContainer,
                                                    size,
                                                    "setting_language",
                                                )
                                            }

                                        }
                                        // Shown before the request so the loading indicator is
                                        // visible and old ad views are cleared while the load
                                        // runs.
                                        showTopAd(true)

                                        // Requests an ad with the language ad unit id under the
                                        // "setting_language" placement; the result arrives through
                                        // the listener set above.
                                        NativeAdHelper.loadLanguageAd(
                                            context,
                                            getString(R.string.language_ad_id),
                                            "setting_language",
                                        )
                                    } else {

                                        // Cached path: the slot is cleared and filled at once,
                                        // with no network request.
                                        showTopAd(true)
                                        NativeAdHelper.populateNativeAdView(
                                            NativeAdHelper.languageNativeAd,
                                            context,
                                            binding.topAd.parentNativeContainer,
                                            binding.topAd.admobNativeContainer,
                                            size,
                                            "setting_language",
                                        )
                                        // Clearing the cache means the ad is used once; the next
                                        // visit takes the load path.
                                        NativeAdHelper.languageNativeAd = null
                                    }
                                }
                            }
                        }else{
                            // Mirrors the top branch step for step, targeting the bottom slot's
                            // views.
                            binding.bottomAd.root.visibility = View.VISIBLE
                            binding.topAd.root.visibility = View.GONE
                            val activity = activity as? MainActivity
                            if (activity != null ) {
                                NativeAdHelper.useAltLayout = AdConfig.useAltLayout
                                val size = if (AdConfig.largeNativeAd) 275 else 100
                                val context = context
                                if (context != null) {
                                    if (AdConfig.largeNativeAd){
                                        binding.bottomAd.parentNativeContainer.layoutParams = binding.bottomAd.parentNativeContainer.layoutParams.apply {
                                            height = requireContext().resources.getDimensionPixelSize(R.dimen.adSizeLarge)
                                        }
                                    }else{
                                        binding.bottomAd.parentNativeContainer.layoutParams = binding.bottomAd.parentNativeContainer.layoutParams.apply {
                                            height = requireContext().resources.getDimensionPixelSize(R.dimen.adSizeSmall)
                                        }
                                    }
                                    if (NativeAdHelper.languageNativeAd == null) {
                                        NativeAdHelper.listener = object : NativeAdHelper.NativeAdListener{
                                            override fun onAdFailedToLoad() {
                                                // A failed load hides the bottom container and its
                                                // loading indicator.
                                                showBottomAd(false)
                                            }

                                            override fun onAdLoaded(ad: NativeAd) {
                                                NativeAdHelper.populateNativeAdView(
                                                    ad,
                                                    context,
                                                    binding.bottomAd.parentNativeContainer,
                                                    binding.bottomAd.admobNativeContainer,
                                                    size,
                                                    "setting_language",
                                                )
                                            }

                                        }
                                        showBottomAd(true)

                                        NativeAdHelper.loadLanguageAd(
                                            context,
                                            getString(R.string.language_ad_id),
                                            "setting_language",
                                        )
                                    } else {
                                        // Cached path for the bottom slot: clear it, then fill it
                                        // with the stored ad.
                                        showBottomAd(true)
                                        NativeAdHelper.populateNativeAdView(
                                            NativeAdHelper.languageNativeAd,
                                            context,
                                            binding.bottomAd.parentNativeContainer,
                                            binding.bottomAd.admobNativeContainer,
                                            size,
                                            "setting_language",
                                        )
                                        // Same single-use clearing as in the top branch.
                                        NativeAdHelper.languageNativeAd = null
                                    }
                                }
                            }
                        }
                    } else {
                        // A network without one of the three transports hides both slots.
                        binding.bottomAd.root.visibility = View.GONE
                        binding.topAd.root.visibility = View.GONE
                    }
                }else{
                    // No active network hides both slots.
                    binding.bottomAd.root.visibility = View.GONE
                    binding.topAd.root.visibility = View.GONE
                }
            }
        }else{
            // With no injected loader, slot visibility is left as inflated and only an error is
            // logged.
            Log.e("LanguageScreenSettings", "NativeHelper not initialized")
        }

        // Debounced so repeated taps do not trigger several back navigations.
        binding.btnBack.setDebouncedClickListener(requireContext()) {

            // Move back to the main screen
            requireActivity().handleOnBackPressed()
        }

        // Acts only when the row becomes checked while selectedIndex is -1 and a saved language
        // exists, copying the saved language into the adapter's selection.
        binding.languageRadio.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked){
                val language = selectedLanguage
                if(selectedIndex == -1 && language != null) {
                    adapter.selectedPosition = languages.indexOf(language)
                    adapter.selectedLanguage = language
                    // Going through the listener runs onLanguageItemClicked, which replaces -1 in
                    // selectedIndex with the saved language's position; e.g. French gives 5.
                    adapter.itemListener?.onLanguageItemClicked(language, languages.indexOf(language))
                    adapter.notifyDataSetChanged()
                }
            }
        }
        // Logged once for each view creation, including recreated views.
        Analytics.logEvent("setting_language_screen_display")


        // Apply button on click listener
        binding.settingsNext.setDebouncedClickListener(requireContext()) {
            // With nothing selected in the adapter, the tap does nothing; otherwise the name, code
            // and selectedIndex are saved before the activity is recreated.
            val language = adapter.selectedLanguage ?: return@setDebouncedClickListener Unit
            // save selected language in Preferences
            SharedPreferencesManager.saveLanguageInfo(
                language.name,
                language.code,
                selectedIndex
            )
            // recreate the activity so the new language is applied
            requireActivity().recreate()
        }
    }

    /**
     * true shows the container and loading indicator and empties the ad container for new content;
     * false hides both and leaves any children in place.
     */
    private fun showTopAd(isShow: Boolean){
        binding.topAd.parentNativeContainer.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.topAd.loadingAd.isVisible = isShow
        if(isShow) {
            binding.topAd.admobNativeContainer.removeAllViews()
        }
    }

    /**
     * Same behaviour as showTopAd, applied to the bottom slot's views.
     */
    private fun showBottomAd(isShow: Boolean){
        binding.bottomAd.parentNativeContainer.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.bottomAd.loadingAd.isVisible = isShow
        if(isShow) {
            binding.bottomAd.admobNativeContainer.removeAllViews()
        }
    }



}
