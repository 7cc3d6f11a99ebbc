/*
 * Shows the form of one code type, chosen by the "selectedType" argument, and wires its fields,
 * pickers and helper buttons to listener classes that get this fragment. Generating runs
 * FormsCreateAction kind 0, which hands content and type to generateQrCode. That launches
 * CreateQrHistorySuspend on the IO dispatcher, and showCreatedCode then routes the result by
 * barcode format. createdCode is the state shared by that step, kind 4 and safeNavigate. The lazy
 * holders and the permission launcher are made with the fragment, so they exist before any view.
 */
package com.gardevex.qrscannerlite.ui.fragments

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.ClipboardManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.backpress.CreateQrHistorySuspend
import app.backpress.DatePickerListener
import app.backpress.DialogHost
import app.backpress.FormsCreateAction
import app.backpress.FormsCreateListener
import app.backpress.FormsPickerAction
import app.backpress.FragmentBackPressCallback
import app.backpress.InsertComClickListener
import app.backpress.InsertPrefixClickListener
import app.backpress.InsertSchemeClickListener
import app.backpress.InsertSuffixClickListener
import app.backpress.InsertWwwClickListener
import app.backpress.InsertWwwOrComClickListener
import app.backpress.LocationPermissionAction
import app.backpress.TimeSetListener
import app.main.setDebouncedClickListener
import app.ui.binding.DialogInputBinding
import app.ui.tasks.ClickDispatcher
import app.ui.tasks.UiActionTask
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.gardevex.qrscannerlite.model.QrCode
import com.google.android.gms.maps.GoogleMap
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.zxing.BarcodeFormat
import databinding.FormsCreateBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prefs.AppPreferences
import java.util.Calendar
import kotlin.jvm.internal.Ref

/**
 * The create form of one code type ("selectedType"): the user fills the fields of that type and the
 * generate button (FormsCreateAction kind 0) builds the content, CreateQrHistorySuspend makes its
 * history entry and HistoryRunnable encodes it and goes on with it (showCreatedCode).
 */
class FormsCreateFragment : DialogHost() {

    /**
     * Set in onCreateView; every view access below goes through it.
     */
    lateinit var binding: FormsCreateBinding
    /**
     * Read from arguments in onViewCreated. It is null when the argument is missing, which gives
     * the fallback form and an empty title.
     */
    var qrCode: QrCode? = null
    var pendingDialog: BottomSheetDialog? = null
    /**
     * Holds the last location explanation sheet opened by showLocationPermissionDialog; each
     * showing replaces it.
     */
    var consentDialog: BottomSheetDialog? = null

    /** The code created last, which "next" (FormsCreateAction kind 4) hands to the style editor. */
    var createdCode: QRCodeHistoryModel? = null

    /** The Location form's map once one is shown (MapReadyCallback); current location needs it. */
    val mapRef = Ref.ObjectRef<GoogleMap?>()

    /**
     * Lazy holders, each built on the first read of value with a FormsCreateAction as initializer.
     * Kind 1 must yield a ClipboardManager, because showForm casts it.
     */
    val lazyClipboardState = lazy(FormsCreateAction(this, 1))
    val lazyLauncherState = lazy(FormsCreateAction(this, 2))
    val lazyLocationState = lazy(FormsCreateAction(this, 3))

    /** Asks for coarse and fine location for the Location form. */
    val activityLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // Registered as a property initializer so it exists before the fragment starts, as the
            // result API requires. The granted-permission map goes to FormsCreateListener kind 1.
            FormsCreateListener(this, 1).onActivityResult(it)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to container; the fragment manager adds the returned root.
        binding = FormsCreateBinding.inflate(inflater, container, false)
        logFragment("forms_create_fragment")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        qrCode = arguments?.getParcelable("selectedType")
        val b = binding
        // Picks the visible form before listeners are set; the listeners below are wired on every
        // form, hidden or not.
        showForm(qrCode?.name)
        b.toolbar.tvTitle.text = qrCode?.name
        b.toolbar.btnBack.visibility = View.VISIBLE
        // Goes through the dispatcher, so the back callback added at the end handles the toolbar
        // back as well.
        b.toolbar.btnBack.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        // A new FormsCreateAction is made on each tap.
        b.btnGenerate.setOnClickListener { FormsCreateAction(this, 0).invoke() }
        // Event dates and times open their pickers.
        b.toggleOne.startDate.setOnClickListener { FormsPickerAction(this, b.toggleOne, 1).invoke() }
        // Picker kinds: 1 start date, 2 end date, 3 start time, 0 end time. Each gets the event
        // form binding to read and write its fields.
        b.toggleOne.endDate.setOnClickListener { FormsPickerAction(this, b.toggleOne, 2).invoke() }
        b.toggleOne.startTime.setOnClickListener { FormsPickerAction(this, b.toggleOne, 3).invoke() }
        b.toggleOne.endTime.setOnClickListener { FormsPickerAction(this, b.toggleOne, 0).invoke() }
        // Wi-Fi security menu; current location of the Location form.
        b.captionView.e.setOnClickListener(ClickDispatcher(6, this, b))
        // Registered under the name "current_location". UiActionTask kind 1 gets mapRef, which
        // stays empty until a map is ready.
        b.toggleFour.locationButton.setDebouncedClickListener(requireContext(), "current_location", UiActionTask(1, this, mapRef))
        // The web address helpers ("https://", "www.", ".com") of the single-address forms.
        insertHelpers(b.stubThree) { input, mode -> InsertSchemeClickListener(input, mode) }
        insertHelpers(b.toggleTwo) { input, mode -> InsertComClickListener(input, mode) }
        insertHelpers(b.badgeView) { input, mode -> InsertPrefixClickListener(input, mode) }
        insertHelpers(b.stubTwo) { input, mode -> InsertSuffixClickListener(input, mode) }
        insertHelpers(b.summaryView) { input, mode -> InsertWwwClickListener(input, mode) }
        insertHelpers(b.actionView) { input, mode -> InsertWwwOrComClickListener(input, mode) }
        // Bound to viewLifecycleOwner, so it goes away with the view; kind 3 selects this screen's
        // back handling.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, FragmentBackPressCallback(this, 3))
    }

    /**
     * Gives the group's title, subtitle and hint views one listener each from the factory, with
     * modes 0, 1 and 2 so the listener knows which helper was tapped.
     */
    private fun insertHelpers(input: DialogInputBinding, listener: (DialogInputBinding, Int) -> View.OnClickListener) {
        input.titleView.setOnClickListener(listener(input, 0))
        input.subtitleView.setOnClickListener(listener(input, 1))
        input.hintView.setOnClickListener(listener(input, 2))
    }

    /** Shows only the form of the code type [name] (the groups FormsCreateAction reads for it). */
    private fun showForm(name: String?) {
        val b = binding
        // Every form group, including toggleFour, the current-location group shown only with the
        // Location form.
        val forms = listOf(
            b.stubOne.root, b.toggleOne.root, b.footerView.root, b.dataLabel.root, b.iconView.root,
            b.appView.root, b.toggleTwo.root, b.badgeView.root, b.stubTwo.root, b.summaryView.root,
            b.actionView.root, b.stubThree.root, b.stubFour.root, b.headerView.root, b.captionView.root,
            b.toggleFour.root
        )
        // Example: "WiFi" shows captionView, while null or any unlisted name falls to dataLabel.
        val shown = when (name) {
            "Location" -> b.stubOne.root
            "Event" -> b.toggleOne.root
            "Email" -> b.footerView.root
            "Contact" -> b.iconView.root
            "App" -> b.appView.root
            "Facebook" -> b.toggleTwo.root
            "Instagram" -> b.badgeView.root
            "Twitter" -> b.stubTwo.root
            "Youtube" -> b.summaryView.root
            "Dailymotion" -> b.actionView.root
            "Website" -> b.stubThree.root
            "Whatsapp" -> b.stubFour.root
            "Clipboard" -> b.headerView.root
            "WiFi" -> b.captionView.root
            else -> b.dataLabel.root
        }
        // The identity check hides every group but the chosen one. toggleFour is in the list, so
        // it is hidden here and must be shown again after this line.
        forms.forEach { it.visibility = if (it === shown) View.VISIBLE else View.GONE }
        if (name == "Location") b.toggleFour.root.visibility = View.VISIBLE
        // The Clipboard form starts from the text on the clipboard.
        if (name == "Clipboard") {
            // Reading value runs FormsCreateAction kind 1 once; later reads reuse the same object.
            val clip = (lazyClipboardState.value as ClipboardManager).primaryClip
            // Only the first clip item is used, and coerceToText also turns a uri or intent item
            // into text.
            if (clip != null && clip.itemCount > 0) b.headerView.second.setText(clip.getItemAt(0).coerceToText(context))
        }
    }

    fun logButtonClick(name: String) {
        logEvent(name)
    }

    /** Makes the history entry of [content] of the given [type] (CreateQrHistorySuspend). */
    fun generateQrCode(content: String, type: String) {
        // The routed object is cast to a suspending lambda and run on the IO dispatcher inside
        // lifecycleScope, so it is cancelled when the fragment is destroyed.
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch(Dispatchers.IO, block = CreateQrHistorySuspend(type, content, this, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Goes on with the created code [model] once it encodes (HistoryRunnable): a QR code to the style
     * editor (FormsCreateAction kind 4), whose save puts it in the created history and opens its preview;
     * a code of another [format], which the editor cannot draw, to its preview, which saves it.
     */
    fun showCreatedCode(model: QRCodeHistoryModel, format: BarcodeFormat) {
        // The result can arrive after the fragment has left its activity. It is dropped then,
        // since navigating needs an attached fragment.
        if (!isAdded) return
        // Stored before kind 4 runs, because that action and safeNavigate read createdCode.
        createdCode = model
        if (format == BarcodeFormat.QR_CODE) FormsCreateAction(this, 4).invoke()
        else findNavController().navigate(R.id.previewQRFragment, bundleOf("qrCodeModel" to model))
    }

    /** Date dialog for an event date field; DatePickerListener checks and stores the pick. */
    fun showDatePicker(field: EditText, isStart: Boolean) {
        // Opens on today's date. Calendar.MONTH is zero-based, as DatePickerDialog expects.
        val now = Calendar.getInstance()
        DatePickerDialog(
            requireContext(), DatePickerListener(isStart, this, field),
            now[Calendar.YEAR], now[Calendar.MONTH], now[Calendar.DAY_OF_MONTH]
        ).show()
    }

    /** Time dialog for an event time field; TimeSetListener checks and stores the pick. */
    fun showTimePicker(field: EditText, isStart: Boolean) {
        // Opens on the current time with a 24-hour clock (last argument true).
        val now = Calendar.getInstance()
        TimePickerDialog(
            requireContext(), TimeSetListener(isStart, this, field),
            now[Calendar.HOUR_OF_DAY], now[Calendar.MINUTE], true
        ).show()
    }

    /**
     * Explains again why location is needed after it was refused: allow asks again
     * (LocationPermissionAction kind 1), close and deny dismiss it (FormsCreateAction kind 7).
     */
    fun showLocationPermissionDialog() {
        // Returns without showing anything when the fragment is detached.
        val activity = activity ?: return
        // Inflated without a parent, since setContentView gives the sheet its place in the dialog.
        val sheet = layoutInflater.inflate(R.layout.bottom_sheet_location, null, false)
        consentDialog = BottomSheetDialog(activity, R.style.BottomSheetDialogTheme).apply {
            setContentView(sheet)
            show()
        }
        // The stored "loc_count" is read once, defaulting to 0 when absent, and wrapped in a
        // mutable holder that LocationPermissionAction receives.
        val count = Ref.IntRef().apply { element = AppPreferences.sharedPreferences.getInt("loc_count", 0) }
        sheet.findViewById<TextView>(R.id.btnAllow).setDebouncedClickListener(activity, action = LocationPermissionAction(this, count, activity, 1))
        sheet.findViewById<View>(R.id.btnClose).setDebouncedClickListener(activity, action = FormsCreateAction(this, 7))
        sheet.findViewById<View>(R.id.btnDeny).setDebouncedClickListener(activity, action = FormsCreateAction(this, 7))
    }

    /** Navigates with [actionId], handing on the created code, only while this screen ([destinationId]) is the current one. */
    fun safeNavigate(actionId: Int, destinationId: Int) {
        val navController = findNavController()
        // navigate throws when the action is not valid from the current destination. Checking the
        // id skips a second tap once the first has already navigated.
        if (navController.currentDestination?.id == destinationId) {
            // With no created code, the arguments are null.
            navController.navigate(actionId, createdCode?.let { bundleOf("qrCodeModel" to it) })
        }
    }

    companion object {
        /** Two-digit, zero-padded form of [value] (5 -> "05"). */
        @JvmStatic
        fun twoDigits(value: Int): String = if (value < 10) "0$value" else value.toString()
    }
}
