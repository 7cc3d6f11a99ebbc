/*
 * Runs one of several UI or serialization actions, chosen by caseIndex, so one Function0 type can
 * serve as many small callbacks. Each case reads primaryArg and secondaryArg through the casting
 * getters below, so the caller must pass the types that case expects or invoke throws
 * ClassCastException. Most cases drive screens: the app-bar menu, location and storage permission
 * sheets, camera start, purchases, and QR colour, gradient and background-image choices. Cases 6
 * to 8 instead build kotlinx.serialization descriptors and a map of alternative JSON names. No
 * state is kept between calls; each invoke uses only its constructor arguments and shared app
 * state.
 */
package app.ui.tasks

import ads.AdState
import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import analytics.Analytics
import app.backpress.EditQrClickListener
import app.backpress.FormsCreateAction
import app.backpress.GradientButtonClickListener
import app.backpress.LoadingTimeoutRunnable
import app.backpress.LocationPermissionAction
import app.backpress.PreviewActionHandler
import app.backpress.LaunchPreviewRunnable as PreviewSaveRunnable
import app.backpress.QrBackgroundBitmapCallback
import app.backpress.QrStyleBitmapCallback
import app.backpress.StoragePermissionAction
import app.callbacks2.BillingHelper
import app.callbacks2.MultiListener as TaskCompleteListener
import app.colorpicker.ColorChangeListener
import com.google.android.material.bottomsheet.BottomSheetDialog as PermissionDialog
import app.style.EditQrState
import app.listeners.TaskEventListener
import app.main.currentLanguage
import app.main.isScanning
import app.main.setDebouncedClickListener
import colorpicker.ParsedContact
import androidx.appcompat.widget.PopupMenu as PopupMenuWrapper
import prefs.AppPreferences
import app.qrcode.ui.ColorAdapter
import app.qrcode.ui.ColorViewHolder
import app.qrcode.ui.GradientColorAdapter
import app.qrcode.ui.ImageColorAdapter
import app.qrcode.ui.ImageViewHolder
import app.qrcode.ui.ItemViewHolder
import databinding.LayoutAppBarBinding as ContactRow
import app.runnables.PreviewImageRunnable
import app.style2.BackgroundColor
import app.style2.ForegroundColor
import app.ui.binding.ClientFactory
import app.ui.binding.ScannerBinding
import views.ViewFinder
import com.android.billingclient.api.BillingFlowParams
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.element
import com.funsol.iap.billing.model.ErrorType
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.GoogleMap
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.colorpicker.ColorPickerView
import com.gardevex.qrscannerlite.gradientview.GradientView
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment
import com.gardevex.qrscannerlite.ui.fragments.FormsCreateFragment
import com.gardevex.qrscannerlite.ui.fragments.PreviewQRFragment
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CameraFragment
import com.gardevex.qrscannerlite.ui.fragments.new_premium.NewPremiumOne
import com.gardevex.qrscannerlite.ui.fragments.new_premium.PremiumDiscountScreen

/**
 * The opt-ins are needed by the descriptor-building cases, which call buildSerialDescriptor and
 * read element annotations.
 */
@OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)
class UiActionTask(
    val caseIndex: Int,
    val primaryArg: Any?,
    val secondaryArg: Any?
) : Function0<Any?> {

    /**
     * Each getter casts again on every access, so a wrong argument type fails only when the case
     * that reads it runs, and getters that the chosen case does not use are never evaluated.
     */
    private val primaryActivity get() = primaryArg as MainActivity
    private val secondaryContactRow get() = secondaryArg as ContactRow
    private val primaryForms get() = primaryArg as FormsCreateFragment
    private val primaryPreview get() = primaryArg as PreviewQRFragment
    private val primaryCameraFrag get() = primaryArg as CameraFragment
    private val secondaryScannerBinding get() = secondaryArg as ScannerBinding
    private val primaryPremium get() = primaryArg as NewPremiumOne
    private val primaryPremiumDiscount get() = primaryArg as PremiumDiscountScreen
    private val secondaryActivity get() = secondaryArg as FragmentActivity
    @Suppress("UNCHECKED_CAST")
    private val primaryEnumValues get() = primaryArg as Array<out Enum<*>>
    /**
     * Only that secondaryArg is a List is checked at this cast; the types of its elements are not.
     */
    @Suppress("UNCHECKED_CAST")
    private val secondaryAnnotations get() = secondaryArg as List<Annotation>
    private val primarySerialName get() = primaryArg as String
    private val secondarySerialName get() = secondaryArg as String
    private val primaryDescriptor get() = primaryArg as SerialDescriptor
    /**
     * The adapter and holder getters feed cases 9, 10 and the final case, which read only the
     * adapter's fragment and the holder's absoluteAdapterPosition.
     */
    private val primaryGradientColor get() = primaryArg as GradientColorAdapter
    private val secondaryItemViewHolder get() = secondaryArg as ItemViewHolder
    private val primaryColor get() = primaryArg as ColorAdapter
    private val secondaryColor get() = secondaryArg as ColorViewHolder
    private val primaryImageColor get() = primaryArg as ImageColorAdapter
    /**
     * Typed as the base ViewHolder because the image case reads nothing but
     * absoluteAdapterPosition from it.
     */
    private val secondaryImage get() = secondaryArg as androidx.recyclerview.widget.RecyclerView.ViewHolder

    /**
     * Cases 6, 7 and 8 return the built descriptor or name map; every other case returns Unit. Any
     * index not matched, including negatives, falls through to the background-image case at the
     * end.
     */
    override fun invoke(): Any? {
        return when (caseIndex) {

            0 -> {
                val row = secondaryContactRow
                val activity = primaryActivity
                // Outside selection mode (false) the first menu is anchored on btn2. Any other
                // value, including null, shows the second menu anchored on llBtn2.
                if (currentLanguage.getValue() == false) {
                    // Both popups get the same gravity, attribute and style arguments; only the
                    // anchor view, the menu resource and the listener's mode value differ.
                    val popup = PopupMenuWrapper(activity, row.btn2, 8388613, 0, 2132083043)
                    popup.inflate(2131689473)
                    // MainActivityListener gets the activity and mode 1 here; the second menu's
                    // listener differs only in getting mode 2.
                    popup.setOnMenuItemClickListener(MainActivityListener(activity, 1))
                    // Shown only if not already showing; with no anchor view PopupMenu.show()
                    // throws (it makes both checks).
                    popup.show()
                } else {
                    val popup = PopupMenuWrapper(activity, row.llBtn2, 8388613, 0, 2132083043)
                    popup.inflate(2131689474)
                    val menu = popup.menu
                    // isScanning is read when the menu opens, so the item title is not updated
                    // while the menu is already showing.
                    if (isScanning) {
                        menu.findItem(2131363707).setTitle(activity.getString(2132018357))
                    } else {
                        menu.findItem(2131363707).setTitle(activity.getString(2132018136))
                    }
                    popup.setOnMenuItemClickListener(MainActivityListener(activity, 2))
                    popup.show()
                }
                Unit
            }

            // Gets the current location onto the map of FormsCreateFragment when permission is
            // held and a provider is on; otherwise it opens a permission bottom sheet.
            1 -> {
                primaryForms.run {
                    // activity is null when the fragment is detached; only a MainActivity host can
                    // take the direct location path.
                    val context = activity
                    if (context != null && context is MainActivity) {
                        val coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        val fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        // Coarse and fine results must both equal 0 to take the direct path; if
                        // either differs, control drops to the permission sheet below.
                        if (coarse == 0 && fine == 0) {
                            // Each provider check is wrapped on its own, so an exception reading
                            // one provider is logged and counts as that provider off without
                            // skipping the other.
                            val gpsOn = try { (lazyLocationState.value as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER) }
                            catch (e: Exception) { Log.d("location", "getCurrentLocation: 1, ", e); false }
                            val netOn = try { (lazyLocationState.value as LocationManager).isProviderEnabled(LocationManager.NETWORK_PROVIDER) }
                            catch (e: Exception) { Log.d("location", "getCurrentLocation: 2, ", e); false }
                            // With both providers off only the message is shown; the next
                            // condition is its exact complement, so exactly one of the two runs.
                            if (!gpsOn && !netOn) showMessage(getString(R.string.sorry_could_not_get_any_current_location))
                            if (gpsOn || netOn) {
                                // secondaryArg is a Ref.ObjectRef shared with the caller, so the
                                // map it holds is read now, not when the task was built; a null
                                // map skips the location lookup.
                                val map = (secondaryArg as kotlin.jvm.internal.Ref.ObjectRef<*>).element as GoogleMap?
                                if (map != null && (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == 0
                                            || ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == 0)) {
                                    (lazyLauncherState.value as FusedLocationProviderClient).lastLocation
                                        .addOnCompleteListener(TaskCompleteListener(10, this, map) as com.google.android.gms.tasks.OnCompleteListener<android.location.Location>)
                                        .addOnCanceledListener(TaskEventListener(7))
                                        .addOnFailureListener(TaskEventListener(8))
                                }
                            }
                            // Returning here keeps the permission sheet from showing once
                            // permission is held, even if no location was fetched.
                            return Unit
                        }
                    }
                    // Without an activity or location permission, ask for it in a bottom sheet
                    val ctx = activity ?: return Unit
                    // The sheet is inflated without a parent and each required child is checked in
                    // turn; i tracks the ID being checked, so if btnDeny is absent, i holds
                    // btnDeny's ID when the checks stop.
                    val inflated = layoutInflater.inflate(R.layout.bottom_sheet_location, null, false)
                    var i = R.id.btnAllow
                    val allow = ViewFinder.findChildViewById(R.id.btnAllow, inflated) as TextView?
                    if (allow != null) {
                        i = R.id.btnClose
                        val close = ViewFinder.findChildViewById(R.id.btnClose, inflated) as ImageView?
                        if (close != null) {
                            i = R.id.btnDeny
                            val deny = ViewFinder.findChildViewById(R.id.btnDeny, inflated) as TextView?
                            if (deny != null) {
                                i = R.id.contentContainer
                                // contentContainer, locationImg, tvDescription and tvTitle are
                                // only checked for presence; nothing below uses them.
                                if (ViewFinder.findChildViewById(R.id.contentContainer, inflated) as TextView? != null) {
                                    i = R.id.locationImg
                                    if (ViewFinder.findChildViewById(R.id.locationImg, inflated) as ImageView? != null) {
                                        i = R.id.tvDescription
                                        if (ViewFinder.findChildViewById(R.id.tvDescription, inflated) as TextView? != null) {
                                            i = R.id.tvTitle
                                            if (ViewFinder.findChildViewById(R.id.tvTitle, inflated) as TextView? != null) {
                                                val root = inflated as ConstraintLayout
                                                ClientFactory()
                                                // The sheet is stored in the fragment's
                                                // pendingDialog, and the following calls reach it
                                                // through that nullable field.
                                                pendingDialog = PermissionDialog(ctx, R.style.AppBottomSheetDialogTheme).apply {
                                                    setContentView(root)
                                                }
                                                pendingDialog?.window?.let { com.apm.insight.e.a.c_2.t(it, 0) }
                                                // Not cancelable, so back presses and outside taps
                                                // do not close it; only its buttons or code can.
                                                pendingDialog?.setCancelable(false)
                                                pendingDialog?.show()
                                                // loc_count (0 if never stored) is wrapped in an
                                                // IntRef so LocationPermissionAction gets a mutable
                                                // counter it shares with this call.
                                                val count = kotlin.jvm.internal.Ref.IntRef().apply {
                                                    element = AppPreferences.sharedPreferences.getInt("loc_count", 0)
                                                }
                                                // AdState.enabled is set false before the listeners
                                                // are attached; nothing in this case sets it back.
                                                AdState.enabled = false
                                                pendingDialog?.behavior?.state = 3
                                                // Clicks go through setDebouncedClickListener with
                                                // the context; Allow gets the fragment, the counter
                                                // and the context, while Close and Deny share
                                                // FormsCreateAction with modes 5 and 6.
                                                allow.setDebouncedClickListener(ctx, action = LocationPermissionAction(this, count, ctx, 0))
                                                close.setDebouncedClickListener(ctx, action = FormsCreateAction(this, 5))
                                                deny.setDebouncedClickListener(ctx, action = FormsCreateAction(this, 6))
                                                // A dismiss listener runs on every dismissal,
                                                // including those caused by the buttons; this sheet
                                                // uses mode 2.
                                                pendingDialog?.setOnDismissListener(DialogDismissListener(2))
                                                return Unit
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached only when a required view is missing; getResourceName turns the last
                    // checked ID in i into its resource name for the message.
                    throw NullPointerException("Missing required view with ID: ${inflated.resources.getResourceName(i)}")
                }
            }

            // Chooses how to act on the preview image of PreviewQRFragment by API level and
            // write-storage permission.
            2 -> {
                primaryPreview.run {
                    when {
                        // Above API 29 no storage permission is checked; posting to imagePreview
                        // runs the runnable later from the view's message queue.
                        Build.VERSION.SDK_INT > 29 -> getBinding().imagePreview.post(PreviewSaveRunnable(this, 0))
                        // This branch needs a MainActivity host and a write-storage result equal
                        // to 0; a non-null host that fails either test falls to the sheet below.
                        activity != null && activity is MainActivity &&
                            ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0 -> {
                            // In this branch secondaryArg must be a non-null ContactRow, or the !!
                            // below throws.
                            val row = secondaryArg as ContactRow?
                            com.bumptech.glide.d_2.u(row!!, "checkWriteStoragePermissiondebug1")
                            getBinding().imagePreview.post(PreviewImageRunnable(4, row, this))
                        }
                        else -> activity?.let { ctx ->
                            val dlg = sheets.PermissionSheetBinding.inflate(layoutInflater)
                            // Same sheet pattern as the location case, but kept in loadingDialog
                            // and counted with save_count.
                            loadingDialog = PermissionDialog(ctx, R.style.AppBottomSheetDialogTheme).apply {
                                setContentView(dlg.root)
                            }
                            loadingDialog?.window?.let { com.apm.insight.e.a.c_2.t(it, 0) }
                            loadingDialog?.setCancelable(false)
                            loadingDialog?.show()
                            val count = kotlin.jvm.internal.Ref.IntRef().apply { element = AppPreferences.sharedPreferences.getInt("save_count", 0) }
                            AdState.enabled = false
                            loadingDialog?.behavior?.state = 3
                            (dlg.allowBtn as TextView).setDebouncedClickListener(ctx, action = StoragePermissionAction(this, count, ctx, 0))
                            (dlg.btnClose as ImageView).setDebouncedClickListener(ctx, action = PreviewActionHandler(this, 0))
                            (dlg.btnDeny as TextView).setDebouncedClickListener(ctx, action = PreviewActionHandler(this, 1))
                            // Dismiss mode 7 here, against mode 2 for the location sheet.
                            loadingDialog?.setOnDismissListener(DialogDismissListener(7))
                        }
                    }
                }
                // Every branch returns Unit, including a null activity that shows nothing.
                Unit
            }

            // Starts or reveals the camera controls after an optional interstitial ad.
            3 -> {
                // The ad is requested only when ads are not disabled and the fragment is attached;
                // its callback is empty, so the steps below do not wait for the ad.
                if (!AdState.adsDisabled) {
                    primaryCameraFrag.activity?.let { AdState.showInterstitialAd(it, {}, 6) }
                }
                // CameraOnStart is written true on every call, before the panel check, using an
                // asynchronous apply.
                AppPreferences.sharedPreferences.edit().putBoolean("CameraOnStart", true).apply()
                secondaryScannerBinding.run {
                    // When the control panel's visibility is 0 it is set to 8 and group to 0
                    // instead of starting the camera; initCamera runs only when the panel's
                    // visibility was not 0.
                    if (controlPanel.visibility == 0) {
                        controlPanel.visibility = 8
                        group.visibility = 0
                    } else {
                        primaryCameraFrag.initCamera()
                    }
                }
                Unit
            }

            // Starts a subscription from NewPremiumOne: the yearly plan when themeMode is 1, the
            // monthly plan for any other value. Each call builds a new BillingHelper on the same
            // activity.
            4 -> primaryPremium.run {
                if (themeMode == 1) {
                    // The offer's price is looked up first; a null or blank price makes the yearly
                    // plan fall back to an empty offer ID.
                    val price = BillingHelper(secondaryActivity).getProductPriceInfo("qryearlyplannew", "qryearlynew50off")?.price
                    when {
                        // isBlank already covers a length of 0, so the non-blank test alone
                        // decides this branch.
                        price != null && !price.isBlank() && price.length != 0 ->
                            BillingHelper(secondaryActivity).subscribe(secondaryActivity, "qryearlyplannew", "qryearlynew50off")
                        else -> BillingHelper(secondaryActivity).subscribe(secondaryActivity, "qryearlyplannew", "")
                    }
                } else {
                    BillingHelper(secondaryActivity).subscribe(secondaryActivity, "qrmonthlyplannew", "")
                }
                Unit
            }

            5 -> primaryPremiumDiscount.run {
                // A selectedPlan other than monthly, yearly or lifetime starts no purchase.
                when (selectedPlan) {
                    "monthly" -> BillingHelper(secondaryActivity).subscribe(secondaryActivity, "qrmonthlyplannew", "")
                    "yearly" -> BillingHelper(secondaryActivity).subscribe(secondaryActivity, "qryearlyplannew", "qryearlynew50off")
                    "lifetime" -> {
                        // The lifetime product is bought as a one-time in-app product, so its
                        // billing flow is built here from product details instead of through
                        // subscribe.
                        val bh = BillingHelper(secondaryActivity)
                        val prod = "qr_lifetime"
                        val client = bh.billingClient
                        // A null billing client reports SERVICE_DISCONNECTED to the listener, if
                        // there is one, and launches nothing.
                        if (client == null) {
                            bh.log("Error: Billing client is null.")
                            bh.billingListener?.onError(ErrorType.SERVICE_DISCONNECTED)
                        } else {
                            // Details are looked up with an empty offer ID and the inapp type;
                            // null means no details are loaded for qr_lifetime, reported as
                            // PRODUCT_NOT_EXIST.
                            val details = bh.getProductDetails(prod, "", "inapp")
                            if (details != null) {
                                // A single ProductDetailsParams without an offer token, since
                                // one-time products take none.
                                val params = listOf(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(details).build()
                                )
                                val flow = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(params)
                                    .setIsOfferPersonalized(false).build()
                                // The purchase outcome is not returned by this case; the log line
                                // follows the launch call.
                                client.launchBillingFlow(secondaryActivity, flow)
                                bh.log("Initiating purchase for IN-APP product: $prod")
                            } else {
                                bh.log("Error: IN-APP product details missing for product ID: $prod")
                                bh.billingListener?.onError(ErrorType.PRODUCT_NOT_EXIST)
                            }
                        }
                    }
                }
                Unit
            }

            // The descriptor of an enum serializer: one element per entry of the enum values,
            // each named after its entry. (The library's EnumSerializer and EnumDescriptor are
            // internal, so it is built through the public descriptor builder.)
            6 -> {
                // For an enum with entries A and B under the serial name Color, the result has
                // elements A and B in array order, with descriptors named Color.A and Color.B.
                val values = primaryEnumValues
                buildSerialDescriptor(secondarySerialName, SerialKind.ENUM) {
                    for (e in values) {
                        // Each entry's own descriptor is an empty OBJECT with no elements.
                        element(e.name, buildSerialDescriptor("$secondarySerialName.${e.name}", StructureKind.OBJECT))
                    }
                }
            }

            // The descriptor of an object serializer, carrying the object's annotations.
            7 -> buildSerialDescriptor(primarySerialName, StructureKind.OBJECT, *emptyArray<SerialDescriptor>()) {
                // The annotations list is used as given; the descriptor has no elements, so its
                // elementsCount is 0.
                annotations = secondaryAnnotations
            }

            // Maps every alternative JSON name to the index of the element declaring it, and
            // rejects a name claimed twice.
            8 -> {
                // A LinkedHashMap keeps names in the order the elements and their annotations are
                // read.
                val builder = LinkedHashMap<String, Int>()
                val serial = primaryDescriptor
                for (i in 0 until serial.elementsCount) {
                    // Only the first JsonNames annotation on an element counts, because
                    // firstNotNullOfOrNull stops at the first non-null result.
                    val names = serial.getElementAnnotations(i).firstNotNullOfOrNull { jsonNames(it) }
                    if (names != null) {
                        for (name in names) {
                            // If element 0 lists "id" and element 2 also lists "id", the check at
                            // i = 2 finds "id" mapped to 0 and throws naming both elements; a name
                            // repeated inside one element's own list also throws, naming that
                            // element twice.
                            if (name in builder) {
                                // The message says "enum value" for enum descriptors and
                                // "property" for every other kind.
                                val kind = if (serial.kind == SerialKind.ENUM) "enum value" else "property"
                                val prev = builder.getValue(name)
                                throw SerializationException(
                                    "The suggested name '$name' for $kind ${serial.getElementName(i)} is already one of the names for $kind " +
                                    "${serial.getElementName(prev)} in $serial"
                                )
                            }
                            builder.put(name, i)
                        }
                    }
                }
                // An empty result returns emptyMap() instead of the builder; otherwise the
                // LinkedHashMap itself is returned.
                if (builder.isEmpty()) emptyMap() else builder
            }

            // Handles a tap in the solid colour list: position 0 opens a custom colour picker, and
            // any later position restyles the QR with that colour.
            9 -> {
                // Only the analytics event name depends on isColorsScreen; the styling below does
                // not.
                if (EditQrFragment.isColorsScreen) {
                    Analytics.logEvent("colors_screen_color_changed")
                } else {
                    Analytics.logEvent("qr_background_color_changed")
                }
                // A null fragment stops the case after the analytics event.
                primaryColor.fragment?.let { frag ->
                    val pos = secondaryColor.absoluteAdapterPosition
                    val qr = frag.viewModel
                    Log.i("TAG", "onGradientClicked: " + qr.screenIndex)
                    // absoluteAdapterPosition is NO_POSITION (-1) for a holder being removed; this
                    // range check skips that and any index past colorHexList.
                    if (pos >= 0 && pos < qr.colorHexList.size) {
                        when {
                            // screenIndex 0 changes the foreground and 1 the background; any other
                            // screenIndex does nothing for a colour tap.
                            pos > 0 -> when (qr.screenIndex) {
                                0 -> {
                                    val color = qr.colorHexList[pos]
                                    // Tapping position 3 on screen 0 builds
                                    // ForegroundColor(colorHexList[3], null) and keeps the current
                                    // background, logo, shapes and text.
                                    val front = ForegroundColor(color, null)
                                    Log.i("TAG", "onColorClicked: Background Solid = ${qr.background.solidColor}, $color")
                                    // The loading view is shown before generateStyled; the
                                    // callback gets the fragment, view model, new colour, position
                                    // and mode 0.
                                    frag.binding.mainLoadingView.visibility = 0
                                    qr.generateStyled(qr.logo, qr.dotShape, qr.eyeShape, qr.background, front, qr.qrText, QrBackgroundBitmapCallback(frag, qr, front, pos, 0))
                                }
                                1 -> {
                                    val color = qr.colorHexList[pos]
                                    // Background counterpart of the branch above; it keeps the
                                    // current foreground.
                                    val back = BackgroundColor(color, null)
                                    Log.i("TAG", "onColorClicked: Background Solid = ${back.solidColor}, ${qr.foreground.solidColor}")
                                    frag.binding.mainLoadingView.visibility = 0
                                    qr.generateStyled(qr.logo, qr.dotShape, qr.eyeShape, back, qr.foreground, qr.qrText, QrStyleBitmapCallback(frag, qr, back, pos, 0))
                                }
                            }
                            else -> frag.activity?.let { act ->
                                if (act is MainActivity) {
                                    // A new picker sheet is built on each tap and stored in
                                    // frag.colorDialog.
                                    val dialogView = LayoutInflater.from(act).inflate(R.layout.bottom_sheet_colors, null)
                                    val builder = AlertDialog.Builder(act)
                                    builder.setView(dialogView)
                                    frag.colorDialog = builder.create()
                                    frag.colorDialog?.window?.let { com.apm.insight.e.a.c_2.t(it, 0) }
                                    frag.colorDialog?.setCancelable(true)
                                    val picker = dialogView.findViewById<ColorPickerView>(R.id.colorPickerView)
                                    val ok = dialogView.findViewById<Button>(R.id.btnOk)
                                    val cancel = dialogView.findViewById<Button>(R.id.btnCancel)
                                    val preview = dialogView.findViewById<ImageFilterView>(R.id.viewPreviewBgColor)
                                    val hex = dialogView.findViewById<TextView>(R.id.tvHex)
                                    // The chosen colour is held in an ObjectRef that starts at
                                    // #000000 and is passed to both the picker listener and the OK
                                    // listener, so both use one value.
                                    val selected = kotlin.jvm.internal.Ref.ObjectRef<String?>()
                                    selected.element = "#000000"
                                    picker.setOnColorChangedListener(ColorChangeListener(7, preview, hex, selected))
                                    ok.setOnClickListener(ClickDispatcher(4, selected, frag))
                                    cancel.setOnClickListener(EditQrClickListener(frag, 25))
                                    // Any exception from show() is caught and dropped, so the tap
                                    // then has no visible effect.
                                    try {
                                        frag.colorDialog?.show()
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                        }
                    }
                }
                Unit
            }

            // Gradient counterpart of the colour case, using colorStyles and a two-stop picker.
            10 -> {
                if (EditQrFragment.isColorsScreen) {
                    Analytics.logEvent("colors_screen_gradient_changed")
                } else {
                    Analytics.logEvent("qr_background_gradient_changed")
                }
                primaryGradientColor.fragment?.let { frag ->
                    val pos = secondaryItemViewHolder.absoluteAdapterPosition
                    val qr = frag.viewModel
                    Log.i("TAG", "onGradientClicked: " + qr.screenIndex)
                    if (pos >= 0 && pos < qr.colorStyles.size) {
                        when {
                            pos > 0 -> when (qr.screenIndex) {
                                0 -> {
                                    val grad = qr.colorStyles[pos]
                                    val front = ForegroundColor(null, grad)
                                    // A second loading view is shown and a LoadingTimeoutRunnable
                                    // is posted 5000 ms later, with mode 1 here and 2 in the
                                    // background branch.
                                    frag.binding.mainLoadingView1.visibility = 0
                                    frag.binding.mainLoadingView1.postDelayed(LoadingTimeoutRunnable(frag, 1), 5000L)
                                    frag.binding.mainLoadingView.visibility = 0
                                    // The foreground callback gets mode 1 here and the background
                                    // callback mode 2, where the solid colour case passes 0 to
                                    // both.
                                    qr.generateStyled(qr.logo, qr.dotShape, qr.eyeShape, qr.background, front, qr.qrText, QrBackgroundBitmapCallback(frag, qr, front, pos, 1))
                                }
                                1 -> {
                                    val grad = qr.colorStyles[pos]
                                    // The gradient goes in the second argument, with no solid
                                    // colour.
                                    val back = BackgroundColor(null, grad)
                                    frag.binding.mainLoadingView1.visibility = 0
                                    frag.binding.mainLoadingView1.postDelayed(LoadingTimeoutRunnable(frag, 2), 5000L)
                                    frag.binding.mainLoadingView.visibility = 0
                                    qr.generateStyled(qr.logo, qr.dotShape, qr.eyeShape, back, qr.foreground, qr.qrText, QrStyleBitmapCallback(frag, qr, back, pos, 2))
                                }
                            }
                            else -> frag.activity?.let { act ->
                                if (act is MainActivity) {
                                    val dialogView = LayoutInflater.from(act).inflate(R.layout.bottom_sheet_gradients, null)
                                    val builder = AlertDialog.Builder(act)
                                    builder.setView(dialogView)
                                    frag.gradientDialog = builder.create()
                                    frag.gradientDialog?.window?.let { com.apm.insight.e.a.c_2.t(it, 0) }
                                    frag.gradientDialog?.setCancelable(true)
                                    // bgFlag starts true and is passed to the picker listener and
                                    // both stop click listeners.
                                    val bgFlag = kotlin.jvm.internal.Ref.BooleanRef().apply { element = true }
                                    val picker = dialogView.findViewById<ColorPickerView>(R.id.colorPickerView)
                                    val ok = dialogView.findViewById<Button>(R.id.btnOk)
                                    val cancel = dialogView.findViewById<Button>(R.id.btnCancel)
                                    val preview = dialogView.findViewById<ImageFilterView>(R.id.viewPreviewBgColor)
                                    val hex = dialogView.findViewById<TextView>(R.id.tvHex)
                                    val seek2 = dialogView.findViewById<ImageFilterView>(R.id.seek_2)
                                    val btn2 = dialogView.findViewById<ImageFilterView>(R.id.btn_2)
                                    val seek1 = dialogView.findViewById<ImageFilterView>(R.id.seek_1)
                                    val btn1 = dialogView.findViewById<ImageFilterView>(R.id.btn_1)
                                    val gradView = dialogView.findViewById<GradientView>(R.id.strokeGradientView)
                                    val selected = kotlin.jvm.internal.Ref.ObjectRef<String?>()
                                    selected.element = "#000000"
                                    picker.setOnColorChangedListener(ParsedContact(bgFlag, gradView, seek2, seek1, preview, hex, selected))
                                    // The two stop listeners differ only in their last argument: 0
                                    // for seek_2 and 1 for seek_1.
                                    seek2.setOnClickListener(GradientButtonClickListener(bgFlag, btn2, act, btn1, 0))
                                    seek1.setOnClickListener(GradientButtonClickListener(bgFlag, btn2, act, btn1, 1))
                                    // OK gets gradView through ClickDispatcher mode 3, where the
                                    // solid colour picker passes mode 4 with the selected string.
                                    ok.setOnClickListener(ClickDispatcher(3, gradView, frag))
                                    cancel.setOnClickListener(EditQrClickListener(frag, 24))
                                    try {
                                        frag.gradientDialog?.show()
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                        }
                    }
                }
                Unit
            }

            else -> {
                // Reached for any caseIndex not matched above: applies a background image from the
                // image list, or at position 0 opens the system picker for any image.
                Analytics.logEvent("qr_background_imaged_changed")
                primaryImageColor.editFragment?.let { frag ->
                    val pos = secondaryImage.absoluteAdapterPosition
                    val qr = frag.viewModel
                    // Position 0 opens the picker; NO_POSITION (-1) is not 0 but fails the range
                    // check below, so it does nothing.
                    if (pos != 0) {
                        // backgroundImages() is read twice here; index 0 is never applied, since
                        // position 0 opens the picker instead.
                        if (pos >= 1 && pos < EditQrState.backgroundImages().size) {
                            val imgRes = EditQrState.backgroundImages()[pos]
                            // The background gets only an image resource, with no solid colour or
                            // gradient.
                            val back = BackgroundColor(null, null, imgRes, null)
                            frag.binding.mainLoadingView.visibility = 0
                            qr.generateStyled(qr.logo, qr.dotShape, qr.eyeShape, back, qr.foreground, qr.qrText, QrStyleBitmapCallback(frag, qr, back, pos, 1))
                        }
                    } else {
                        val intent = Intent(Intent.ACTION_GET_CONTENT)
                        intent.type = "image/*"
                        // The picked image comes back to the fragment's onActivityResult with
                        // request code 200.
                        frag.startActivityForResult(intent, 200)
                    }
                }
                Unit
            }
        }
    }

    /**
     * The names of a kotlinx.serialization.json.JsonNames annotation (kind 8), or null for any
     * other annotation. The JSON format library is not among this build's libraries, so the
     * annotation is recognised by its class name and its names read through its accessor.
     */
    private fun jsonNames(annotation: Annotation): Array<String>? {
        val type = annotation.annotationClass.java
        // An element annotated JsonNames("uid", "user_id") yields both strings; SerialName or any
        // other annotation returns null and is skipped by firstNotNullOfOrNull.
        if (type.name != "kotlinx.serialization.json.JsonNames") return null
        // On the JVM the annotation's names accessor returns a String array, so this cast holds
        // for a real JsonNames annotation.
        @Suppress("UNCHECKED_CAST")
        return type.getMethod("names").invoke(annotation) as Array<String>
    }
}
