/*
 * Shows one scan result, either a fresh scan built from lastBarcode or a history entry passed in
 * under the "qrCodeHistoryModel" argument, and offers actions on it. onViewCreated fills the
 * binding, may load or show a native ad, wires the action buttons, and starts coroutines that load
 * or store the history row. The open button's label and action are then picked from the type text
 * shown on screen. historyModel is the state that the share, copy, note and favourite helpers all
 * read. The back-press callback is registered against the view lifecycle when the view is created
 * and again on every resume.
 */
package com.gardevex.qrscannerlite.ui.fragments

import app.ui.tasks.ClickDispatcher
import app.ads2.AdEventHandler
import app.ads.NativeAdCallback
import ads.AdState
import advertisement.nativead.NativeAdHelper
import app.dispatch.ContentActivityCallback
import dao.QRCodeHistoryDao
import com.gardevex.qrscannerlite.advertisement.ScanResultAdListener
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import config.AdConfig
import app.ui.binding.CardEditBinding
import app.ui.binding.ItemDetailBinding
import app.ui.listeners.ViewClickHandler
import app.backpress.DialogHost
import app.backpress.FragmentBackPressCallback
import app.backpress.HistoryStateCheck
import screens.LoadScanResultState
import screens.SaveScanResultState
import app.backpress.ScanResultAction
import app.backpress.DeleteHistoryAction
import app.backpress.ScanResultAction2
import app.backpress.ScanResultClickListener
import screens.ScanResultSearchListener
import app.main.formatTimestamp
import app.main.getBarcodeTypeName
import app.main.lastBarcode
import app.main.scannedLabel
import utils.setDebouncedClickListener
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.HistoryFragment
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.apm.insight.e.a.c_2
import com.bumptech.glide.d_2
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.backpress.ScanResultSaveTask
import java.util.Calendar

/**
 * Most members are public because this fragment is passed to the action and listener objects built
 * in onViewCreated.
 */
class ScanResultFragment : DialogHost() {
    /**
     * Built once per fragment instance by ScanResultAction with selector 5 and cast to Dialog.
     * showNoteDialog reuses this same dialog each time it opens.
     */
    val dialog: Dialog by lazy {
        ScanResultAction(this, 5)() as Dialog
    }
    /**
     * Lazy like dialog, so every showNoteDialog call puts the same view back as the content, with
     * its earlier text and state.
     */
    private val noteBinding: CardEditBinding by lazy {
        ScanResultAction(this, 6)() as CardEditBinding
    }
    /**
     * Assigned in onCreateView. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ItemDetailBinding
    /**
     * Null until onViewCreated. After that it holds either the argument from history or a new
     * model filled from lastBarcode.
     */
    @JvmField
    var historyModel: QRCodeHistoryModel? = null
    /**
     * True exactly when the argument was present. It chooses between the load and save paths and
     * decides where the type label comes from.
     */
    var fromHistory = false
    /**
     * Replaced by every registerBackCallback call, so it refers only to the callback added most
     * recently.
     */
    lateinit var callback: FragmentBackPressCallback
    /**
     * Computed at the end of onViewCreated from lastBarcode, not from historyModel.
     */
    var isOpenable = false

    companion object {
        /**
         * A companion field, so it is shared by all instances and lasts as long as the process.
         */
        var isInitialized = false

        /** Set when a code preview is opened from this screen (isInitialized), so back from the preview returns here. */
        var openedFromScanResult: Boolean
            get() = isInitialized
            set(value) { isInitialized = value }
    }

    /**
     * Checked before the save coroutine is launched. onDestroyView clears it, so a recreated view
     * launches the save again and leaves any repeat to the isAddedToHistory check in
     * insertHistory.
     */
    var isDataLoaded = false

    /** The history table (the host activity's DAO). */
    val historyRepository: QRCodeHistoryDao
        get() = (requireActivity() as MainActivity).qrCodeHistoryDao

    /** Set by ScanResultSaveTask once the shown entry is stored. */
    var isSaved = false
    /**
     * Read under saveLock in insertHistory. While it is true, the save task is skipped.
     */
    var isAddedToHistory = false
    /**
     * Makes the check-then-save in insertHistory atomic. A second caller waits for the lock and
     * then sees whatever the first caller left in isAddedToHistory.
     */
    private val saveLock = Mutex()

    /**
     * Stores the shown entry in history once (ScanResultSaveTask): a fresh scan asks both through
     * SaveScanResultState and through HistoryStateCheck, which run side by side.
     */
    suspend fun insertHistory() {
        // isDataLoaded is set after the lock is released, whether or not the task ran.
        saveLock.withLock { if (!isAddedToHistory) ScanResultSaveTask(this).run() }
        isDataLoaded = true
    }

    /** Stores [model] as a new history row; its id. */
    suspend fun insertHistory(model: QRCodeHistoryModel): Long = historyRepository.insert(model)

    /** Writes the shown entry over its history row. */
    suspend fun updateHistory() {
        // With no model shown, nothing is written.
        val model = historyModel ?: return
        historyRepository.insert(model)
    }

    fun shareText(text: String) {
        try {
            // The shared text is the value followed by the app name string and a store link built
            // from the host's package name.
            val shareMessage =
                "$text\n\nScanned Using ${getString(2132017215)} https://play.google.com/store/apps/details?id=${activity?.packageName}"
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage)
            intent.type = "text/plain"
            // Any exception while building or starting the share chooser is caught and printed, so
            // a failed share leaves the screen as it is.
            startActivity(Intent.createChooser(intent, null))
        } catch (e: Exception) {
            print(e.toString())
        }
    }

    /** Opens [value] in the in-app web view. */
    fun goToWeb(value: String) {
        // The value is passed unchanged as the "url" argument of the web view destination.
        findNavController().navigate(R.id.webViewFragment, bundleOf("url" to value))
    }

    /** Shares the shown entry's value. */
    fun shareHistoryItem() {
        // With no model, the value is empty and the message holds only the appended app name and
        // link.
        shareText(historyModel?.value ?: "")
    }

    /** Checks the link [value] with Google Safe Browsing, shown in the in-app web view. */
    fun goToProtect(value: String) {
        // Uri.encode escapes the link so that its own ? and & stay inside the url parameter, e.g.
        // "a.com/?x=1&y=2" becomes "a.com%2F%3Fx%3D1%26y%3D2".
        goToWeb("https://transparencyreport.google.com/safe-browsing/search?url=" + Uri.encode(value))
    }

    /** Tells the user about the result of an action (no phone number, no e-mail, ...). */
    fun shareResult(message: String) {
        showMessage(message)
    }

    /** Puts [text] on the clipboard and says so. */
    fun copyToClipboard(text: String) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "QR" is only the clip's label. The text is what gets pasted.
        clipboard.setPrimaryClip(ClipData.newPlainText("QR", text))
        showToast(getString(R.string.copied))
    }

    /** The scanned network's password goes to the clipboard, to paste in the Wi-Fi picker. */
    fun handleWifiPassword(key: String) {
        // An empty key copies nothing and shows no toast.
        if (key.isNotEmpty()) copyToClipboard(key)
    }

    /** Reads the shown entry's favourite flag back and marks the favourite icon with it. */
    suspend fun runFavoriteRefresh() {
        val model = historyModel ?: return
        // A missing id is looked up as -1. The flag is true only when the DAO returns exactly 1.
        model.isFav = historyRepository.getFavStatus(model.id ?: -1) == 1
        // The view is written on Main. The view check skips the write when the view was destroyed
        // while the query ran. The favourite state shows as the selected state of deleteIcon.
        withContext(Dispatchers.Main) { if (view != null) binding.resultActions.deleteIcon.isSelected = model.isFav }
    }

    fun showNoteDialog() {
        // Does nothing when there is no view.
        if (view != null) {
            dialog.setContentView(noteBinding.root)
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.window?.let { c_2.t(it, 0) }
            val noteDialogBinding = noteBinding
            // Pre-filled only for a non-empty note. Otherwise the reused input keeps whatever it
            // held the last time the dialog was open.
            if (!historyModel?.note.isNullOrEmpty()) {
                noteDialogBinding.input.setText(historyModel?.note.toString())
            }
            // Clears any error left from an earlier opening of the same binding.
            noteDialogBinding.input.error = null
            // The positive button gets ScanResultClickListener selector 5. The negative button
            // below gets ClickDispatcher 7, which is also given the note binding.
            noteDialogBinding.positiveButton.setOnClickListener(ScanResultClickListener(this, 5))
            val btnSave = noteDialogBinding.negativeButton
            btnSave.setOnClickListener(ClickDispatcher(7, this, noteDialogBinding))
            // The colours are applied in code on every opening.
            btnSave.setBackgroundColor(Color.parseColor("#009684"))
            btnSave.setTextColor(Color.parseColor("#FFFFFF"))
            dialog.show()
        }
    }

    fun showConfirmationDialog() {
        // The cast throws if the host is not MainActivity.
        val mainActivity = activity as MainActivity
        val builder = AlertDialog.Builder(mainActivity)
        // Inflated with no parent, so the dialog decides the layout when it attaches the view.
        val dialogView = layoutInflater.inflate(2131558653, null)
        builder.setView(dialogView)
        val btnCancel = dialogView.findViewById<TextView>(2131362215)
        val btnConfirm = dialogView.findViewById<TextView>(2131362245)
        val alertDialog: Dialog = builder.create()
        alertDialog.window?.let { c_2.t(it, 0) }
        // The dialog window sits at the bottom of the screen.
        alertDialog.window?.setGravity(Gravity.BOTTOM)
        // Cancel gets ViewClickHandler selector 12 with the dialog. Confirm gets ClickDispatcher 8
        // with both the dialog and this fragment.
        btnCancel.setOnClickListener(ViewClickHandler(alertDialog, 12))
        btnConfirm.setOnClickListener(ClickDispatcher(8, alertDialog, this))
        // Back and outside taps do not close the dialog. Only the two button handlers act on it.
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged once per fragment creation, not again when the view is recreated.
        logEvent("scan_result_fragment")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached here; the fragment manager adds the root to the container itself.
        binding = ItemDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the next view creation run the save check again.
        isDataLoaded = false
    }

    override fun onResume() {
        super.onResume()
        // The dispatcher asks the most recently added enabled callback first. Each callback is
        // removed when its view lifecycle is destroyed.
        registerBackCallback()
        Log.i("MyScanResult", "onResume: $historyModel")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns null when the argument is absent, which selects the fresh-scan path.
        val data = arguments?.getParcelable<QRCodeHistoryModel>("qrCodeHistoryModel")
        historyModel = data
        fromHistory = data != null
        // This is one of three registrations during view setup and resume; only the newest stays
        // in callback.
        registerBackCallback()
        // Premium users do not see the upgrade button.
        binding.upgradeNowBtn.visibility = if (AdState.isPremium) View.GONE else View.VISIBLE

        // With a host activity, native-ad results go to the logging handler until this screen asks
        // for its own ad below.
        activity?.let { NativeAdHelper.adSettings = AdEventHandler(3) }
        // A debounced click runs ScanResultAction selector 4.
        binding.upgradeNowBtn.setDebouncedClickListener(
            requireContext(),
            onClickAction = ScanResultAction(this, 4)
        )
        // An ad needs the config flag, a non-premium user and a network connection. Otherwise the
        // ad container is hidden.
        if (AdConfig.scanNativeEnabled && !AdState.isPremium && requireContext().isNetworkAvailable()) {

            if (activity is MainActivity) {
                NativeAdHelper.useAltLayout = AdConfig.altLayoutEnabled

                val ctx = context
                if (ctx != null) {
                    // No cached ad means one is requested. A cached ad is shown once and then
                    // dropped.
                    if (NativeAdHelper.scanResultNativeAd == null) {
                        Log.d("sacnChek", "onScanResultNativeAdLoaded: inside add null if ")
                        // Replaces the AdEventHandler(3) set just above with
                        // ContentActivityCallback 11, which is given this fragment and the
                        // context.
                        NativeAdHelper.adSettings = ContentActivityCallback(11, this, ctx)

                        // Show container + loading indicator
                        binding.contentPanel.parentNativeContainer.visibility = View.VISIBLE
                        binding.contentPanel.loadingAd.visibility = View.VISIBLE
                        binding.contentPanel.admobNativeContainer.removeAllViews()

                        val adId = getString(R.string.admob_native_scan)

                        // scanResultLoading is set before loadAd. A re-entry while a request is in
                        // flight takes the else branch instead of starting a second request.
                        if (NativeAdHelper.scanResultNativeAd == null && !NativeAdHelper.scanResultLoading) {
                            Log.i(
                                "admob_native_ad",
                                "NativeAd: Loading Native scan Ad with ID: ${adId}"
                            )
                            NativeAdHelper.scanResultLoading = true
                            // NativeAdCallback(11) receives the loaded ad and ScanResultAdListener
                            // gets the load events. The AdChoices mark goes at the top right.
                            val adLoader = AdLoader.Builder(ctx, adId)
                                .forNativeAd(NativeAdCallback(11))
                                .withAdListener(ScanResultAdListener())
                                .withNativeAdOptions(
                                    NativeAdOptions.Builder()
                                        .setAdChoicesPlacement(
                                            NativeAdOptions.ADCHOICES_TOP_RIGHT
                                        )
                                        .build()
                                )
                                .build()

                            adLoader.loadAd(
                                AdRequest.Builder().build()
                            )
                        } else {
                            Log.i(
                                "admob_native_ad",
                                "NativeAd: Native ad scan is already loaded or loading"
                            )
                        }
                    } else {
                        // Populate only while the fragment is not hidden. Otherwise the ad stays
                        // cached for the next time the view is shown.
                        if (isAdded && !isHidden) {
                            // Populate when view is visible again
                            binding.contentPanel.parentNativeContainer.visibility = View.VISIBLE
                            Log.d("sacnChek", "onScanResultNativeAdLoaded: inside populate else ")
                            // The ad comes from the shared cache on NativeAdHelper, not from this
                            // fragment.
                            val ad = NativeAdHelper.scanResultNativeAd
                            val banner = binding.contentPanel.parentNativeContainer
                            val container = binding.contentPanel.admobNativeContainer
                            NativeAdHelper.populateNativeAdView(
                                ad,
                                ctx,
                                banner,
                                container,
                                100,
                                "scanned_view"
                            )
                            // Cleared after it is shown, so the next view creation finds no cached
                            // ad and requests a fresh one.
                            NativeAdHelper.scanResultNativeAd = null
                        } else {
                            // When hidden, the cached ad is kept for a later view creation.
                            Log.d(
                                "sacnChek",
                                "onScanResultNativeAdLoaded: inside populate else not visible "
                            )
                        }

                    }
                }
            }
        } else
            binding.contentPanel.adContainer.visibility = View.GONE
        binding.resultActions.apply {
            val btn = btn1
            btn.setImageResource(R.drawable.img_input_usb)
            val btn2 = btn2
            btn2.setImageResource(R.drawable.ic_note_add)
            label.visibility = View.GONE
            label2.visibility = View.GONE
            val deleteIcon = deleteIcon
            deleteIcon.visibility = View.VISIBLE
            firstRowParent.visibility = View.VISIBLE
            secondRowParent.visibility = View.VISIBLE
            // deleteIcon also carries the favourite state set in runFavoriteRefresh. Its clicks go
            // to ScanResultClickListener selector 0.
            deleteIcon.setOnClickListener(
                ScanResultClickListener(this@ScanResultFragment, 0)
            )
            // DeleteHistoryAction runs on IO in a new CoroutineScope that is not tied to the
            // fragment's lifecycle, so it keeps running after the user leaves. The launched
            // coroutine's scope is passed to it.
            btn.setDebouncedClickListener(
                requireContext(),
                "Delete Scan Result Button",
                { CoroutineScope(Dispatchers.IO).launch { DeleteHistoryAction(this@ScanResultFragment)(this) } }
            )
            // btn2 gets ScanResultClickListener selector 1.
            btn2.setOnClickListener(
                ScanResultClickListener(this@ScanResultFragment, 1)
            )
        }
        registerBackCallback()
        binding.apply {
            Log.d(
                "on scan result", "init: Scanned QR Type coming ${
                    historyModel?.type
                }"
            )
            if (!fromHistory) {
                // The new model has a null id and empty strings until the lines below fill it.
                val model = QRCodeHistoryModel(null, "", "", "", "", "")
                historyModel = model
                // With no barcode, the value is empty and the type becomes "Clipboard".
                model.value = lastBarcode?.rawValue ?: ""
                val barcode = lastBarcode
                historyModel?.type = if (barcode != null) {
                    getBarcodeTypeName(barcode)
                } else "Clipboard"
                logEvent("Scanned QR Type ${historyModel?.type}")
                historyModel?.tag = scannedLabel
                // The time shown is the moment this view was created, formatted by
                // formatTimestamp.
                historyModel?.time = formatTimestamp(Calendar.getInstance().timeInMillis)
            } else {
                Log.d(
                    "on scan result", "init: Scanned QR Type coming ${
                        historyModel?.type
                    }"
                )
                // Dispatchers.Main posts the block, so LoadScanResultState starts only after
                // onViewCreated returns. The labels set below are therefore filled from the model
                // as it was passed in.
                CoroutineScope(Dispatchers.Main).launch(
                    block = LoadScanResultState(this@ScanResultFragment, null)
                )
            }

            result.text = historyModel?.value
            d_2.u(this, "qrCodeModelvalue===${historyModel?.value}")
            // A history entry uses its stored type. A fresh scan recomputes the type from
            // lastBarcode, so without a barcode the label is null and resultType shows empty text.
            val tagName = if (fromHistory) {
                historyModel?.type
            } else {
                val barcode = lastBarcode
                if (barcode != null) {
                    getBarcodeTypeName(barcode)
                } else null
            }
            resultType.text = tagName
            time.text = historyModel?.time
            // The note appears only when it is non-empty. Otherwise its visibility stays as the
            // layout sets it.
            if (historyModel?.note.isNullOrEmpty().not()) {
                note.visibility = View.VISIBLE
                note.text = historyModel?.note
            }

            // Only a fresh scan that has not been saved during this view starts the save on IO.
            if (!fromHistory && !isDataLoaded) {
                CoroutineScope(Dispatchers.IO).launch(
                    block = SaveScanResultState(this@ScanResultFragment, null)
                )
            }

            if (this@ScanResultFragment.view != null) {
                // Launched for history entries as well as fresh scans. It runs on IO, beside
                // SaveScanResultState.
                CoroutineScope(Dispatchers.IO).launch {
                    this@ScanResultFragment.HistoryStateCheck()
                }
            }

            Log.i("MyTestingTag", "init: ${historyModel}, ${fromHistory}")

            // btnView runs ScanResultAction selector 7.
            btnView.setDebouncedClickListener(
                requireContext(),
                "ViewCodeFromScanResult",
                ScanResultAction(this@ScanResultFragment, 7)
            )
            // This is the default open action. Some result types below replace it.
            btnOpen.setDebouncedClickListener(
                requireContext(), "OpenQRResult",
                ScanResultAction2(this, this@ScanResultFragment, 3)
            )

            // btnCopyUrl and btnProductShare get ScanResultClickListener selectors 2 and 3.
            btnCopyUrl.setOnClickListener(
                ScanResultClickListener(this@ScanResultFragment, 2)
            )

            // Web search and translate both use ScanResultSearchListener, with selectors 1 and 3.
            btnSearchWeb.setOnClickListener(
                ScanResultSearchListener(this@ScanResultFragment, 1)
            )
            btnProductShare.setOnClickListener(
                ScanResultClickListener(this@ScanResultFragment, 3)
            )
            btnTranslate.setOnClickListener(
                ScanResultSearchListener(this@ScanResultFragment, 3)
            )
        }

        // Set up the open button for the shown result type
        when (binding.resultType.text.toString()) {
            "Contact" -> {
                // The match is on the label text on screen. Types in the long empty branch, an
                // empty label or any unlisted name keep the default open action.
                binding.btnOpen.text = getString(R.string.add_to_contact)
                binding.btnOpen.setDebouncedClickListener(
                    requireContext(),
                    analyticEvent = "Add to Contacts Button",
                    onClickAction = ScanResultAction(this, 0)
                )
            }

            "Event" -> {
                binding.btnOpen.text = getString(R.string.add_to_calender)
                binding.btnOpen.setDebouncedClickListener(
                    requireContext(),
                    analyticEvent = "Add to Calender Button",
                    onClickAction = ScanResultAction(this, 2)
                )
            }

            "Email" -> {
                binding.btnOpen.text = getString(R.string.send_email)
                binding.btnOpen.setDebouncedClickListener(
                    requireContext(),
                    analyticEvent = "Send Email Button",
                    onClickAction = ScanResultAction(this, 3)
                )
            }

            "Location" -> {
                binding.btnOpen.text = getString(R.string.show_on_map)
                binding.btnOpen.setDebouncedClickListener(
                    requireContext(),
                    analyticEvent = "Show Location Button",
                    onClickAction = ScanResultAction(this, 1)
                )
            }

            "WiFi" -> {
                // WiFi gets ScanResultAction2 selector 0, with the binding given first.
                binding.btnOpen.text = getString(R.string.connect)
                binding.btnOpen.setDebouncedClickListener(
                    requireContext(),
                    analyticEvent = "Connect to wifi",
                    onClickAction = ScanResultAction2(
                        binding,
                        this, 0
                    )
                )
            }

            "App" -> {
                // App gets ScanResultAction2 selector 2, with this fragment given first.
                binding.btnOpen.text = getString(R.string.open_on_playstore)
                binding.btnOpen.setDebouncedClickListener(
                    requireContext(),
                    analyticEvent = "Open On PlayStore Button",
                    onClickAction = ScanResultAction2(
                        this,
                        binding, 2
                    )
                )
            }

            "PDF417", "CodaBar", "Code128", "Website", "DataMatrix", "ITF", "SMS", "EAN8", "Text",
            "UPCA", "UPCE", "Aztec", "EAN13", "Product", "Code39", "Code93" -> {

            }

            "Dailymotion", "Vimeo", "Facebook", "Youtube", "Twitter", "Whatsapp", "Instagram" -> {
                // The analytics event name includes the shown type, e.g. "Open App Button
                // Youtube".
                binding.btnOpen.text = getString(R.string.open_app)
                binding.btnOpen.setDebouncedClickListener(
                    requireContext(),
                    analyticEvent = "Open App Button ${binding.resultType.text}",
                    onClickAction = ScanResultAction2(
                        this,
                        binding, 1
                    )
                )
            }

            "Clipboard" -> {
                // Reached only when the label text is "Clipboard", which happens only for a
                // history entry stored with that type.
                binding.btnOpen.visibility = View.GONE
            }
        }
        val item = lastBarcode
        // Only true when a last barcode exists and its value type is exactly 5 (product); with no
        // barcode, including the Clipboard case, it stays false.
        isOpenable = item != null && item.valueType == 5
    }

    fun navigateBack() {
        // The current destination is logged before the lookups below.
        d_2.u(this, "DELETE_debugcallback__BACK====${findNavController().currentDestination}")
        // A detached fragment has no nav controller, so nothing happens.
        val navController = if (isAdded) findNavController() else null
        navController?.apply {
            val topBack = currentBackStackEntry
            // Acts only when this screen is on top of the back stack, so a call after navigating
            // away does nothing.
            if (topBack != null && topBack.destination.id == R.id.scanResultFragment) {
                // This check only logs; it does not change the navigation below.
                if (this@ScanResultFragment.isVisible && !this@ScanResultFragment.isDetached) {
                    d_2.u(this@ScanResultFragment, "DELETE_debugcallback____visible")
                }
                // HistoryFragment.menuVisible is read statically. When true, back navigates
                // forward to the scan selection screen instead of popping this one.
                if (HistoryFragment.menuVisible) {
                    this@ScanResultFragment.findNavController()
                        .navigate(R.id.scanSelectionFragment, null, null)
                } else
                    this@ScanResultFragment.findNavController().popBackStack()
            }
        }
    }


    fun registerBackCallback() {
        d_2.u(this, "backPresssed0")
        // Each call builds a new FragmentBackPressCallback with selector 9. viewLifecycleOwner
        // throws if the fragment has no view at that moment.
        callback = FragmentBackPressCallback(this, 9)
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            callback
        )
    }


}
