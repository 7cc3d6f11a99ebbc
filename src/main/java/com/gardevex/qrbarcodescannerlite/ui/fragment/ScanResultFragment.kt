/*
 * Shows the result of one scanned code, taken either from a fresh scan in
 * QrCodeViewModel.scannedBarcode or from a history entry sent by QrCodeViewModel.selectedHistory.
 * onCreateView picks the source and, for a fresh scan, sorts it into a QRType name using substring
 * checks. It then passes type, content and time to populateQrModel, which fills the label and
 * value rows, can insert a history row, and wires the action buttons through setupButtons. Button
 * taps go back into openResult, which builds the intent or navigation for the type. The fields
 * barcode, qrContent, position and isDeleteVisible are set in onCreateView before populateQrModel
 * runs, and the click handlers read them later. onDestroyView clears the shared scan, so the next
 * creation without a new scan takes the history path.
 */
package com.gardevex.qrbarcodescannerlite.ui.fragment

import ads.AdHelper
import ads.InterstitialAdManager
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.provider.ContactsContract
import android.provider.Settings
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import base.BaseFragment
import com.galtevik.scan.barcode.reader.freescanner.R
import com.gardevex.qrbarcodescannerlite.QRType
import com.gardevex.qrbarcodescannerlite.ui.MainActivity
import dao.QrCodeHistoryDao
import databinding.FragmentScanResultBinding
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.QrCodeModel
import prefs.AppPreferences
import utils.DebouncedClickListener
import utils.NativeAdStyle
import viewmodel.QrCodeViewModel

/**
 * Must be hosted by MainActivity, because onCreateView casts activity to it without a check and
 * any other host throws ClassCastException there.
 */
class ScanResultFragment : BaseFragment() {

    /**
     * Read only by generateQrCode, which passes it the image built from the generated bitmap.
     */
    @Inject
    lateinit var scanner: ba.b_2

    /**
     * Checked only for a fresh scan, to decide whether populateQrModel inserts the result into
     * history.
     */
    @Inject
    lateinit var preferences: AppPreferences

    /**
     * Used for both database writes here: the insert of a fresh scan in populateQrModel and the
     * delete by id in confirmDelete. Each runs in its own coroutine on the IO dispatcher.
     */
    @Inject
    lateinit var qrCodeHistoryDao: QrCodeHistoryDao

    /**
     * Set to true only on the history path of onCreateView, before the observer calls
     * populateQrModel, so setupButtons sees it when it adds the delete button.
     */
    private var isDeleteVisible = false

    /**
     * Assigned first thing in onCreateView; any member that uses it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainActivity: MainActivity

    /**
     * Inflated in onCreateView; populateQrModel, setupButtons and showFieldRows all write through
     * it, so they must run after that point.
     */
    lateinit var binding: FragmentScanResultBinding

    /**
     * The stored id of the history entry shown. The value -1 means that no history entry is shown,
     * and confirmDelete does nothing in that case.
     */
    private var position = -1

    /**
     * Non-null only for a fresh scan. The WIFI, EMAIL, SMS and CONTACT rows in populateQrModel and
     * the GEO branch of openResult read structured data from it. For a history entry those values
     * stay unset, and GEO opens nothing.
     */
    private var barcode: ba.a_2? = null
    /**
     * Either built here for a fresh scan or replaced by the selected history item. On the scan
     * path it is initialized only when scannedBarcode had a value.
     */
    lateinit var qrCodeModel: QrCodeModel

    /**
     * Raw text that every button action opens, shares or copies. It stays empty when a fresh scan
     * yields no raw value.
     */
    private var qrContent = ""

    /**
     * When isPremium has no value, the whole block is skipped and only the bare layout with its
     * appbar is returned. A non-null scannedBarcode takes priority over history. Otherwise the
     * bottom navigation is shown and history mode is switched on.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mainActivity = activity as MainActivity
        binding = FragmentScanResultBinding.inflate(inflater, container, false)

        val appbar = binding.appbar
        appbar.title.text = getString(R.string.qr_result)
        appbar.mainIcon.setImageResource(R.drawable.arrow_left)

        // showInterstitial is read with !!, so for a non-premium user it must hold a value
        // whenever isPremium does, or this line throws NullPointerException.
        QrCodeViewModel.isPremium.d()?.let { isPremium ->
            if (!isPremium && QrCodeViewModel.showInterstitial.d()!!) {
                // Reads activity again and checks its type, so showAd only receives a
                // MainActivity.
                val currentActivity = activity
                if (currentActivity is MainActivity) {
                    InterstitialAdManager.showAd(currentActivity)
                }
            }
            val scanned = QrCodeViewModel.scannedBarcode.d()
            if (scanned != null) {
                barcode = scanned
                // Starts from constructor defaults; only time, qrData and qrType are filled in
                // below, and the model's id stays null.
                qrCodeModel = QrCodeModel(null, "", "", 0, null, null, null)
                qrCodeModel.time = Calendar.getInstance().timeInMillis
                // If this returns null the block is skipped, so qrData and qrType keep whatever
                // the constructor gave them, and populateQrModel still runs with those values.
                scanned.d()?.let {
                    qrContent = it
                    qrCodeModel.qrData = it

                    // The host checks below run on this value, while qrContent keeps the other
                    // value read above, and openResult later opens qrContent.
                    val displayValue: String = scanned.b()
                    // Falls back to the barcode's own content type when no known app link was found
                    val onTypeChecked: (Boolean) -> Unit = { isAppLink ->
                        if (!isAppLink) {
                            // Order sets priority: if more than one accessor returns data, the
                            // first match wins, and content for which none of them returns data is
                            // labelled WEBSITE, whatever it contains.
                            qrCodeModel.qrType = when {
                                scanned.e() != null -> QRType.WIFI
                                scanned.c() != null -> QRType.EMAIL
                                scanned.a() != null -> QRType.CONTACT
                                scanned.a.k() != null -> QRType.SMS
                                scanned.a.f() != null -> QRType.GEO
                                else -> QRType.WEBSITE
                            }.name
                        }
                    }
                    // The when runs first. For a matched host it sets qrType and the icon and
                    // yields true; only false lets the lambda choose a type. The checks are plain
                    // substring tests taken in order. A value containing both a facebook.com and a
                    // youtube.com address is labelled FACEBOOK. The words instagram, spotify and
                    // viber match anywhere in the text, not only in a host.
                    onTypeChecked(
                        when {
                            displayValue.contains("facebook.com") || displayValue.contains("fb://") -> {
                                qrCodeModel.qrType = QRType.FACEBOOK.name
                                binding.typeIcon.setImageResource(R.drawable.facebook)
                                true
                            }

                            displayValue.contains("youtube.com") || displayValue.contains("youtu.be") -> {
                                qrCodeModel.qrType = QRType.YOUTUBE.name
                                binding.typeIcon.setImageResource(R.drawable.youtube)
                                true
                            }

                            displayValue.contains("wa.me") -> {
                                qrCodeModel.qrType = QRType.WHATSAPP.name
                                binding.typeIcon.setImageResource(R.drawable.whatsapp)
                                true
                            }

                            displayValue.contains("paypal.me") -> {
                                qrCodeModel.qrType = QRType.PAYPAL.name
                                binding.typeIcon.setImageResource(R.drawable.paypal)
                                true
                            }

                            displayValue.contains("twitter.com") -> {
                                qrCodeModel.qrType = QRType.TWITTER.name
                                binding.typeIcon.setImageResource(R.drawable.twitter)
                                true
                            }

                            displayValue.contains("instagram") -> {
                                qrCodeModel.qrType = QRType.INSTAGRAM.name
                                binding.typeIcon.setImageResource(R.drawable.instagram)
                                true
                            }

                            displayValue.contains("spotify") -> {
                                qrCodeModel.qrType = QRType.SPOTIFY.name
                                binding.typeIcon.setImageResource(R.drawable.spotify)
                                true
                            }

                            displayValue.contains("viber") -> {
                                qrCodeModel.qrType = QRType.VIBER.name
                                binding.typeIcon.setImageResource(R.drawable.viber)
                                true
                            }

                            else -> {
                                false
                            }
                        }
                    )
                }
                // time was just set, so the !! holds. Passing true marks the result as a new scan,
                // which lets populateQrModel insert it into history.
                populateQrModel(qrCodeModel.qrType, qrCodeModel.qrData, qrCodeModel.time!!, true)
            } else {
                // History mode. isDeleteVisible is set before the observer fires, so the first
                // populateQrModel call already gets the delete button.
                mainActivity.bottomNavigation?.visibility = View.VISIBLE
                isDeleteVisible = true
                // Bound to the view lifecycle, and each emission fills the screen again. An item
                // with a null id gets position -1, so its delete button does nothing. A null time
                // throws at the !! below.
                QrCodeViewModel.selectedHistory.e(viewLifecycleOwner) { item: QrCodeModel ->
                    qrCodeModel = item
                    position = item.id ?: -1
                    qrContent = item.qrData
                    // false keeps an entry that is already in history from being inserted a second
                    // time.
                    populateQrModel(item.qrType, item.qrData, item.time!!, false)
                }
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the shared scan means the next creation without a new scan shows history, not
        // this scan again.
        QrCodeViewModel.scannedBarcode.k(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The same 600 ms value is passed to DebouncedClickListener for every button in this
        // fragment.
        binding.appbar.mainIcon.setOnClickListener(DebouncedClickListener(600L) {
            // When this activity is the task root, starts MainActivity as a launcher entry with
            // FLAG_ACTIVITY_CLEAR_TOP, which finishes activities above an existing MainActivity in
            // the task. Otherwise it delegates to navigateUp.
            if (mainActivity.isTaskRoot) {
                startActivity(Intent(requireContext(), MainActivity::class.java).apply {
                    this.action = Intent.ACTION_MAIN
                    this.addCategory(Intent.CATEGORY_LAUNCHER)
                    this.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                })
            } else {
                mainActivity.navigateUp()
            }
        })
        binding.appbar.subIcon.setOnClickListener(DebouncedClickListener(600L) {
            // The secondary appbar icon hands off to MainActivity's settings navigation.
            mainActivity.settingsNavigateClicked()
        })
    }

    /**
     * Builds a bitmap from the matrix returned for text with the QR_CODE format and a 500 by 500
     * size. The bitmap then goes to scanner, and onResult is called only from the callback
     * attached with e.
     */
    private suspend fun generateQrCode(
        text: String,
        onResult: (Bitmap) -> Unit,
    ) {
        try {
            val bitMatrix = ga.j_2().c(text, ga.a_2.QR_CODE, 500, 500, null)

            // Width and height come from the matrix's m and n, not the requested 500. pixels is
            // filled row by row, so the index is y * width + x. For example, with width 500, cell
            // (3, 2) lands at index 1003.
            val width = bitMatrix.m
            val height = bitMatrix.n
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                val offset = y * width
                for (x in 0 until width) {
                    pixels[offset + x] = if (bitMatrix.c(x, y)) Color.BLACK else Color.WHITE
                }
            }
            // A stride equal to width makes setPixels read the array in exactly the row layout
            // filled above.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)

            // elapsedRealtime is read just before the image is built, then passed along with the
            // bitmap's height, width and byte count.
            val startTime = SystemClock.elapsedRealtime()
            val image = ea.a_2(bitmap, 0)
            ea.a_2.d(-1, 1, startTime, bitmap.height, bitmap.width, bitmap.allocationByteCount, 0)
            // Scans the generated code back to make sure it is readable
            scanner.K(image).e { onResult(bitmap) }
                .c { Toast.makeText(requireContext(), it.message, Toast.LENGTH_SHORT).show() }
        } catch (e: Exception) {
            // Any exception while building or copying ends here. The toast is switched to
            // Dispatchers.Main because this suspend function may be called on any dispatcher.
            Log.i("TAG", "createQR: error generating qr code. ", e)
            withContext(Dispatchers.Main) {
                Toast.makeText(requireContext(), "Could not create QR code", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The guard checks the field position but deletes by pos. setupButtons always passes position,
     * so the two are the same.
     */
    private fun confirmDelete(pos: Int) {
        // Only an entry opened from history has a stored id; a fresh scan keeps position at -1.
        if (position > -1) {
            mainActivity.showDeleteDialog(
                getString(R.string.are_you_sure_to_delete_scanned_qr)
            ) { confirmed ->
                // Cancel leaves the entry. The delete runs on the IO dispatcher because DAO calls
                // must not block the main thread. The scope is not tied to the fragment, so the
                // delete still finishes if the view is destroyed first.
                if (confirmed) CoroutineScope(Dispatchers.IO).launch {
                    qrCodeHistoryDao.delete(pos)
                }
            }
        }
    }

    /**
     * Each branch that handles its type returns early. Only CLIPBOARD, an SMS branch that throws,
     * and an else branch that throws fall through to the final toast. Types without their own
     * case, such as EMAIL and TELEPHONE, use the else branch.
     */
    private fun openResult(type: QRType) {
        when (type) {
            // Opens qrContent directly. Any exception, including ActivityNotFoundException when no
            // app handles the URI, shows the app-not-found toast.
            QRType.YOUTUBE, QRType.TWITTER, QRType.INSTAGRAM, QRType.PAYPAL -> {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(qrContent)))
                } catch (e: Exception) {
                    mainActivity.showToast(getString(R.string.relevant_app_not_found))
                }
                return
            }

            // For a fresh scan, SSID and password come from the barcode; for a history entry they
            // are cut from the raw text.
            QRType.WIFI -> {
                var ssid = ""
                var password = ""
                barcode?.e()?.also {
                    ssid = it.a
                    password = it.b
                }
                if (barcode == null) {
                    // Example: for WIFI:S:Home;T:WPA;P:abc;; the SSID cut gives Home;T:WPA,
                    // because substringBeforeLast(";P") stops at the last ;P, and the password cut
                    // gives abc.
                    ssid = qrContent.substringAfter("S:").substringBeforeLast(";P")
                    password = qrContent.substringAfter("P:").substringBeforeLast(";;")
                }
                // The settings intent carries no SSID or password, so the clipboard copy and the
                // toast are the only hand-off of the network data.
                mainActivity.copyToClipboard(password)
                mainActivity.showToast("Password for network $ssid is copied to clipboard")
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                // activity!! throws if the fragment is detached. When no app resolves the settings
                // action nothing opens, but the password has already been copied.
                if (intent.resolveActivity(activity?.packageManager!!) != null) {
                    startActivity(intent)
                }
                return
            }

            QRType.CONTACT -> {
                // Only text starting with MECARD or BEGIN:VCARD is parsed; any other text returns
                // without a toast.
                if (!qrContent.startsWith("MECARD") && !qrContent.startsWith("BEGIN:VCARD")) {
                    return
                }
                // Each field is the text after the first occurrence of its tag, up to the next
                // semicolon. substringAfter returns the whole string when the tag is missing.
                // Example: MECARD:N:Ann;TEL:123;; gives name Ann and tel 123, while the cut for
                // the absent ORG tag gives MECARD:N:Ann.
                val name = qrContent.substringAfter("N:").substringBefore(';')
                val company = qrContent.substringAfter("ORG:").substringBefore(';')
                val tel = qrContent.substringAfter("TEL:").substringBefore(';')
                val email = qrContent.substringAfter("EMAIL:").substringBefore(';')
                val bday = qrContent.substringAfter("BDAY:").substringBefore(';')
                val address = qrContent.substringAfter("ADR:").substringBefore(';')
                val note = qrContent.substringAfter("NOTE:").substringBefore(';')

                // The insert screen opens only when tel is non-empty, and the other fields are
                // added only when they are non-empty.
                if (tel.isNotEmpty()) {
                    val intent = Intent(ContactsContract.Intents.Insert.ACTION)
                    intent.type = ContactsContract.RawContacts.CONTENT_TYPE
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, tel)
                    if (name.isNotEmpty()) intent.putExtra(ContactsContract.Intents.Insert.NAME, name)
                    if (company.isNotEmpty()) intent.putExtra(
                        ContactsContract.Intents.Insert.COMPANY, company
                    )
                    if (email.isNotEmpty()) intent.putExtra(
                        ContactsContract.Intents.Insert.EMAIL, email
                    )
                    if (note.isNotEmpty()) intent.putExtra(
                        ContactsContract.Intents.Insert.NOTES, note
                    )
                    // Started for a result with request code 1.
                    startActivityForResult(intent, 1)
                } else {
                    mainActivity.showToast(getString(R.string.no_contact_found))
                }
                return
            }

            // No action; falls through to the nothing-to-open toast.
            QRType.CLIPBOARD -> Unit

            QRType.SMS -> {
                try {
                    // The number lies between smsto: or SMSTO: and the last colon, and the body is
                    // everything after the last colon. Example: SMSTO:555:Hi gives num 555 and
                    // body Hi. The lowercase check is case-sensitive, so upper-case text uses the
                    // second cut.
                    val num = (if (qrContent.contains("smsto")) qrContent.substringAfter("smsto:")
                    else qrContent.substringAfter("SMSTO:")).substringBeforeLast(":")
                    val body = qrContent.substringAfterLast(":")

                    Intent(Intent.ACTION_SENDTO).let {
                        it.data = Uri.parse("smsto:$num")
                        it.putExtra("sms_body", body)
                        // Both outcomes return inside this block, so the final toast after the
                        // when is not shown as well.
                        if (it.resolveActivity(activity?.packageManager!!) != null) {
                            startActivityForResult(it, 1234)
                            return
                        }
                        mainActivity.showToast("Nothing to open")
                        return
                    }
                } catch (e: Exception) {
                    // Any parsing or start failure is only logged, then falls through to the final
                    // toast.
                    Log.i("TAG", "openResult: ", e)
                }
            }

            // Adds EXTRA_REFERRER as an android-app URI built from this app's package name. Only
            // ActivityNotFoundException is caught, so any other exception propagates.
            QRType.SPOTIFY, QRType.VIBER, QRType.FACEBOOK, QRType.WHATSAPP -> {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(qrContent)
                    intent.putExtra(
                        Intent.EXTRA_REFERRER,
                        Uri.parse("android-app://" + requireActivity().packageName)
                    )
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    mainActivity.showToast(getString(R.string.selected_app_not_found))
                }
                return
            }

            QRType.PRODUCT -> {
                // Passes the webViewFragment id with a bundle holding isPrivacy false and a search
                // address with the raw content appended unencoded.
                mainActivity.navController().d(
                    R.id.webViewFragment, bundleOf(
                        "isPrivacy" to false,
                        "url" to "https://www.google.com/search?q=$qrContent"
                    )
                )
                return
            }

            QRType.GEO -> {
                // barcode is null for a history entry, so a history GEO entry returns here without
                // any toast.
                val point = barcode?.a?.f() ?: return
                try {
                    val uri = "http://maps.google.com/maps?q=loc:${point.a},${point.b}"
                    Uri.parse("geo:${point.a},${point.b}")
                    // Create an intent to view the location in Google Maps
                    val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                    // Pinned to the maps package. If that package is missing, resolveActivity
                    // returns null and the branch returns without a toast.
                    mapIntent.setPackage("com.google.android.apps.maps")

                    // Check if Google Maps is installed before launching the intent
                    if (mapIntent.resolveActivity(requireContext().packageManager) == null) {
                        return
                    }
                    startActivity(mapIntent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(
                        requireContext(), "Google Maps not found.", Toast.LENGTH_SHORT
                    ).show()
                }
                return
            }

            else -> {
                try {
                    // Text starting with neither www nor http goes to a plain ACTION_VIEW;
                    // web-style text opens in webViewFragment. Example: Hello fails to resolve,
                    // the exception is swallowed, and the final toast shows.
                    if (!qrContent.startsWith("www") && !qrContent.startsWith("http")) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(qrContent)))
                        return
                    }
                    mainActivity.navController().d(
                        R.id.webViewFragment, bundleOf(
                            "isPrivacy" to false, "url" to qrContent
                        )
                    )
                    return
                } catch (ignored: Exception) {
                }
            }
        }
        // Reached only by the fall-through cases listed at the top of this method.
        mainActivity.showToast(getString(R.string.nothing_to_open))
    }

    /**
     * Works in order: fills the content area for the type, stamps type, date and time, inserts
     * into history when the result is new and saving is on, and then wires the buttons. The title
     * parameter carries the data string, not a heading. A type name missing from both whens, such
     * as an empty one, leaves the rows and buttons as the layout set them.
     */
    @SuppressLint("SetTextI18n")
    fun populateQrModel(
        type: String, title: String, time: Long, new: Boolean
    ) {
        // Lets long text scroll inside each text view instead of being cut off.
        binding.txtContent.movementMethod = ScrollingMovementMethod()
        binding.value1.movementMethod = ScrollingMovementMethod()
        binding.value2.movementMethod = ScrollingMovementMethod()
        binding.value3.movementMethod = ScrollingMovementMethod()

        when (type) {
            // Link-like types and plain text show the raw data in a single text block and use no
            // label rows.
            QRType.WEBSITE.name, QRType.FACEBOOK.name, QRType.YOUTUBE.name, QRType.TWITTER.name,
            QRType.INSTAGRAM.name, QRType.CLIPBOARD.name, QRType.VIBER.name, QRType.WHATSAPP.name,
            QRType.PAYPAL.name -> {
                binding.txtContent.apply {
                    visibility = View.VISIBLE
                    this.text = title
                }
            }

            QRType.WIFI.name -> {
                // showFieldRows only makes rows visible and never hides any, so rows a type does
                // not use rely on their earlier state.
                showFieldRows(3)
                binding.label1.text = "SSID:"
                binding.label2.text = getString(R.string.security) + ":"
                binding.label3.text = getString(R.string.password) + ":"
                barcode?.e()?.let {
                    binding.value1.text = it.a
                    // Maps it.c values 1, 2 and 3 to Open, WPA and WEP; any other value shows an
                    // empty string.
                    binding.value2.text = when (it.c) {
                        1 -> "Open"
                        2 -> "WPA"
                        3 -> "WEP"
                        else -> ""
                    }
                    binding.value3.text = it.b
                }
            }

            QRType.EMAIL.name -> {
                showFieldRows(3)
                binding.label1.text = getString(R.string.to)
                binding.label2.text = getString(R.string.subject) + ":"
                binding.label3.text = getString(R.string.content) + ":"
                barcode?.c()?.let {
                    binding.value1.text = it.a
                    binding.value2.text = it.b
                    binding.value3.text = it.c
                }
            }

            QRType.SPOTIFY.name -> {
                showFieldRows(2)
                binding.label1.text = getString(R.string.name) + ":"
                binding.label2.text = getString(R.string.artist) + ":"
                // Example: spotify:user:abc:playlist:xyz gives name abc and artist xyz. Without
                // :user:, the whole text up to :playlist: is used.
                binding.value1.text = qrContent.substringAfter(":user:").substringBefore(":playlist:")
                binding.value2.text = qrContent.substringAfter(":playlist:")
            }

            QRType.SMS.name -> {
                showFieldRows(2)
                binding.label1.text = getString(R.string.to)
                binding.label2.text = getString(R.string.message) + ":"
                barcode?.a?.k()?.let {
                    binding.value1.text = it.b
                    binding.value2.text = it.a
                }
            }

            QRType.CONTACT.name -> {
                showFieldRows(3)
                binding.label1.text = getString(R.string.name) + ":"
                binding.label2.text = getString(R.string.telephone) + ":"
                binding.label3.text = getString(R.string.email) + ":"
                // Shows only the first phone and the first email. With no email, the third row is
                // hidden here, and btn3 is hidden again at the end of this method.
                barcode?.a()?.let { contact ->
                    contact.a?.let { binding.value1.text = it.a }
                    if (contact.b.isNotEmpty()) {
                        contact.b[0]?.let { binding.value2.text = it.a }
                    }
                    if (contact.c.isNotEmpty()) {
                        contact.c[0]?.let { binding.value3.text = it.a }
                    } else {
                        binding.label3.visibility = View.GONE
                        binding.value3.visibility = View.GONE
                    }
                }
            }

            QRType.TELEPHONE.name -> {
                showFieldRows(1)
                binding.label1.text = "Tele:"
                // Example: tel:555 shows 555; text without tel: is shown whole.
                binding.value1.text = qrContent.substringAfter("tel:")
            }

            QRType.PRODUCT.name -> {
                binding.txtContent.visibility = View.VISIBLE
                binding.txtContent.text = title
                // These product-specific views get their listeners here, in addition to the shared
                // buttons set up below.
                binding.productBrowse.setOnClickListener { openResult(QRType.PRODUCT) }
                binding.productCopy.setOnClickListener { mainActivity.copyToClipboard(qrContent) }
                binding.productShare.setOnClickListener {
                    startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, qrContent),
                            null
                        )
                    )
                }
            }

            QRType.GEO.name -> {
                binding.txtContent.visibility = View.VISIBLE
                binding.txtContent.text = title
            }
        }

        // Title-cases the stored type name, for example WIFI becomes Wifi.
        binding.txtType.text = type.lowercase(Locale.ROOT)
            .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() }
        // Date and time come from the same value, formatted by MainActivity.formatDate with two
        // different patterns.
        binding.txtDate.text = mainActivity.formatDate("dd/MM/yyyy", time)
        binding.txtTime.text = mainActivity.formatDate("hh:mm a", time)

        // The inserted row is a new QrCodeModel built from type, data and time, not qrCodeModel
        // itself. qrCodeModel keeps its null id, and position stays -1 for a fresh scan.
        if (new) {
            if (preferences.isSaveHistoryEnabled()) {
                CoroutineScope(Dispatchers.IO).launch {
                    qrCodeHistoryDao.insert(QrCodeModel(null, type, title, 0, time, null, null))
                }
            }
        }

        // Each case passes a layout code and labels to setupButtons. The callback receives the
        // tapped slot index from 0 to 4, and indexes without a case do nothing. In history mode,
        // setupButtons gives the third slot (layout 2) or the fifth slot (other layouts) to
        // delete, so that index never reaches these callbacks.
        when (type) {
            QRType.WEBSITE.name -> setupButtons(
                0, getString(R.string.browse), getString(R.string.share), getString(R.string.copy_url), "", ""
            ) {
                when (it) {
                    0 -> openResult(QRType.WEBSITE)
                    1 -> startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, qrContent),
                            null
                        )
                    )
                    2 -> mainActivity.copyToClipboard(qrContent)
                }
            }

            QRType.FACEBOOK.name -> setupButtons(
                0, getString(R.string.browse), getString(R.string.share), getString(R.string.copy_url), "", ""
            ) {
                when (it) {
                    0 -> openResult(QRType.FACEBOOK)
                    1 -> startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, qrContent),
                            null
                        )
                    )
                    2 -> mainActivity.copyToClipboard(qrContent)
                }
            }

            QRType.YOUTUBE.name -> setupButtons(
                0, getString(R.string.browse), getString(R.string.share), getString(R.string.copy_url), "", ""
            ) {
                when (it) {
                    0 -> openResult(QRType.YOUTUBE)
                    1 -> startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, qrContent),
                            null
                        )
                    )
                    2 -> mainActivity.copyToClipboard(qrContent)
                }
            }

            QRType.WHATSAPP.name -> setupButtons(
                0, getString(R.string.open), getString(R.string.share), getString(R.string.copy_number), "", ""
            ) {
                when (it) {
                    0 -> openResult(QRType.WHATSAPP)
                    1 -> startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, qrContent),
                            null
                        )
                    )
                    2 -> mainActivity.copyToClipboard(qrContent)
                }
            }

            QRType.TWITTER.name -> setupButtons(
                0, getString(R.string.browse), getString(R.string.share), getString(R.string.copy), "", ""
            ) {
                when (it) {
                    0 -> openResult(QRType.TWITTER)
                    1 -> startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, qrContent),
                            null
                        )
                    )
                    2 -> mainActivity.copyToClipboard(qrContent)
                }
            }

            QRType.INSTAGRAM.name -> setupButtons(
                0, getString(R.string.open_url), getString(R.string.share), getString(R.string.copy), "", ""
            ) {
                when (it) {
                    0 -> openResult(QRType.INSTAGRAM)
                    1 -> startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, qrContent),
                            null
                        )
                    )
                    2 -> mainActivity.copyToClipboard(qrContent)
                }
            }

            // Two-button layout with share and copy icons set after setupButtons.
            QRType.CLIPBOARD.name -> {
                setupButtons(
                    2, getString(R.string.share_text), getString(R.string.copy_text), "", "", ""
                ) {
                    when (it) {
                        0 -> startActivity(
                            Intent.createChooser(
                                Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, qrContent),
                                null
                            )
                        )
                        1 -> mainActivity.copyToClipboard(qrContent)
                    }
                }
                binding.btn1.setImageResource(R.drawable.share)
                binding.btn2.setImageResource(R.drawable.copy)
            }

            QRType.PAYPAL.name -> setupButtons(
                0, getString(R.string.open_url), getString(R.string.share_text), getString(R.string.copy_text), "", ""
            ) {
                when (it) {
                    0 -> openResult(QRType.PAYPAL)
                    1 -> startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, qrContent),
                            null
                        )
                    )
                    2 -> mainActivity.copyToClipboard(qrContent)
                }
            }

            QRType.WIFI.name -> {
                setupButtons(
                    0, getString(R.string.connect_to_wifi), getString(R.string.share),
                    getString(R.string.password_copy), "", ""
                ) {
                    when (it) {
                        0 -> openResult(QRType.WIFI)
                        1 -> startActivity(
                            Intent.createChooser(
                                Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, qrContent),
                                null
                            )
                        )
                        // Copies the barcode's password, or an empty string for a history entry.
                        // openResult cuts the password from the text instead.
                        2 -> mainActivity.copyToClipboard(barcode?.e()?.b ?: "")
                    }
                }
                binding.btn1.setImageResource(R.drawable.wifi)
                // Tints the wifi icon white.
                binding.btn1.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white))
            }

            QRType.EMAIL.name -> {
                setupButtons(
                    2, getString(R.string.send_email), getString(R.string.email_copy), "", "", ""
                ) {
                    when (it) {
                        // Slot 0 goes to openResult's else branch, because EMAIL has no case of
                        // its own there.
                        0 -> openResult(QRType.EMAIL)
                        1 -> mainActivity.copyToClipboard(qrContent)
                    }
                }
                binding.btn1.setImageResource(R.drawable.email_small)
                binding.btn2.setImageResource(R.drawable.contact_small)
            }

            QRType.SPOTIFY.name -> setupButtons(
                0, getString(R.string.open), getString(R.string.share), getString(R.string.url), "", ""
            ) {
                when (it) {
                    0 -> openResult(QRType.SPOTIFY)
                    1 -> startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, qrContent),
                            null
                        )
                    )
                    2 -> mainActivity.copyToClipboard(qrContent)
                }
            }

            QRType.VIBER.name -> setupButtons(
                0, getString(R.string.open), getString(R.string.share), getString(R.string.copy_number), "", ""
            ) {
                when (it) {
                    0 -> openResult(QRType.VIBER)
                    1 -> startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, qrContent),
                            null
                        )
                    )
                    2 -> mainActivity.copyToClipboard(qrContent)
                }
            }

            QRType.SMS.name -> {
                setupButtons(
                    0, getString(R.string.send_sms), getString(R.string.share), getString(R.string.copy), "", ""
                ) {
                    when (it) {
                        0 -> openResult(QRType.SMS)
                        1 -> startActivity(
                            Intent.createChooser(
                                Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, qrContent),
                                null
                            )
                        )
                        2 -> mainActivity.copyToClipboard(qrContent)
                    }
                }
                binding.btn1.setImageResource(R.drawable.sms_small)
            }

            QRType.CONTACT.name -> {
                setupButtons(
                    0, getString(R.string.add_to_contacts), getString(R.string.dial_to_call),
                    getString(R.string.send_email), "", ""
                ) {
                    when (it) {
                        0 -> openResult(QRType.CONTACT)
                        // Dial and mail cut the text after TEL: and EMAIL: up to the next
                        // semicolon, the same way as openResult's contact branch.
                        1 -> startActivity(
                            Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:" + qrContent.substringAfter("TEL:").substringBefore(';'))
                            )
                        )
                        2 -> startActivity(
                            Intent(
                                Intent.ACTION_SENDTO,
                                Uri.parse("mailto:" + qrContent.substringAfter("EMAIL:").substringBefore(';'))
                            )
                        )
                    }
                }
                binding.btn1.setImageResource(R.drawable.contact_small)
                binding.btn2.setImageResource(R.drawable.telephone_small)
                binding.btn3.setImageResource(R.drawable.email_small)
            }

            QRType.TELEPHONE.name -> {
                // Four-button layout. Dial passes the raw text straight in as the URI, so it works
                // as a dial target only when the text already carries the tel: scheme.
                setupButtons(
                    1, getString(R.string.add_to_contacts), getString(R.string.dial_to_call),
                    getString(R.string.share), getString(R.string.copy_text), ""
                ) {
                    when (it) {
                        0 -> startActivity(
                            Intent(ContactsContract.Intents.Insert.ACTION)
                                .setType(ContactsContract.RawContacts.CONTENT_TYPE)
                                .putExtra(ContactsContract.Intents.Insert.PHONE, qrContent.substringAfter("tel:"))
                        )
                        // Unlike slot 0, the raw text is used here without removing tel:.
                        1 -> startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(qrContent)))
                        2 -> startActivity(
                            Intent.createChooser(
                                Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, qrContent),
                                null
                            )
                        )
                        3 -> mainActivity.copyToClipboard(qrContent)
                    }
                }
                binding.btn1.setImageResource(R.drawable.contact_small)
                binding.btn2.setImageResource(R.drawable.telephone_small)
                binding.btn3.setImageResource(R.drawable.share)
                binding.btn4.setImageResource(R.drawable.copy)
            }

            QRType.PRODUCT.name -> setupButtons(
                0, getString(R.string.browse), getString(R.string.share), getString(R.string.copy), "", ""
            ) {
                when (it) {
                    0 -> openResult(QRType.PRODUCT)
                    1 -> startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, qrContent),
                            null
                        )
                    )
                    2 -> mainActivity.copyToClipboard(qrContent)
                }
            }

            QRType.GEO.name -> {
                setupButtons(
                    0, getString(R.string.map), getString(R.string.share), getString(R.string.copy), "", ""
                ) {
                    when (it) {
                        0 -> openResult(QRType.GEO)
                        1 -> startActivity(
                            Intent.createChooser(
                                Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, qrContent),
                                null
                            )
                        )
                        2 -> mainActivity.copyToClipboard(qrContent)
                    }
                }
                binding.btn1.setImageResource(R.drawable.map)
            }
        }

        // Both sides are lower-cased before title-casing, so this matches CONTACT in any letter
        // case, for example contact or Contact.
        val typeName = type.lowercase(Locale.ROOT)
            .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() }
        if (typeName == QRType.CONTACT.name.lowercase(Locale.ROOT)
                .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() }
        ) {
            // Runs after setupButtons, which had just made btn3 visible, so a scanned contact
            // without an email loses that button again.
            barcode?.a()?.apply {
                if (c.isEmpty()) {
                    binding.btn3.visibility = View.GONE
                    binding.btnText3.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Resets all five slots and the spacer to visible, then hides slots according to the layout
     * code; an unknown code leaves all five visible. Labels are set on all five slots. Each slot
     * gets a new listener that reports its index from 0 to 4, replacing listeners from any earlier
     * call. It also shows or hides the native ad container.
     */
    fun setupButtons(
        type: Int,
        button1: String,
        button2: String,
        button3: String,
        button4: String,
        button5: String,
        onClick: (Int) -> Unit
    ) {

        // The reset matters because each history emission calls this again, and an earlier layout
        // may have hidden slots.
        binding.btn1.visibility = View.VISIBLE
        binding.btnText1.visibility = View.VISIBLE
        binding.btn2.visibility = View.VISIBLE
        binding.btnText2.visibility = View.VISIBLE
        binding.btn3.visibility = View.VISIBLE
        binding.btnText3.visibility = View.VISIBLE
        binding.btn4.visibility = View.VISIBLE
        binding.btnText4.visibility = View.VISIBLE
        binding.btn5.visibility = View.VISIBLE
        binding.btnText5.visibility = View.VISIBLE
        binding.btnSpacer.visibility = View.VISIBLE

        // 0 = three buttons, 1 = four buttons, 2 = two buttons
        when (type) {
            0 -> {
                binding.btn4.visibility = View.GONE
                binding.btnText4.visibility = View.GONE
                binding.btn5.visibility = View.GONE
                binding.btnText5.visibility = View.GONE
                binding.btnSpacer.visibility = View.GONE
            }
            1 -> {
                binding.btn5.visibility = View.GONE
                binding.btnText5.visibility = View.GONE
                binding.btnSpacer.visibility = View.GONE
            }
            2 -> {
                binding.btn3.visibility = View.GONE
                binding.btnText3.visibility = View.GONE
                binding.btn4.visibility = View.GONE
                binding.btnText4.visibility = View.GONE
                binding.btn5.visibility = View.GONE
                binding.btnText5.visibility = View.GONE
                binding.btnSpacer.visibility = View.GONE
            }
        }

        binding.btnText1.text = button1
        binding.btnText2.text = button2
        binding.btnText3.text = button3
        binding.btnText4.text = button4
        binding.btnText5.text = button5

        binding.btn1.setOnClickListener(DebouncedClickListener(600L) { onClick(0) })
        binding.btn2.setOnClickListener(DebouncedClickListener(600L) { onClick(1) })
        binding.btn3.setOnClickListener(DebouncedClickListener(600L) { onClick(2) })
        binding.btn4.setOnClickListener(DebouncedClickListener(600L) { onClick(3) })
        binding.btn5.setOnClickListener(DebouncedClickListener(600L) { onClick(4) })

        // In history mode one slot becomes delete. Layout 2 turns the third slot into delete and
        // hides 4 and 5. Layouts 0 and 1 turn the fifth slot into delete. Layout 0 leaves slot 4
        // INVISIBLE so delete still sits in the fifth position, while layout 1 shows slot 4.
        if (isDeleteVisible) {
            if (type == 2) {
                binding.btn4.visibility = View.GONE
                binding.btnText4.visibility = View.GONE
                binding.btn5.visibility = View.GONE
                binding.btnText5.visibility = View.GONE
                binding.btnSpacer.visibility = View.GONE
                // apply returns the button, so this delete listener replaces the onClick(2)
                // listener set above.
                binding.btn3.apply {
                    this.setImageResource(R.drawable.ic_delete)
                    binding.btnText3.text = getString(R.string.delete)
                    this.visibility = View.VISIBLE
                    binding.btnText3.visibility = View.VISIBLE
                }.setOnClickListener(DebouncedClickListener(600L) {
                    confirmDelete(position)
                })
            } else {
                if (type != 1) {
                    binding.btn4.visibility = View.INVISIBLE
                    binding.btnText4.visibility = View.INVISIBLE
                } else {
                    binding.btn4.visibility = View.VISIBLE
                    binding.btnText4.visibility = View.VISIBLE
                }

                binding.btn5.apply {
                    this.setImageResource(R.drawable.ic_delete)
                    binding.btnText5.text = getString(R.string.delete)
                    this.visibility = View.VISIBLE
                    binding.btnText5.visibility = View.VISIBLE

                    // INVISIBLE rather than GONE, so the spacer still takes up its space.
                    binding.btnSpacer.visibility = View.INVISIBLE
                }.setOnClickListener(DebouncedClickListener(600L) {
                    confirmDelete(position)
                })

            }
        }

        // When isPremium has no value, the ad container keeps whatever visibility it already had.
        QrCodeViewModel.isPremium.d()?.let {
            if (!it && (activity as MainActivity).canShowAds()) {
                binding.layoutNativeAds.adContainer.visibility = View.VISIBLE
                val adHelper = AdHelper(requireContext())
                // A new AdHelper and load request is made on every call, and so on every
                // populateQrModel run.
                adHelper.loadNative(
                    binding.layoutNativeAds, -1, getString(R.string.admob_native_scan_result), NativeAdStyle.SMALL
                )
            } else {
                binding.layoutNativeAds.adContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Only turns rows on, for a count of 1, 2 or 3; any other count returns unchanged. Rows
     * already visible stay visible.
     */
    private fun showFieldRows(fields: Int) {
        when (fields) {
            3 -> {
                binding.label1.visibility = View.VISIBLE
                binding.label2.visibility = View.VISIBLE
                binding.label3.visibility = View.VISIBLE
                binding.value1.visibility = View.VISIBLE
                binding.value2.visibility = View.VISIBLE
                binding.value3.visibility = View.VISIBLE
            }

            2 -> {
                binding.label1.visibility = View.VISIBLE
                binding.label2.visibility = View.VISIBLE
                binding.value1.visibility = View.VISIBLE
                binding.value2.visibility = View.VISIBLE
            }

            1 -> {
                binding.label1.visibility = View.VISIBLE
                binding.value1.visibility = View.VISIBLE
            }

            else -> return
        }
    }

}
