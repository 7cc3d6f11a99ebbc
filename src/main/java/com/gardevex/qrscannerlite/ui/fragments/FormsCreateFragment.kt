package com.gardevex.qrscannerlite.ui.fragments

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.backpress.DialogHost
import app.backpress.FormsCreateAction
import app.backpress.FormsCreateListener
import app.backpress.FragmentBackPressCallback
import app.main.createdLabel
import app.main.formatTimestamp
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.gardevex.qrscannerlite.model.QrCode
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import databinding.FormsCreateBinding
import kotlinx.coroutines.launch
import sheets.PermissionSheetBinding
import java.util.Calendar

/**
 * The create form of one QR type ("selectedType"): the user fills the fields of that type and the
 * generate button (FormsCreateAction kind 0) encodes them, saves the code to history and opens its
 * preview.
 */
class FormsCreateFragment : DialogHost() {

    lateinit var binding: FormsCreateBinding
    var qrCode: QrCode? = null
    var pendingDialog: BottomSheetDialog? = null
    var consentDialog: BottomSheetDialog? = null

    val lazyClipboardState = lazy(FormsCreateAction(this, 1))
    val lazyLauncherState = lazy(FormsCreateAction(this, 2))
    val lazyLocationState = lazy(FormsCreateAction(this, 3))

    /** Asks for coarse and fine location for the Location form. */
    val activityLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            FormsCreateListener(this, 1).onActivityResult(it)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FormsCreateBinding.inflate(inflater, container, false)
        logFragment("forms_create_fragment")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        qrCode = arguments?.getParcelable("selectedType")
        showForm(qrCode?.name)
        binding.toolbar.tvTitle.text = qrCode?.name
        binding.toolbar.btnBack.visibility = View.VISIBLE
        binding.toolbar.btnBack.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.btnGenerate.setOnClickListener { FormsCreateAction(this, 0).invoke() }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, FragmentBackPressCallback(this, 3))
    }

    /** Shows only the form of the QR type [name] (the groups FormsCreateAction reads for it). */
    private fun showForm(name: String?) {
        val b = binding
        val forms = listOf(
            b.stubOne.root, b.toggleOne.root, b.footerView.root, b.dataLabel.root, b.iconView.root,
            b.appView.root, b.toggleTwo.root, b.badgeView.root, b.stubTwo.root, b.summaryView.root,
            b.actionView.root, b.stubThree.root, b.stubFour.root, b.headerView.root, b.captionView.root,
            b.toggleFour.root
        )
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
        forms.forEach { it.visibility = if (it === shown) View.VISIBLE else View.GONE }
        if (name == "Location") b.toggleFour.root.visibility = View.VISIBLE
    }

    fun logButtonClick(name: String) {
        logEvent(name)
    }

    /** Saves [content] of the given [type] as a created code and opens its preview. */
    fun generateQrCode(content: String, type: String) {
        val model = QRCodeHistoryModel(
            null, type, content, "", createdLabel,
            formatTimestamp(Calendar.getInstance().timeInMillis)
        )
        val activity = activity
        lifecycleScope.launch {
            if (activity is MainActivity) {
                model.id = activity.qrCodeHistoryDao.insert(model).toInt()
            }
            if (isAdded) {
                findNavController().navigate(R.id.previewQRFragment, bundleOf("qrCodeModel" to model))
            }
        }
    }

    /** Explains why location is needed; allow asks again (LocationPermissionAction). */
    fun showLocationPermissionDialog() {
        val activity = activity ?: return
        val sheet = PermissionSheetBinding.inflate(layoutInflater)
        consentDialog = BottomSheetDialog(activity, R.style.BottomSheetDialogTheme).apply {
            setContentView(sheet.root)
            show()
        }
        sheet.allowBtn.setOnClickListener {
            consentDialog?.dismiss()
            activityLauncher.launch(
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            )
        }
        sheet.btnDeny.setOnClickListener { consentDialog?.dismiss() }
        sheet.btnClose.setOnClickListener { consentDialog?.dismiss() }
    }

    /** Navigates with [actionId] only while this screen ([destinationId]) is the current one. */
    fun safeNavigate(actionId: Int, destinationId: Int) {
        val navController = findNavController()
        if (navController.currentDestination?.id == destinationId) {
            navController.navigate(actionId)
        }
    }

    companion object {
        /** Two-digit, zero-padded form of [value] (5 -> "05"). */
        @JvmStatic
        fun twoDigits(value: Int): String = if (value < 10) "0$value" else value.toString()
    }
}
