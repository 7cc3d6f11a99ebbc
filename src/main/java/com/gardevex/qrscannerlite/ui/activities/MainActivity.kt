/*
 * Hosts the app's single-activity UI: a navigation host with a bottom bar, an app bar whose
 * buttons change per page, a banner area and shared dialogs. attachBaseContext picks the locale
 * and opens the shared preferences before onCreate runs. onCreate then sets up billing, ads, push,
 * navigation and the static binding that BannerAdListener and the companion helpers write to. Page
 * changes flow through the pageState LiveData into updateAppBarControls, and destination changes
 * flow through updateBottomBar. Shared intents are routed after creation and on each new intent,
 * and history export writes a CSV from the DAO on the caller's coroutine.
 */
package com.gardevex.qrscannerlite.ui.activities

import app.ui.tasks.NotificationClickLogger
import app.ui.tasks.NotificationClickLogger2
import app.ui.tasks.loadCodeTypes
import ads.AdState
import ads.AdsHolder
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupMenu
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import app.ui.tasks.HiltActivity
import app.ui.tasks.BannerCollectCoroutine
import app.ui.tasks.OneSignalInitCoroutine
import androidx.lifecycle.lifecycleScope
import app.ui.tasks.DialogViewFactory
import app.ui.tasks.MainActivityListener
import app.ui.tasks.UiActionTask
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import app.callbacks2.BillingHelper
import com.apm.insight.e.a.c_2
import com.bumptech.glide.d_2
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.onesignal.OneSignal
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.opencsv.CSVWriter
import dagger.hilt.android.AndroidEntryPoint
import dao.QRCodeHistoryDao
import databinding.ActivityMainBinding
import dialogs.ConfirmDialogBinding
import j.v_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import locale.LocaleHelper
import navigation.NavigationUtils
import app.callbacks2.MainBillingClientListener as b_2
import permission.PermissionState
import prefs.SharedPrefsHelper
import sheets.PermissionSheetBinding
import theme.NightMode
import utils.Utils
import utils.setSafeOnClickListener
import utils.show
import viewmodel.HistoryViewModel
import java.io.File
import java.io.FileWriter
import java.util.Calendar
import java.util.UUID
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : HiltActivity() {
    /**
     * onCreate replaces this with the current back-stack destination id, or -1 when there is none.
     * The item listener sets it before navigating, and the destination listener resets it to the
     * destination actually reached.
     */
    var selectedNavItemId = 2131362281
    /** Set while a bottom-bar navigation is under way; the destination change clears it. */
    var isNavigating = false
    private var pendingFlag = false

    /**
     * Assigned once in onCreate from the NavHostFragment and null before that.
     */
    var navController: NavController? = null

    /**
     * Its sortType, ascending and tag fields choose the order and filter of a full export, and the
     * history menu changes its sort.
     */
    val viewModel: HistoryViewModel by viewModels()
    private val homeViewModel: viewmodel.HomeViewModel by viewModels()

    @Inject
    lateinit var qrCodeHistoryDao: QRCodeHistoryDao

    /**
     * Checked with isInitialized in onCreate, so it is set at most once per instance; the events
     * logged in this class go through the companion's firebaseAnalytics instead.
     */
    lateinit var analytics: FirebaseAnalytics
    var dialog: Dialog? = null
    /**
     * Read by updateBottomBar and by the impression hook in BannerAdListener. A failed load sets
     * it back to null.
     */
    var bannerAdView: AdView? = null

    override fun attachBaseContext(newBase: Context?) {
        // The base context is replaced by a localized one before super receives it, so every
        // resource lookup of this activity uses the chosen language.
        var mContext = newBase
        if (newBase != null) {
            val localeHelper = LocaleHelper
            // This runs before onCreate, which reads these preferences without assigning them, so
            // they must be opened here.
            SharedPrefsHelper.sharedPreferences =
                newBase.getSharedPreferences("QRCodePreferencess", Context.MODE_PRIVATE)
            var newLanguage =
                SharedPrefsHelper.sharedPreferences.getString("QRAppLanguageCode", "en") ?: "en"
            d_2.u(
                localeHelper,
                "LocaleHelperdebug 6 == ${newLanguage}"
            )
            // The literal text "null" means no language was chosen. The device language is then
            // used if Utils.languages has it and it isn't English. Example: device "fr" in the
            // list gives "fr"; device "en" matches nothing, gives an empty string and falls to
            // "en" below.
            if (newLanguage == "null") {
                val sysLocaleCode = Resources.getSystem().configuration.locale.language
                d_2.u(localeHelper, "checkingDeviceLang00==${sysLocaleCode}")
                val specialScreenCode =
                    Utils.languages.firstOrNull { sysLocaleCode != "en" && it.code == sysLocaleCode }
                d_2.u(
                    localeHelper,
                    "LocaleHelperdebug special == ${specialScreenCode?.code}"
                )
                newLanguage = specialScreenCode?.code.orEmpty()
            }
            if (newLanguage.isNotEmpty() && newLanguage != "null") {
                d_2.u(
                    localeHelper,
                    "LocaleHelperdebug 7"
                )
                mContext = LocaleHelper.setLocale(newBase, newLanguage)
            } else {
                d_2.u(localeHelper, "LocaleHelperdebug 8")
                mContext = LocaleHelper.setLocale(newBase, "en")
            }
        }
        super.attachBaseContext(mContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        CoroutineScope(Dispatchers.IO).launch {
            AdState.isPremium =
                SharedPrefsHelper.sharedPreferences.getBoolean("IsPremiumPurchased", false)
        }
        Log.d("MainActivity", "onCreate: Starting")
        // FLAG_SECURE blocks screenshots and screen recording of this window and blanks it in the
        // recents view; the toast tells the user why captures fail.
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        // Stored in the companion, so the banner listener and the static helpers can reach the
        // views; none of them may run before this assignment.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Toast.makeText(this, "Screenshots are disabled for this screen", Toast.LENGTH_SHORT)
            .show()

        // Only on API 35 and up, content is drawn edge to edge and the root is padded by the
        // system bars on its top and sides. Its bottom padding stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            enableEdgeToEdge()

            // Handle system bar insets
            ViewCompat.setOnApplyWindowInsetsListener(binding.main) { view, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(bars.left, bars.top, bars.right, 0)
                insets
            }
        }

        // Keeps the bottom bar's bottom padding at 0 whatever insets arrive, and returns the
        // insets unchanged.
        binding.bottomNav.setOnApplyWindowInsetsListener { view, insets ->
            // Ignore any bottom inset
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                0
            )
            insets
        }

        // The bar colors are applied only on API 35 and up, in the same version check as
        // edge-to-edge.
        val lightColor = ContextCompat.getColor(this, 2131099743)
        val darkColor = ContextCompat.getColor(this, 2131100619)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.navigationBarColor = darkColor

            window.statusBarColor = lightColor
        }

        Log.d("MainActivity", "onCreate: Binding initialized")
        Log.d("MainActivity", "Binding initialized: $binding")
        Log.d("MainActivity", "onCreate: Layout set")
        // If getInstance throws, firebaseAnalytics stays null and every companion logEvent call
        // becomes a no-op through its safe call.
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this)
            Log.d("MainActivity", "onCreate: Firebase Analytics initialized")
        } catch (e: Exception) {
            Log.e("MainActivity", "onCreate: Firebase Analytics initialization error: ${e.message}")
        }

        // Read synchronously so that initAppBar and updateAppBarControls, called later in this
        // method, see the stored purchase state; the IO read above writes the same value.
        AdState.isPremium =
            SharedPrefsHelper.sharedPreferences.getBoolean("IsPremiumPurchased", false)
        // The helper is given the subscription ids and the one-time product id, then a listener,
        // and only then connects. startConnection comes last so the keys and the listener are in
        // place when billing callbacks arrive.
        val billingHelper = BillingHelper(this)

        val allowedGeminiSub = mutableListOf(
            "qr_monthlyplan_new",
            "qr_yearlyplan_new", "qr_weeklyplan_new", "weeklytrial"
        )
        billingHelper.setSubKeys(allowedGeminiSub)
        val lifetimeGeminiSub = mutableListOf("qr_lifetime")
        billingHelper.setInAppKeys(lifetimeGeminiSub)

        billingHelper.enableLogging()

        billingHelper.setBillingClientListener(b_2(this))

        billingHelper.startConnection()

        BillingHelper(this).setBillingEventListener(v_2(this, 7))

        Log.d("MainActivity", "onCreate: Billing Utils initialized")
        // The banner loads once billing has settled; push starts off the main thread.
        lifecycleScope.launch { BannerCollectCoroutine(this@MainActivity).run() }
        CoroutineScope(Dispatchers.IO).launch { OneSignalInitCoroutine(this@MainActivity).run() }

        // Set up Navigation
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHost.navController

        // First wiring of the bottom bar to the controller. The try block below wires it again,
        // and its setOnItemSelectedListener replaces the item listener set here.
        navController?.let { controller ->
            binding.bottomNav.setupWithNavController(controller)

            binding.bottomNav.setOnItemSelectedListener { item ->
                navController?.let { NavigationUI.onNavDestinationSelected(item, it) } ?: false
            }
            // When destination changes, update the bottom bar
            navController?.addOnDestinationChangedListener(
                NavController.OnDestinationChangedListener { _, destination, _ ->
                    updateBottomBar(this, destination.id)
                }
            )
        }
        Log.d("MainActivity", "onCreate: Navigation bar set up")

        try {
            binding.bottomNav.itemActiveIndicatorColor =
                ColorStateList.valueOf(ContextCompat.getColor(this, 2131099742))
            val bottomNavView = binding.bottomNav

            // For Android 14+ (API level 34+), use wrap_content for the navigation bar height.
            val layoutParams = bottomNavView.layoutParams
            // API 34 and up let the bar size itself; older versions use a fixed dimension
            // resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                val defaultNavHeight = resources.getDimensionPixelSize(2131165638)
                layoutParams.height = defaultNavHeight
            }
            binding.bottomNav.layoutParams = layoutParams

            val navController = NavigationUtils.findNavController(this)
            NavigationUI.setupWithNavController(binding.bottomNav, navController)
            // With an empty back stack, -1 matches no item, so the first tap on any item
            // navigates.
            val itemId = navController.currentBackStackEntry?.destination?.id ?: -1
            selectedNavItemId = itemId

            // Re-tapping the current item does nothing, and returning true in every case marks the
            // tapped item as selected. selectedNavItemId is set before navigate, so a second quick
            // tap on the same item is ignored.
            binding.bottomNav.setOnItemSelectedListener { item ->
                if (item.itemId != selectedNavItemId) {
                    // Scan and Create left from home go back home, as home's buttons set it (HomeViewModel).
                    if (selectedNavItemId == R.id.nav_newHome) homeViewModel.isNavigating = item.itemId in setOf(R.id.nav_scan, R.id.nav_generate)
                    selectedNavItemId = item.itemId
                    navController.navigate(item.itemId, null, null)
                }
                true
            }

            // When destination changes, update the bottom bar
            navController.addOnDestinationChangedListener(
                NavController.OnDestinationChangedListener { _, destination, _ ->
                    selectedNavItemId = destination.id
                    // selectedNavItemId is synced to the destination first, so back presses and
                    // in-screen navigation also keep the re-tap check above accurate.
                    updateBottomBar(this, destination.id)
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        initAppBar()
        // The create screen's grids of QR and barcode types.
        loadCodeTypes()
        Log.d("MainActivity", "onCreate: App Bar and Drawer listeners initialized")

        try {
            // Assigned only if not already set. If getInstance throws here, analytics stays
            // uninitialized, and any later read of it throws.
            if (!::analytics.isInitialized) {
                analytics = FirebaseAnalytics.getInstance(this)
                Log.d("MainActivity", "onCreate: Firebase Analytics re-initialized")
            }
        } catch (e: IllegalStateException) {
            Log.e(
                "MainActivity",
                "onCreate: IllegalStateException: ${e.message}"
            )
        } catch (e: Exception) {
            Log.e(
                "MainActivity",
                "onCreate: Exception during Firebase Analytics check: ${e.message}"
            )
        }

        // Check for an internet connection.
        var hasValidatedInternet = false
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        if (network != null) {
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            if (capabilities != null) {
                // True only when the active network reports a Wi-Fi, cellular or Ethernet
                // transport. No active network or no capabilities leave it false, and
                // internet_not_available is logged.
                hasValidatedInternet =
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            }
        }
        if (hasValidatedInternet) {
            logEvent("internet_available")
            Log.d("MainActivity", "onCreate: Internet is available")
        } else {
            logEvent("internet_not_available")
            Log.d("MainActivity", "onCreate: No internet available")
        }

        // Runs only if OneSignal is already initialized at this point. The anonymous login happens
        // once until app data is cleared, because the counter's default of 1 triggers it and 2 is
        // stored afterwards.
        if (OneSignal.isInitialized) {
            if (SharedPrefsHelper.sharedPreferences.getInt("Session_for_signal", 1) == 1) {
                // Log in using an anonymous ID
                OneSignal.login(UUID.randomUUID().toString())

                // Save the updated value to SharedPreferences
                SharedPrefsHelper.sharedPreferences.edit().putInt("Session_for_signal", 2).apply()
            }

            OneSignal.Notifications.addClickListener(
                NotificationClickLogger2()
            )

            OneSignal.TaldeZo
                .addClickListener(NotificationClickLogger())
        }

        // Every pageState change redraws the app bar, and a null value is treated as page 0.
        pageState.observe(this) { value ->
            updateAppBarControls(value ?: 0)
        }
        Log.d("MainActivity", "onCreate: Observers initialized 111")

        // Switching between list and grid redraws the current page, so the history page's first
        // button image follows Utils.isListMode.
        Utils.isListMode.observe(this) {
            updateAppBarControls(viewPagerPage.value ?: 0)
        }
        Log.d("MainActivity", "onCreate: Observers initialized")

        // Launched on Main from the main thread, this is dispatched after onCreate returns and
        // redraws once more with the final pageState.
        CoroutineScope(Dispatchers.Main).launch {
            updateAppBarControls(pageState.value ?: 0)
        }

        Log.d("MainActivity", "onCreate: Finished")

        CoroutineScope(Dispatchers.IO).launch {
            // Save the version name and code to SharedPreferences
            SharedPrefsHelper.sharedPreferences.edit().putString("version_name", "2.0.36").apply()
            SharedPrefsHelper.sharedPreferences.edit().putInt("version_code", 48).apply()
        }
        // Retrieve the saved values
        val savedVersionName =
            SharedPrefsHelper.sharedPreferences.getString("version_name", "2.0.22") ?: "2.0.22"
        val savedVersionCode = SharedPrefsHelper.sharedPreferences.getInt("version_code", 48)
        Log.d("AppVersion", "Version Name: $savedVersionName, Version Code: $savedVersionCode")
    }

    /**
     * The argument is only stored into viewPagerPage; the branch is chosen from pageState.value.
     * Example: with pageState 3 and currentPage 0, 0 is stored but the create controls are drawn.
     * Values outside 0 to 4 leave the app bar as it was. Click listeners are set again on every
     * call.
     */
    fun updateAppBarControls(currentPage: Int) {
        viewPagerPage.value = currentPage
        Log.d("TAG", "= viewpagerdebug2 ==$currentPage ")
        Log.d("MainActivity1122", "onCreate: Observers initialized" + pageState.value)
        val appBar = binding.appBar

        when (pageState.value) {
            // Home
            0, 1 -> {
                appBar.btn1.show()
                appBar.btn2.show()
                appBar.btnBack.show()
                // For premium users the whole button container is hidden, not just its image.
                if (!AdState.isPremium) {
                    appBar.btn1.setImageResource(2131231949)
                    appBar.txtBtn1.text = getString(2132018038)
                    appBar.llBtn1.visibility = View.VISIBLE
                } else {
                    appBar.llBtn1.visibility = View.GONE
                }
                appBar.btn2.setImageResource(2131231523)
                appBar.txtBtn2.text = getString(2132017622)
                appBar.llBtn1.setSafeOnClickListener(this, "Premium Button") {
                    showBillingSheet(this)
                }
                appBar.llBtn2.setSafeOnClickListener(this, "Help Button") {
                    showAllInforDialog(this)
                }
                appBar.txtBtn1.visibility = View.VISIBLE
                appBar.txtBtn2.visibility = View.VISIBLE
                appBar.btnBack.setOnClickListener {
                    onBackPressedDispatcher.onBackPressed()
                }
            }
            // History
            2 -> {
                // Both list-mode branches show the first button; only its image changes.
                if (Utils.isListMode.value == true) {
                    appBar.btn1.setImageResource(2131231290)
                    appBar.llBtn1.visibility = View.VISIBLE
                } else {
                    appBar.btn1.setImageResource(2131231502)
                    appBar.llBtn1.visibility = View.VISIBLE
                }
                appBar.btn1.show()
                appBar.btn2.show()
                appBar.btnBack.show()
                appBar.txtBtn1.visibility = View.GONE
                appBar.txtBtn2.visibility = View.GONE
                appBar.btn2.setImageResource(2131231526)
                // Deleting everything asks first. The factory's kind 23 action runs only when the
                // done button ("yes") is tapped, and cancel just closes the dialog.
                appBar.llBtn1.setSafeOnClickListener(this, "History Delete") {
                    showConfirmDialog(
                        getString(R.string.warning),
                        getString(R.string.delete_all),
                        getString(R.string.no),
                        getString(R.string.yes)
                    ) {
                        DialogViewFactory(this, 23).invoke()
                    }
                }
                appBar.llBtn2.setSafeOnClickListener(this, "Show History Menu") {
                    // While rows are selected the selection menu shows instead (UiActionTask kind 0).
                    if (app.main.selectionMode.value == true) return@setSafeOnClickListener UiActionTask(0, this, appBar).invoke().let { }
                    val popupMenu = PopupMenu(this, appBar.llBtn2)
                    popupMenu.inflate(R.menu.show_saved_options_menu)

                    // Every menu click is reported as handled. Ids not matched here go to
                    // MainActivityListener kind 1.
                    popupMenu.setOnMenuItemClickListener { item ->
                        when (item.itemId) {
                            R.id.action_history_sort_mode_asc -> {
                                viewModel.changeSortType(false)
                            }

                            R.id.action_history_sort_mode_desc -> {
                                viewModel.changeSortType(true)
                            }

                            R.id.menuSearch -> DialogViewFactory(this, 13).invoke()
                            // CSV export and import
                            else -> MainActivityListener(this, 1).onMenuItemClick(item)
                        }
                        true
                    }

                    popupMenu.show()
                }
                appBar.btnBack.setOnClickListener {
                    onBackPressedDispatcher.onBackPressed()
                }
            }
            // Create
            3 -> {
                // llBtn1 and llBtn2 are not touched here, so they keep the visibility and click
                // listeners the previous page gave them, with their images and labels hidden.
                appBar.txtBtn1.visibility = View.GONE
                appBar.txtBtn2.visibility = View.GONE
                appBar.btn1.visibility = View.GONE
                appBar.btn2.visibility = View.GONE
                appBar.btnBack.visibility = View.VISIBLE
                appBar.btnBack.setOnClickListener {
                    onBackPressedDispatcher.onBackPressed()
                }
            }
            // Generator history
            4 -> {
                Log.d("coiminng ius s", "changeAppbarControls: ")
                appBar.btn1.show()
                appBar.btn2.show()
                // Unlike the home branch, this page hides the back button and sets no back
                // listener.
                appBar.btnBack.visibility = View.GONE
                if (!AdState.isPremium) {
                    appBar.btn1.setImageResource(2131231949)
                    appBar.txtBtn1.text = getString(2132018038)
                    appBar.llBtn1.visibility = View.VISIBLE
                } else {
                    appBar.llBtn1.visibility = View.GONE
                }
                appBar.btn2.setImageResource(2131231523)
                appBar.txtBtn2.text = getString(2132017622)
                appBar.llBtn1.setSafeOnClickListener(this, "Premium Button") {
                    showBillingSheet(this)
                }
                appBar.llBtn2.setSafeOnClickListener(this, "Help Button") {
                    showAllInforDialog(this)
                }
                appBar.txtBtn1.visibility = View.VISIBLE
                appBar.txtBtn2.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Applies the theme chosen in settings, stored as "NightSwitch": 1 light, 2 dark, any other
     * value follows the system.
     */
    fun changeTheme(theme: Int) {
        // 1 and 2 are passed unchanged; they equal AppCompatDelegate's MODE_NIGHT_NO and
        // MODE_NIGHT_YES. For example, 0 or 3 become MODE_NIGHT_FOLLOW_SYSTEM (-1).
        NightMode.setNightMode(
            if (theme == 1 || theme == 2) theme
            else androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        )
    }

    /**
     * Sets the home defaults and then redraws twice. The first call stores pageState into
     * viewPagerPage, so the second call passes that same value, and both draw the pageState
     * branch. Example: with pageState 2 and viewPagerPage 0, both calls draw history and leave
     * viewPagerPage at 2.
     */
    fun initAppBar() {
        val appBar = binding.appBar
        if (!AdState.isPremium) {
            appBar.btn1.setImageResource(2131231949)
            appBar.txtBtn1.text = getString(2132018038)
            appBar.llBtn1.visibility = View.VISIBLE
        } else {
            appBar.llBtn1.visibility = View.GONE
        }
        appBar.btn2.setImageResource(2131231523)
        appBar.txtBtn2.text = getString(2132017622)
        appBar.llBtn2.visibility = View.VISIBLE
        appBar.btnBack.visibility = View.VISIBLE
        // Consume clicks on the app bar itself
        appBar.root.setOnClickListener { }
        updateAppBarControls(pageState.value ?: 0)
        updateAppBarControls(viewPagerPage.value ?: 0)
    }

    /**
     * A plain dialog with no content set here. showLoading shows and hides it.
     */
    val loadingDialog: Dialog by lazy {
        Dialog(this)
    }

    val rateDialog: Dialog by lazy {
        Dialog(this)
    }

    val historyDialog: Dialog by lazy {
        Dialog(this)
    }

    /** The history dialogs' views and the message dialog, made on first use (DialogViewFactory). */
    @JvmField val messageDialog = lazy(DialogViewFactory(this, 0))
    @JvmField val messageDialogBinding = lazy(DialogViewFactory(this, 1))
    val moreOptionsBinding = lazy(DialogViewFactory(this, 3))
    val listItemBinding = lazy(DialogViewFactory(this, 5))

    /** The bottom bar's item (MainActivityListener). */
    var currentNavId = 0

    /** The storage permission asked before an export on Android 10 and older. */
    val storagePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), MainActivityListener(this, 2)::onActivityResult)

    /**
     * Registered in a field initializer, which runs during construction, because
     * registerForActivityResult must be called before the activity is started. Returning from the
     * settings screen closes the permission sheet whatever the result.
     */
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            permissionDialog?.dismiss()
        }

    /**
     * Both sheets are closed in onPause if showing. permissionDialog is rebuilt on every
     * showPermissionDialog call.
     */
    var updateDialog: BottomSheetDialog? = null
    var permissionDialog: BottomSheetDialog? = null

    val intentLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), MainActivityListener(this, 3)::onActivityResult
        )

    /**
     * The permission check starts on an IO coroutine and switches to Main to build the sheet. The
     * launch intent is handled after super, once onCreate has set up navigation.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        CoroutineScope(Dispatchers.IO).launch {
            if (PermissionState.showPermissionDialog) {
                withContext(Dispatchers.Main) {
                    showPermissionDialog()
                }
            }
        }

        handleIntent(intent)
    }

    /**
     * The activity's intent property is not updated here, so later reads of it still return the
     * launch intent; only this call sees the new one.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        Log.i("premium +value", "value: ${AdState.isPremium}")
        Log.i("premium +value", "value: ${AdState.premiumStatus}")
    }

    /**
     * Both sheets are closed on pause, so none is left showing when the user returns.
     * permissionDialog's dismiss listener then clears the show flag.
     */
    override fun onPause() {
        super.onPause()
        if (updateDialog?.isShowing == true) {
            // Dismiss the dialog when the activity is paused
            updateDialog?.dismiss()
        }
        if (permissionDialog?.isShowing == true) {
            // Dismiss the dialog when the activity is paused
            permissionDialog?.dismiss()
        }
    }

    /**
     * Clears the ad objects kept in the static holder, so they are not held after this activity is
     * destroyed and a new instance starts with empty slots.
     */
    override fun onDestroy() {
        super.onDestroy()
        AdsHolder.nativeAd = null
        AdsHolder.nativeAdView = null
        AdsHolder.appOpenAd = null
        AdsHolder.rewardedAd = null
        AdsHolder.interstitialAd = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clearing after super drops everything the framework saved, fragment and view state
        // included, so a recreated activity receives an empty bundle and nothing saved is
        // restored.
        outState.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only APP_UPDATE_REQUEST_CODE is handled. Any result except RESULT_OK shows a
        // non-cancelable dialog: Ok finishes the activity, and Cancel only closes the dialog.
        if (requestCode == APP_UPDATE_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                MaterialAlertDialogBuilder(this)
                    .setTitle(resources.getString(2132018359))
                    .setIcon(2131231461)
                    .setMessage("Cool features and bug fixes are added in new version. Update is required")
                    .setCancelable(false)
                    .setPositiveButton("Ok") { _, _ -> finish() }
                    .setNegativeButton("Cancel") { _, _ -> }
                    .create()
                    .show()
            }
        }
    }

    /**
     * Only ACTION_SEND is handled. Image types go to checkFromShareIntent. Text types with
     * EXTRA_TEXT open the create screen with an unsaved model: id null, type Website, the default
     * tag and the current time. Text without EXTRA_TEXT, other types and other actions do nothing,
     * and any exception is swallowed.
     */
    fun handleIntent(intent: Intent) {
        try {
            if (intent.action == Intent.ACTION_SEND) {
                if (intent.type?.startsWith("image/") == true) {
                    logEvent("Scan Directly from Gallery")
                    checkFromShareIntent(intent)
                } else if (intent.type?.startsWith("text/") == true) {
                    val codeValue = intent.getStringExtra(Intent.EXTRA_TEXT)
                    if (codeValue != null) {
                        logEvent("QR Create from share text")
                        val time = Utils.formatTime(Calendar.getInstance().timeInMillis)
                        val qrCodeModel = QRCodeHistoryModel(
                            id = null,
                            type = "Website",
                            value = codeValue,
                            note = "",
                            tag = Utils.defaultTag,
                            time = time
                        )
                        // A global action of the graph, so it opens the preview from any
                        // destination.
                        NavigationUtils.findNavController(this)
                            .navigate(
                                R.id.action_scanFragment_to_createFragment,
                                bundleOf("qrCodeModel" to qrCodeModel),
                                null
                            )
                    }
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Only the first clip item is read, and a null clipData or uri does nothing. OutOfMemoryError
     * is an Error, not an Exception, so it needs its own catch and gets its own message.
     */
    private fun checkFromShareIntent(intent: Intent) {
        val clipData = intent.clipData
        if (clipData != null) {
            Log.i("MyTestingLog", "checkFromShareIntent: $clipData")
            val resultUri: Uri? = clipData.getItemAt(0).uri
            if (resultUri != null) {
                try {
                    val selectedPath = Utils.getPathFromUri(this, resultUri)
                    NavigationUtils.findNavController(this).navigate(
                        R.id.action_scanFragment_to_fragmentColor,
                        bundleOf("selectedPath" to selectedPath),
                        null
                    )
                } catch (e: OutOfMemoryError) {
                    Toast.makeText(
                        this,
                        getString(2132017663),
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (_: Exception) {
                    Toast.makeText(
                        this,
                        getString(2132018163),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Writes one CSV row per entry with the columns id, type, value, note, tag, time and isFav,
     * and no header row. The DAO query runs even when listExport has entries, but its result is
     * used only when listExport is empty. The loading dialog is hidden on every path. When there
     * is nothing to write no file is created, though the folder may already have been.
     */
    suspend fun exportHistory(listExport: ArrayList<QRCodeHistoryModel>) {
        val dir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
            "/QRCodeScannerExports"
        )

        if (!dir.exists()) {
            dir.mkdirs()
        }
        // The millisecond timestamp gives each export its own file name.
        val csvFile = File(dir, "QRHistory-${System.currentTimeMillis()}.csv")
        try {
            val exportList: List<QRCodeHistoryModel>
            // sortType 0 orders by id and any other value orders by value; ascending picks which
            // DAO method runs. Example: sortType 1 with ascending false calls
            // getAllSortedDesc(tag, "value").
            val order = if (viewModel.sortType == 0) {
                "id"
            } else {
                "value"
            }

            if (viewModel.ascending) {
                exportList = qrCodeHistoryDao.getAllSortedAsc(viewModel.tag, order)
            } else {
                exportList = qrCodeHistoryDao.getAllSortedDesc(viewModel.tag, order)
            }

            val export: List<QRCodeHistoryModel> = if (listExport.isEmpty()) exportList else listExport

            d_2.u(this, "debughistory_export== $export")
            if (export.isNotEmpty()) {
                csvFile.createNewFile()
                val csvWrite = CSVWriter(FileWriter(csvFile))
                for (list in export) {
                    // A null id is written as the text "null", since toString is called on the
                    // nullable value.
                    csvWrite.writeNext(
                        arrayOf(
                            list.id.toString(),
                            list.type,
                            list.value,
                            list.note, list.tag, list.time, list.isFav.toString()
                        )
                    )
                }
                // Flush and close write out any buffered rows before the loading dialog is hidden.
                csvWrite.flush()
                csvWrite.close()
                // Both branches hide the loading dialog. On an exception the catch below hides it.
                CoroutineScope(Dispatchers.Main).launch {
                    showLoading("", false, false)
                }
            } else {
                d_2.u(this, "debughistory_export== else")

                // withContext waits here for the dialog change, while the success path above only
                // launches it and returns.
                withContext(Dispatchers.Main) {
                    showLoading("", false, false)
                }
            }
        } catch (e: Exception) {
            // Errors are logged, the loading dialog is hidden and the user is told it failed.
            d_2.u(this, "debughistory_export:  ${e.message}")
            withContext(Dispatchers.Main) {
                showLoading("", false, false)
                Toast.makeText(this@MainActivity, getString(2132018163), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * This state is static, so it outlives any one activity instance. binding in particular points
     * at the views of the last activity that ran onCreate.
     */
    companion object {
        private const val APP_UPDATE_REQUEST_CODE = 1000

        /**
         * Read by BannerAdListener and the static helpers. Reading it before onCreate assigns it
         * throws; hideMenu catches that, but updateBottomBar does not.
         */
        lateinit var binding: ActivityMainBinding

        /**
         * Set by updateBottomBar for each destination and read by BannerAdListener to decide
         * whether a loaded banner may show.
         */
        var bannerVisible = false

        var firebaseAnalytics: FirebaseAnalytics? = null

        /**
         * viewPagerPage holds the last page passed to updateAppBarControls. pageState is what that
         * method branches on and what the activity observes.
         */
        val viewPagerPage = MutableLiveData(0)

        val pageState = MutableLiveData(0)

        /** False while a screen (home) hides the activity's bottom navigation. */
        var bottomBarEnabled = true

        /**
         * Logs with no parameters. It does nothing while firebaseAnalytics is null.
         */
        @JvmStatic
        fun logEvent(eventName: String) {
            firebaseAnalytics?.logEvent(eventName, null)
        }

        /** Logs one named event, as the onboarding pages call it. */
        @JvmStatic
        fun sendFirebaseEvent(eventName: String) {
            logEvent(eventName)
        }

        /** Logs that a screen was shown, under the screen's event name. */
        @JvmStatic
        fun trackScreen(screenName: String) {
            logEvent(screenName)
        }

        /** Logs a native-ad event (loaded / failed / click) of one of the ad slots. */
        @JvmStatic
        fun logPreviewAdsEvent(eventName: String) {
            logEvent(eventName)
        }

        /** Logs a native-ad event of the history slot. */
        @JvmStatic
        fun logHistoryAdsEvent(eventName: String) {
            logEvent(eventName)
        }

        /**
         * hideMenu(false) first makes the app bar and the bottom bar visible, then the branch
         * adjusts them. One destination id hides the bottom bar and every banner view and clears
         * bannerVisible. Any other id shows the bottom bar, and shows the banner only when a
         * banner view exists and the user is not premium. Example: a premium user with a loaded
         * banner gets the bottom bar but no banner.
         */
        @JvmStatic
        fun updateBottomBar(activity: MainActivity, destinationId: Int) {
            if (destinationId == 2131363458) {
                hideMenu(false)
                bannerVisible = false
                binding.bottomNav.visibility = View.GONE
                binding.bannerAdLayout.visibility = View.GONE
                binding.bannerAdContainer.visibility = View.GONE
                binding.textView1.visibility = View.GONE
            } else {
                hideMenu(false)
                bannerVisible = true
                if (activity.bannerAdView != null && !AdState.isPremium) {
                    d_2.u(
                        activity,
                        "bannerAdLayout VISIBLE2"
                    )
                    binding.bannerAdLayout.visibility = View.VISIBLE
                    binding.bannerAdContainer.visibility = View.VISIBLE
                    binding.bottomNav.visibility = View.VISIBLE
                } else {
                    binding.bottomNav.visibility = View.VISIBLE
                    binding.bannerAdLayout.visibility = View.GONE
                    binding.bannerAdContainer.visibility = View.GONE
                    binding.textView1.visibility = View.GONE
                }
            }
        }

        /**
         * Any exception, such as binding not yet being assigned, is swallowed, so an early call
         * does nothing.
         */
        @JvmStatic
        fun hideMenu(hide: Boolean) {
            try {
                Log.i("TAG", "hideMenu: $hide")
                binding.appBar.root.visibility =
                    if (!hide) View.VISIBLE
                    else View.GONE
                binding.bottomNav.visibility =
                    if (!hide) View.VISIBLE
                    else View.GONE
            } catch (_: Exception) {
            }
        }
    }

    /**
     * One binding shared by every confirm dialog; each showConfirmDialog call rewrites its texts
     * and listeners.
     */
    private val dialogBinding: ConfirmDialogBinding by lazy {
        ConfirmDialogBinding.inflate(layoutInflater)
    }

    /**
     * Built on first use with the confirm layout. showConfirmDialog sets the same root again and
     * reapplies the window size.
     */
    val permissionDialogOrRate: Dialog by lazy {
        Dialog(this).apply {
            // Set the layout
            setContentView(dialogBinding.root)

            // Configure the dialog
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Only the latest call's callback can run, since each call replaces the button listeners on
     * the shared binding. The done button runs the callback and then dismisses; cancel only
     * dismisses.
     */
    fun showConfirmDialog(
        heading: String,
        body: String,
        cancel: String,
        done: String,
        callback: () -> Unit
    ) {
        val dialog = permissionDialogOrRate
        dialog.setContentView(dialogBinding.root)

        permissionDialogOrRate.window?.let { c_2.t(it, 0) }
        permissionDialogOrRate.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        dialogBinding.apply {
            // Set the text for heading and messages
            this.txtHeading.text = heading
            this.txtBody.text = body

            // Cancel button setup
            this.btnCancel.apply {
                text = cancel
                setOnClickListener {
                    permissionDialogOrRate.dismiss()
                }
            }

            // OK button setup
            this.btnDone.apply {
                text = done

                // The done button's colors are set in code on each call, over whatever the layout
                // gives it.
                setBackgroundColor(Color.parseColor("#009684"))
                setTextColor(Color.parseColor("#FFFFFF"))
                setOnClickListener {
                    callback()
                    permissionDialogOrRate.dismiss()
                }
            }
        }
        permissionDialogOrRate.show()
    }

    /**
     * loadingText and showText are not used. The dialog is shown only when it is hidden and show
     * is true, and dismissed only when it is showing and show is false. Because it launches on
     * Main, it may be called from any thread, and the change happens after the current main-thread
     * work.
     */
    fun showLoading(loadingText: String, show: Boolean, showText: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            if (loadingDialog.isShowing) {
                if (!show) {
                    loadingDialog.dismiss()
                }
            } else {
                if (show) {
                    loadingDialog.show()
                }
            }
        }
    }

    /**
     * A new sheet is built on every call, replacing the permissionDialog reference. Allow acts on
     * the stored save_count: 0 stores 1 and closes, 1 stores 2 and opens this app's settings page,
     * and 2 or more does nothing. Example: the first showing closes on Allow, the next opens
     * settings, and later ones ignore Allow.
     */
    fun showPermissionDialog() {
        // Inflate the layout
        val binding1 = PermissionSheetBinding.inflate(layoutInflater)

        permissionDialog =
            BottomSheetDialog(this, 2132082700)
        // Set the content view
        permissionDialog?.setContentView(binding1.root)

        permissionDialog?.window?.let { c_2.t(it, 0) }
        // Back presses and outside taps can't close it; the buttons, the return from settings and
        // onPause do.
        permissionDialog?.setCancelable(false)
        permissionDialog?.show()

        var count = 0
        count = SharedPrefsHelper.sharedPreferences.getInt("save_count", 0)
        // Cleared as soon as the sheet shows and again on dismiss, so onPostCreate won't show it
        // again unless the flag is set true once more.
        PermissionState.showPermissionDialog = false
        permissionDialog?.behavior?.state = 3

        // Allow button click handler
        binding1.allowBtn.setSafeOnClickListener(this@MainActivity) {
            when (count) {
                0 -> {
                    SharedPrefsHelper.sharedPreferences.edit().putInt("save_count", 1).apply()

                    count += 1
                    permissionDialog?.dismiss()
                }

                1 -> {
                    SharedPrefsHelper.sharedPreferences.edit().putInt("save_count", 2).apply()

                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The package-scheme uri points the app-details settings screen at this app.
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    permissionLauncher.launch(intent)
                    pendingFlag = true
                }
            }
        }
        binding1.btnClose.setSafeOnClickListener(this@MainActivity) {
            permissionDialog?.dismiss()
        }
        binding1.btnDeny.setSafeOnClickListener(this@MainActivity) {
            permissionDialog?.dismiss()
        }

        permissionDialog?.setOnDismissListener { PermissionState.showPermissionDialog = false }
    }
}
