/*
 * Shows a list of codes in a RecyclerView and switches between a search view and a titled view,
 * chosen by the "isSearchView" argument. onCreateView inflates and stores the binding, and
 * onViewCreated wires the header, the list, the data load and the tap and back handlers. In the
 * non-search view, when the ad flag is set and a connection exists, it shows a cached native ad or
 * starts loading one through NativeAdHelper's shared fields. Loaded rows reach the screen through
 * updateResults, which sets the adapter's items and switches between the list and the empty group.
 */
package com.gardevex.qrscannerlite.ui.fragments

import ad.parser.ImageSource
import advertisement.nativead.NativeAdHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.NativeAdCallback
import app.backpress.DialogHost
import app.backpress.ClearTextTouchListener
import app.backpress.DetectedCodesSaveTask
import app.backpress.EditorActionListener
import app.backpress.FragmentBackPressCallback
import app.backpress.runLoadDetectedCodes
import backpress.SearchTextWatcher
import app.content.AdConfig2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.dispatch.ContentActivityCallback
import app.qrcode.ui.MultiModeAdapter
import app.history.db.HistoryRepository
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.d_2
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.advertisement.DetectedCodeAdListener
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import databinding.FieldGroupBinding
import app.ui.listeners.ViewClickHandler
import javax.inject.Inject
import app.main.currentLanguage
import app.main.isFlashOn
import app.main.soundEnabled

@AndroidEntryPoint
class DetectedCodesFragment : DialogHost() {
    /**
     * Stored by onCreateView; all other reads go through viewBinding.
     */
    var binding: FieldGroupBinding? = null

    @Inject
    lateinit var historyAdapter: MultiModeAdapter
    /**
     * Read from the "isSearchView" argument in onViewCreated, defaulting to false when the
     * argument is absent; it picks the header, the loader and whether the search input gets
     * listeners.
     */
    var searchMode = false
    /**
     * Replaced with a new instance on each registerBackCallback call.
     */
    lateinit var callback: FragmentBackPressCallback
    /**
     * Handed whole to updateResults by detectedCodesLoader, with an empty query.
     */
    val detectedCodes = ArrayList<Any>()

    /** The list shows saved history rows (the search view) rather than the codes of the last scan. */
    val isHistoryMode: Boolean
        get() = searchMode

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The list adapter, which Hilt field injection provides in a Hilt-processed build.
        if (!::historyAdapter.isInitialized) historyAdapter = MultiModeAdapter()
        binding = FieldGroupBinding.inflate(layoutInflater)
        logFragment("detected_codes_fragment")
        // The two other shared values change only when the flash flag was set, so entering again
        // with the flag cleared leaves them untouched.
        if (isFlashOn) {
            isFlashOn = false
            currentLanguage.value = false
            soundEnabled.value = true
        }
        // Each new view starts with the adapter's menuDirty flag cleared.
        historyAdapter.menuDirty = false
        return viewBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Adds another back callback on each resume, on top of the one added in onViewCreated.
        registerBackCallback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        searchMode = arguments?.getBoolean("isSearchView") ?: false
        // Ads need all three: the non-search view, the ad flag and a connection; otherwise the
        // else branch hides the whole native ad block.
        if (!searchMode && AdConfig2.isClipEnabled && isInternetConnected(requireContext())) {
            val mainActivity = activity
            if (mainActivity != null && mainActivity is MainActivity) {
                val preloadedAd = NativeAdHelper.languageNativeAd
                // The layout choice is copied from AdConfig2.isRecycling on each view creation.
                NativeAdHelper.useAltLayout = AdConfig2.isRecycling
                val context = context
                if (context != null) {
                    // No cached ad: show the container with its loading indicator and request one;
                    // with a cached ad, show it at once instead.
                    if (NativeAdHelper.detectedCodeNativeAd == null) {
                        NativeAdHelper.adSettings = ContentActivityCallback(3,   this, context)
                        viewBinding.nativeAd.parentNativeContainer.visibility = View.VISIBLE
                        viewBinding.nativeAd.loadingAd.visibility = View.VISIBLE
                        viewBinding.nativeAd.admobNativeContainer.removeAllViews()
                        val adUnitId = getString(R.string.admob_native_normal)
                        // detectedCodeNativeAd is null on this path, so only the loading flag can
                        // skip the request, which stops a second request while one is in flight.
                        if (NativeAdHelper.detectedCodeNativeAd != null || NativeAdHelper.detectedCodeLoading) {
                            Log.i("admob_native_ad", "NativeAd: Native ad  preview is already loaded or loading")
                        } else {
                            Log.i("admob_native_ad", "NativeAd: Loading Native  preview Ad with ID: $adUnitId")
                            // Set before the request, so re-entering during the load takes the
                            // guard above.
                            NativeAdHelper.detectedCodeLoading = true
                            val adLoader = AdLoader.Builder(context, adUnitId).forNativeAd(
                                NativeAdCallback(10)
                            ).withAdListener(DetectedCodeAdListener()).withNativeAdOptions(
                                NativeAdOptions.Builder()
                                    .setAdChoicesPlacement(1)
                                    .build()
                            ).build()
                            adLoader.loadAd(AdRequest.Builder().build())
                        }
                    } else if (isAdded && !isHidden) {
                        viewBinding.nativeAd.parentNativeContainer.visibility = View.VISIBLE
                        // Shown only while the fragment is not hidden. A hidden fragment keeps
                        // the cached ad for a later view.
                        NativeAdHelper.populateNativeAdView(NativeAdHelper.detectedCodeNativeAd, context, viewBinding.nativeAd.parentNativeContainer, viewBinding.nativeAd.admobNativeContainer, 100, "detected_code")
                        // Dropped after being shown, so each cached ad fills one view, and the
                        // next visit with the flags set starts a new load.
                        NativeAdHelper.detectedCodeNativeAd = null
                    }
                }
            }
        } else {
            viewBinding.nativeAd.root.visibility = View.GONE
        }

        viewBinding.header.iconButton.visibility = View.VISIBLE
        // The search view swaps the title for the search input; the other view keeps the title and
        // sets it to the history string.
        if (searchMode)
        {
            viewBinding.header.titleText.visibility = View.GONE
            viewBinding.header.searchInput.visibility = View.VISIBLE
        } else
        { viewBinding.header.titleText.text = getString(R.string.history)
        }
        viewBinding.header.iconButton.setOnClickListener(ViewClickHandler(this, 7))

        viewBinding.codesList.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.codesList.adapter = historyAdapter
        if (searchMode) {
            // Each view creation launches one load on the IO dispatcher: runLoadDetectedCodes in
            // the search view, DetectedCodesSaveTask with this fragment otherwise.
            CoroutineScope(Dispatchers.IO).launch { runLoadDetectedCodes() }
        }
        else
        {   CoroutineScope(Dispatchers.IO).launch { DetectedCodesSaveTask(this@DetectedCodesFragment).run() }
        }
        // Only the search view wires its input: a touch listener tied to the input, a text watcher
        // and an editor action listener.
        if (searchMode) {
            viewBinding.header.searchInput.setOnTouchListener(ClearTextTouchListener(viewBinding.header.searchInput, this))
            viewBinding.header.searchInput.addTextChangedListener(SearchTextWatcher(this, 0))
            viewBinding.header.searchInput.setOnEditorActionListener(EditorActionListener(this))
        }
        // The adapter hands a tapped row's model to itemCallback; its position is the row's index.
        historyAdapter.itemCallback = { model: Any? -> ImageSource(this, 7).onItemClick(historyAdapter.items.indexOf(model), model as com.gardevex.qrscannerlite.model.QRCodeHistoryModel) }
        registerBackCallback()
    }

    /** The history table behind the host activity's DAO. */
    fun historyRepository(): HistoryRepository =
        (requireActivity() as MainActivity).qrCodeHistoryDao as HistoryRepository

    /** Shows the loaded or detected codes, with no search query. */
    fun detectedCodesLoader() {
        updateResults("", detectedCodes)
    }

    // Falls back to a fresh, unstored inflation when no binding is held
    val viewBinding: FieldGroupBinding
        get() = binding ?: FieldGroupBinding.inflate(layoutInflater)

    /**
     * viewLifecycleOwner throws when the fragment has no view, so this works only between
     * onCreateView and view destruction.
     */
    fun registerBackCallback() {
        d_2.u(this, "backPresssed0")
        callback = FragmentBackPressCallback(this, 0)
        // Tied to the view lifecycle, so the dispatcher removes this callback when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

     fun updateResults(query: String, updatedList: ArrayList<Any>) {
        // The query goes to the adapter along with the list.
        historyAdapter.setItemsWithSelection(query, updatedList)

        val _binding = viewBinding
        val listEmpty = updatedList.isEmpty()
        val list = _binding.codesList
        val emptyState = _binding.emptyGroup
        // Example: an empty updatedList shows emptyGroup and hides codesList; a list with one row
        // does the opposite.
        if (listEmpty) {
            emptyState.visibility = View.VISIBLE
            list.visibility = View.GONE
        } else {
            list.visibility = View.VISIBLE
            emptyState.visibility = View.GONE
        }
    }

}
