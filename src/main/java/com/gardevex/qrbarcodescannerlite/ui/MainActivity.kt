/*
 * Hosts the NavHostFragment and offers public helpers for dialogs, saving, sharing, clipboard,
 * analytics and dates. onCreate applies the saved or device language and caps the font scale
 * before the layout is inflated, then sets up analytics, notifications, billing and navigation.
 * Shared UI state lives in static LiveData fields of QrCodeViewModel, which methods here both read
 * (back-press lock, premium plans) and write (selected language, bitmap, create-form fields).
 * Dialog helpers inflate a layout, fetch views through requireChildView and report the choice
 * through a Boolean callback or a billing query. Injected preferences can only be read once
 * super.onCreate has returned.
 */
package com.gardevex.qrbarcodescannerlite.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.format.DateFormat
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ArrayRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.android.billingclient.api.SkuDetailsParams
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.galtevik.scan.barcode.reader.freescanner.R
import e.AppCompatDelegateWrapper
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import o7.AppPreferences
import pb.BillingHelper
import q.PremiumPlanObserver
import q.PremiumSkuDetailsListener
import qb.PremiumBinding
import tb.BaseActivity
import v5.LocaleHelper
import vb.DebouncedClickListener
import w.StartupTask
import xb.QrCodeViewModel

/**
 * Relies on Hilt field injection, so preferences is set inside super.onCreate and any method that
 * reads it must run after that point.
 */
class MainActivity : BaseActivity() {
    /**
     * Members here are static, so their values are shared by every instance of the activity and
     * survive its recreation.
     */
    companion object {
        var savedScanCount = 0
        var pendingScanCount = 0
        /**
         * Holds pixels, written in onPostCreate from the top edge of the window's visible frame.
         */
        var statusBarHeight = 0

        /**
         * Resets only the monthly and yearly plan cards, checks and texts, then selects the given
         * card and check. Callers recolour the chosen text to orange afterwards, so that colour is
         * not overwritten by the grey set here.
         */
        @JvmStatic
        fun highlightPlan(
            binding: PremiumBinding,
            activity: MainActivity,
            layout: ConstraintLayout,
            check: ImageView
        ) {

            with(binding) {


                premiumPlanMonthly.isSelected = false
                premiumPlanYearly.isSelected = false

                monthlyCheck.isSelected = false
                yearlyCheck.isSelected = false

                monthlyText.setTextColor(ContextCompat.getColor(activity, R.color.black_50))
                yearlyText.setTextColor(ContextCompat.getColor(activity, R.color.black_50))

            }

            // Runs after the reset, so the passed layout ends up as the only selected one of the
            // two plans.
            layout.isSelected = true
            check.isSelected = true
        }


    }

    /**
     * Null until onCreate runs, so logEvent called earlier does nothing.
     */
    private var analytics: FirebaseAnalytics? = null
    private var billingHelper: BillingHelper? = null


    private var loadingView: ConstraintLayout? = null
    private var appCompatDelegate: AppCompatDelegateWrapper? = null

    /**
     * lateinit: getNavController throws UninitializedPropertyAccessException if it is called
     * before onCreate assigns this.
     */
    private lateinit var navController: NavController
    // Injected by Hilt during super.onCreate, before onCreate reads it.
    @Inject
    lateinit var preferences: AppPreferences

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)


        // Apply the saved language, or the device language when none is saved
        @ArrayRes
        val languages_code: Int = R.array.language_code
        // R.array.language_code and R.array.languages are read as parallel arrays, where the same
        // index holds a code and its display name.
        val userChosenLanguage = resources.getStringArray(languages_code)
        val savedLanguage: String =
            (getAppPreferences().sharedPreferences as SharedPreferences).getString("AppLanguage", "") ?: ""

        if (savedLanguage == "") {
            // Each code that does not match writes "en"/"English" before the loop moves on, and a
            // match overwrites that and breaks. For example, with codes ["en","fr"] and device
            // language "fr", index 0 writes "en", then index 1 stores "fr" and the name at
            // languages[1]. With no match the result stays "en".
            for (i in userChosenLanguage.indices) {
                if (
                    userChosenLanguage[i] == Locale.getDefault().language
                ) {
                    getAppPreferences().setLanguage(userChosenLanguage[i])
                    QrCodeViewModel.selectedLanguage.setValue(
                        resources.getStringArray(R.array.languages)[i]
                    )

                    break
                } else {
                    getAppPreferences().setLanguage("en")
                    QrCodeViewModel.selectedLanguage.setValue("English")

                }
            }
        } else {
            // A saved code is passed as a Locale to LocaleHelper.setLocale, and the display name
            // at the same index is then published.
            LocaleHelper.setLocale(Locale(savedLanguage))

            val languageArray = resources.getStringArray(R.array.languages)
            val languageCodeArray = resources.getStringArray(R.array.language_code)

            var selectedIndex: Int = -1
            for (i in languageCodeArray.indices) {
                if (savedLanguage == languageCodeArray[i]) {
                    selectedIndex = i
                    break
                }
            }

            QrCodeViewModel.selectedLanguage.setValue(languageArray[selectedIndex])


        }

        // Adjust font size
        val sysfontSize = resources.configuration
        // Caps the text scale at 0.9 and rebuilds scaledDensity from it. For example, with density
        // 2.75 and fontScale 1.3, scaledDensity becomes 0.9 × 2.75 = 2.475. This must run before
        // setContentView so that inflated text uses the capped value.
        if (sysfontSize.fontScale > 0.9) {
            sysfontSize.fontScale = 0.9f
            val metrics: DisplayMetrics = resources.displayMetrics
            val wm = baseContext.getSystemService(WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getMetrics(metrics)
            metrics.scaledDensity = sysfontSize.fontScale * metrics.density
            baseContext.resources.updateConfiguration(sysfontSize, metrics)
        }

        setContentView(R.layout.activity_main)
        StartupTask(5).run()

        // Initialize views
        loadingView = findViewById(R.id.loader)

        val progressText = findViewById<TextView>(R.id.progress_text)
        // ✅ Initialize Firebase
        analytics = FirebaseAnalytics.getInstance(this)
        setupNotifications()

        // ✅ Initialize Billing
        billingHelper = BillingHelper(this)


        StartupTask(5).run()


        // Initialize Navigation
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController

        // Setting a listener makes the loader clickable, so taps on it are consumed and do not
        // reach the views beneath.
        loadingView?.setOnClickListener(DebouncedClickListener(600) { })


    }


    /**
     * The event name doubles as both key and value of the single bundle parameter, so
     * logEvent("scan") sends event "scan" with scan=scan.
     */
    fun logEvent(string: String) {
        val bundle = Bundle()
        bundle.putString(string, string)
        analytics?.logEvent(string, bundle)
    }

    /**
     * Builds a new bitmap in which each pixel exactly equal to fromColor (full ARGB, alpha
     * included) becomes targetColor. A pixel 0xFF010101 therefore stays unchanged when fromColor
     * is 0xFF000000. A null source posts nothing, and postValue lets this be called off the main
     * thread.
     */
    fun replaceColor(sourceBitmap: Bitmap?, fromColor: Int, targetColor: Int) {
        sourceBitmap?.let {
            val width = it.width
            val height = it.height
            val pixels = IntArray(width * height)
            it.getPixels(pixels, 0, width, 0, 0, width, height)
            for (x in pixels.indices) {
                pixels[x] = if (pixels[x] == fromColor) targetColor else pixels[x]
            }
            val result = Bitmap.createBitmap(width, height, it.config!!)
            result.setPixels(pixels, 0, width, 0, 0, width, height)
            QrCodeViewModel.qrBitmap.postValue(result)
        }
    }


    /**
     * On API 29 and above, writes through a MediaStore row in DCIM named outFilename with MIME
     * type image/jpeg. Below that, writes DCIM/QRCodeScannerLite/<name>.jpg, or DCIM/<name>.jpg if
     * the folder cannot be created. When no stream opens, nothing after the write runs: no toast,
     * no navigation and no form reset.
     */
    fun saveBitmapToGallery(bitmap: Bitmap, outFilename: String) {
        val fos: OutputStream?
        var file = File("")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fos = contentResolver?.let { resolver ->
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, outFilename)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                }
                val imageUri: Uri? =
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                file = File(File(imageUri.toString()), getString(R.string.app_name))
                if (!file.exists()) {
                    file.mkdirs()
                }
                Log.i("TAG", "saveMediaToStorage: $imageUri")
                imageUri?.let { resolver.openOutputStream(it) }
            }
        } else {
            // Direct file access to public DCIM here depends on legacy storage permissions on
            // these older API levels.
            val directory =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            Log.i("TAG", "saveMediaToStorage f: $directory")
            val folderName = File(directory, "QRCodeScannerLite")

            file = if (folderName.exists()) {
                File(folderName, "$outFilename.jpg")
            } else {
                if (folderName.mkdirs()) {
                    File(folderName, "$outFilename.jpg")
                } else {
                    File(directory, "$outFilename.jpg")
                }
            }
            fos = FileOutputStream(file)
        }
        // use closes the stream even if compress throws. Compression must come before recycle,
        // because a recycled bitmap cannot be read.
        fos?.use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            showToast("Saved to Photos")
            // Clears the generated bitmap, pops back past and including createFormFragment, and
            // resets every create-form field, so the form opens empty next time.
            QrCodeViewModel.qrBitmap.postValue(null)
            getNavController().popBackStack(R.id.createFormFragment, true)
            QrCodeViewModel.createFormIndex.setValue(0)
            QrCodeViewModel.createFormSelection.setValue(0)
            QrCodeViewModel.createFormEdited.setValue(false)
            QrCodeViewModel.createFormInput.setValue("")
            if (!bitmap.isRecycled) {
                // Recycles the caller's bitmap, so callers must not draw or reuse it after this
                // call.
                bitmap.recycle()
            }

            // Asks the media scanner to index the written path so that gallery apps list it.
            MediaScannerConnection.scanFile(
                this,
                arrayOf(file.toString()),
                null
            ) { _, _ ->

            }
        }
    }

    // Looks up a view of an inflated dialog layout, failing like generated view bindings do
    private fun <T : View> requireChildView(root: View, id: Int): T =
        root.findViewById(id)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(root.resources.getResourceName(id))
            )


    /**
     * Calls callback(true) after the delete button and callback(false) after cancel, dismissing
     * the dialog first in both cases. Because the dialog is cancelable, closing it with back or an
     * outside tap calls neither.
     */
    fun showDeleteDialog(msg: String?, callback: (Boolean) -> Unit) {
        val dialog = Dialog(this@MainActivity)
        val view = layoutInflater.inflate(R.layout.dialog_delete, null, false)
        // Each lookup throws at once if the layout lacks the id, even for views that are not used
        // afterwards.
        val cancelBtn: androidx.appcompat.widget.AppCompatButton = requireChildView(
            view, R.id.btn_cancel
        )
        val deleteBtn: androidx.appcompat.widget.AppCompatButton = requireChildView(view, R.id.btn_done)
        val icon: ImageView = requireChildView(
            view, R.id.icon_delete
        )
        val headingTv: TextView = requireChildView(view, R.id.tv_heading)
        val subHeadingTv: TextView =
            requireChildView(view, R.id.tv_sub_heading)
        dialog.setContentView(view as ConstraintLayout)

        dialog.setCancelable(true)

        // Only the sub-heading receives text here, so the heading and icon keep whatever the
        // layout defines.
        subHeadingTv.setText(msg)
        deleteBtn.setOnClickListener(
            DebouncedClickListener(600
            ) {
                dialog.dismiss()
                callback(true)
            }
        )

        cancelBtn.setOnClickListener(
            DebouncedClickListener(600
            ) {
                dialog.dismiss()
                callback(false)
            }

        )

        val layoutParams = WindowManager.LayoutParams()
        // Copies the window's current attributes so that only width and height change. Full-width,
        // wrap-height sizing and a transparent background leave only the layout's own drawing
        // visible.
        layoutParams.copyFrom(dialog.window!!.attributes)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));

        dialog.window?.attributes = layoutParams
        // Showing a dialog on a finishing or destroyed activity can fail, so it is skipped in that
        // state. Any exception from show is swallowed, and in that case the callback never fires.
        if (!isFinishing && !isDestroyed) {

            try {
                dialog.show()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Same flow as showDeleteDialog, but the heading, message and confirm label come from the
     * caller. The callback receives true for confirm and false for cancel.
     */
    fun showConfirmDialog(
        heading: String,
        msg: String,
        btn: String,
        callback: (Boolean) -> Unit
    ) {
        val dialog = Dialog(this@MainActivity)
        val view = layoutInflater.inflate(R.layout.dialog_confirmation, null, false)
        val cancelBtn: androidx.appcompat.widget.AppCompatButton = requireChildView(
            view, R.id.btn_cancel
        )
        val confirmBtn: androidx.appcompat.widget.AppCompatButton = requireChildView(view, R.id.btn_done)
        val headingTv: TextView =
            requireChildView(view, R.id.tv_heading)
        val subHeadingTv: TextView =
            requireChildView(view, R.id.tv_sub_heading)
        dialog.setContentView(view as ConstraintLayout)
        dialog.setCancelable(true)
        headingTv.text = heading
        subHeadingTv.text = msg
        confirmBtn.text = btn

        confirmBtn.setOnClickListener(
            DebouncedClickListener(600
            ) {
                dialog.dismiss()
                callback.invoke(true)
            }
        )

        cancelBtn.setOnClickListener(
            DebouncedClickListener(600
            ) {
                dialog.dismiss()
                callback.invoke(false)
            }
        )
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(dialog.window!!.attributes)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));

        dialog.window?.attributes = layoutParams
        if (!isFinishing && !isDestroyed) {
            try {
                dialog.show()
            } catch (e: Exception) {
            }
        }
    }


    @SuppressLint("SetTextI18n")
    fun showPremiumDialog() {

        val dialog = Dialog(this@MainActivity)
        val view = layoutInflater.inflate(R.layout.dialog_premium, null, false)
        // Arguments are positional, so their order must match the PremiumBinding constructor. A
        // missing id throws before the dialog exists.
        val binding = PremiumBinding(
            view as ConstraintLayout,
            requireChildView(view, R.id.close),
            requireChildView<AppCompatButton>(view, R.id.get_premium_button),
            requireChildView(view, R.id.guideline),
            requireChildView(view, R.id.guideline1),
            requireChildView(view, R.id.heading),
            requireChildView(view, R.id.lifetime_check),
            requireChildView(view, R.id.lifetime_text),
            requireChildView(view, R.id.lifetime_text_heading),
            requireChildView(view, R.id.main_logo),
            requireChildView(view, R.id.monthly_check),
            requireChildView(view, R.id.monthly_text),
            requireChildView(view, R.id.note_text),
            requireChildView(view, R.id.premium_bottom_txt),
            requireChildView(view, R.id.premium_crown),
            requireChildView(view, R.id.premium_plan_lifetime),
            requireChildView(view, R.id.premium_plan_monthly),
            requireChildView(view, R.id.premium_plan_yearly),
            requireChildView(view, R.id.skip_btn),
            requireChildView(view, R.id.sub_heading),
            requireChildView(view, R.id.yearly_check),
            requireChildView(view, R.id.yearly_text)
        )
        dialog.setContentView(binding.root)

        dialog.setCancelable(true)

        // Each call adds an observer tied to this activity's lifecycle, so plan updates keep
        // reaching this binding until the activity is destroyed.
        QrCodeViewModel.premiumPlans.observe(
            this, PremiumPlanObserver(binding)
        )




        // Starts with the monthly plan preselected, matching the selection flags set just below.
        // The plan click handlers replace this value with the monthly or yearly id.
        var selectedProduct = "ads_free_monthly_subs"
        binding.premiumPlanLifetime.isSelected = true
        binding.premiumPlanMonthly.isSelected = true
        binding.monthlyCheck.isSelected = true



        // ✅ CANCEL DIALOG FROM HEADER CLOSE ICON
        binding.close.setOnClickListener(DebouncedClickListener(600
        ) {
            dialog.dismiss()
        }
        )


        // ✅ CANCEL DIALOG FROM FOOTER SKIP BUTTON
        binding.skipBtn.setOnClickListener(DebouncedClickListener(600
        ) {
            dialog.dismiss()
        }
        )

        // ✅ Product Selection Monthly
        binding.premiumPlanMonthly.setOnClickListener(DebouncedClickListener(600
        ) {
            highlightPlan(binding, this, binding.premiumPlanMonthly, binding.monthlyCheck)
            binding.monthlyText.setTextColor(ContextCompat.getColor(this, R.color.orange))
            selectedProduct = "ads_free_monthly_subs"
        }
        )

        // ✅ Product Selection Yearly
        binding.premiumPlanYearly.setOnClickListener(DebouncedClickListener(600
        ) {
            highlightPlan(binding, this, binding.premiumPlanYearly, binding.yearlyCheck)
            binding.yearlyText.setTextColor(ContextCompat.getColor(this, R.color.orange))
            selectedProduct = "ads_free_yearly_subs"
        }
        )

        // ✅ Get Premium Button Click
        binding.getPremiumButton.setOnClickListener(DebouncedClickListener(600
        ) {

            // When billingHelper is null the button only dismisses the dialog. Otherwise it either
            // queries the in-app SKU "fullpremium", handing the results to
            // PremiumSkuDetailsListener, or shows a toast and starts a billing connection. In
            // every case the dialog is dismissed afterwards.
            if (billingHelper != null) {
                if (BillingHelper.isConnected) {
                    val products = arrayListOf("fullpremium")
                    val queryProduct = SkuDetailsParams.newBuilder()
                    queryProduct.setSkusList(products).setType("inapp")
                    BillingHelper.billingClient.querySkuDetailsAsync(
                        queryProduct.build(),
                        PremiumSkuDetailsListener(this)
                    )
                } else {
                    Toast.makeText(
                        this@MainActivity,
                        "Wait a while, then try again!.",
                        Toast.LENGTH_SHORT
                    ).show()
                    billingHelper!!.startConnection(this@MainActivity)
                }
            }
            dialog.dismiss()
        }
        )


        val layoutParams = WindowManager.LayoutParams()

        layoutParams.copyFrom(dialog.window?.attributes)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));

        dialog.window?.attributes = layoutParams


// ✅ Finally show dialog
        dialog.show()
    }

    /**
     * Firebase initialisation errors are only logged, and setup continues to create the channel
     * and subscribe.
     */
    fun setupNotifications() {
        try {
            FirebaseApp.initializeApp(this)
        } catch (e: Exception) {
            Log.i("TAG", "onCreate: ${e.message}")
        }

        // Notification channels exist only from API 26, so the channel is created there using the
        // string-resource id and name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = getString(R.string.default_notification_channel_id)
            val channelName = getString(R.string.default_notification_channel_name)
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            notificationManager.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }

        // Subscribes this install to the topic string, so messages sent to that topic reach the
        // device.
        FirebaseMessaging.getInstance().subscribeToTopic(
            "com.galtevik.scan.barcode.reader.freescanner"
        )
    }

    override fun onBackPressed() {

        // A true value means back presses are blocked; a null value, set before any state exists,
        // also does nothing. Only false hands the event to the dispatcher, which runs registered
        // callbacks first.
        when (QrCodeViewModel.backPressLocked.value) {
            true -> {
                return
            }

            false -> {
                onBackPressedDispatcher.onBackPressed()
            }

            else -> {
                return
            }
        }
    }


    fun getInputMethodManager() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }


    /**
     * Uses the active network only. It returns false when there is none, and true while that
     * network is connected or connecting.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
    }

    fun shareText(text: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.type = "text/plain"
        val chooser = Intent.createChooser(intent, "Share with")
        // Opens a chooser for a plain-text share with request code 999.
        startActivityForResult(chooser, 999)
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }


    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // By onPostCreate the window is attached, so the frame's top gives the status bar height.
        // For example, a frame starting at y=63 stores 63.
        val rect = Rect()
        this.window.decorView.getWindowVisibleDisplayFrame(rect)
        statusBarHeight = rect.top

    }


    override fun getDelegate(): AppCompatDelegate {
        // Wraps the framework delegate once and caches it, so every caller, including
        // AppCompatActivity internals, gets the same instance.
        if (appCompatDelegate == null) {
            appCompatDelegate = AppCompatDelegateWrapper(super.getDelegate())
        }
        return appCompatDelegate!!
    }


    fun getNavController(): NavController {
        return navController
    }

    /**
     * Replaces the current primary clip with a plain-text clip labelled "QR copy", then confirms
     * this with a toast.
     */
    fun copyToClipboard(data: String) {
        val cb =
            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip =
            ClipData.newPlainText("QR copy", data)
        cb.setPrimaryClip(clip)

        showToast("Copied")
    }


    /**
     * Calendar uses the default time zone with English locale data, and DateFormat.format applies
     * Android's pattern letters. For example, "dd/MM/yyyy" with timestamp 0 in a UTC zone gives
     * "01/01/1970".
     */
    fun formatDate(format: String, timestamp: Long): String {
        val calendar = Calendar.getInstance(Locale.ENGLISH)
        calendar.timeInMillis = timestamp
        return DateFormat.format(format, calendar).toString()

    }

    /**
     * Accessing the lateinit field throws if called before super.onCreate has injected it.
     */
    fun getAppPreferences(): AppPreferences {
        return preferences
    }


}
