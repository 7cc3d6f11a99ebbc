/*
 * Runs a step-by-step QR code styling editor with a template list, a colour step, a dot-shape
 * step, an eye-shape step and a result screen that saves the image. Each step lives in a ViewStub
 * of the binding. On its first visit the stub is inflated and wired, and on later visits it is
 * only shown again, while currentStep records which step is showing. Choices go to the EditQrState
 * view model, whose generateStyled builds the styled bitmap and answers through callback objects.
 * applyClick also reshapes the preview container llMain and the image view logoIv for each
 * template. restoreTemplateAndGoBack and showStep walk the steps backwards, and onViewCreated also
 * requests rewarded and banner ads.
 */
package com.gardevex.qrscannerlite.ui.fragments

import app.history.db.Action
import app.qrcode.ui.ColorAdapter
import app.qrcode.ui.GradientColorAdapter
import app.qrcode.ui.ImageColorAdapter
import app.qrcode.ui.ThemeClickListener
import app.qrcode.ui.ThemeOptionAdapter
import ads.AppOpenManager
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.cropview.CropImageView
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import app.content.AdConfig2
import app.ui.binding.ActivityLayoutBinding
import app.backpress.ConfirmClickListener
import app.backpress.DismissClickListener
import app.backpress.EditQrBitmapCallback
import app.backpress.EditQrBitmapCallback2
import app.backpress.EditQrClickListener
import app.backpress.EditQrFragmentBase
import app.backpress.EditQrLayoutRunnable
import app.backpress.EditQrLoadJob
import app.backpress.FragmentBackPressCallback
import app.backpress.GoBackSuspendLambda
import app.backpress.ImportUriSuspendLambda
import app.backpress.SaveHistoryJob
import app.backpress.ViewClickHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.tasks.ActionClickListener
import ads.AdState
import prefs.AppPreferences
import app.style2.BackgroundColor
import app.style2.EditStep
import app.style2.ForegroundColor
import app.main.DebouncedClickListener
import app.main.DotShape
import app.main.EyeShape
import app.main.QrColorStyle
import app.main.QrTarget
import app.style.EditQrState
import dao.QRCodeHistoryDao
import java.io.File
import java.io.FileOutputStream

/**
 * The editor screen itself. As a ThemeClickListener it receives the template index in applyClick,
 * for templates 0 to 17. Most of its state is plain mutable fields: view references cached at stub
 * inflation, the preview geometry used to undo template layouts, and flags read by listener
 * classes that take this fragment as a constructor argument. All of this is touched only from the
 * main thread in the code shown.
 */
class EditQrFragment : EditQrFragmentBase(), ThemeClickListener {

    /**
     * Backing reference for gradientDialog. Reading or writing either name reads or writes this
     * same field, so dismissing through one name affects the other.
     */
    var dialog: AlertDialog? = null
    /**
     * The custom solid colour and custom gradient picker dialogs of the colour step. The colour
     * picker is the screen's exitDialog, which its cancel (EditQrClickListener 25) dismisses.
     */
    var colorDialog: AlertDialog?
        get() = exitDialog
        set(value) {
            // Assigning colorDialog replaces exitDialog. A dialog stored earlier under either name
            // is no longer referenced by the fragment after this.
            exitDialog = value
        }
    /** The gradient picker is the screen's dialog: ClickDispatcher kind 3 dismisses it as such. */
    var gradientDialog: AlertDialog?
        get() = dialog
        set(value) {
            // Setting gradientDialog overwrites dialog, so the two names can never hold different
            // dialogs.
            dialog = value
        }
    /**
     * Position inside the colour picker. showColorScreen resets it to 0 on every entry, so each
     * visit to the colour step starts from the first position, whatever was left from the previous
     * visit.
     */
    var colorPickerPosition = 0
    /**
     * The one banner AdView this fragment creates. onViewCreated builds a new AdView only while
     * this is null, so a fragment instance never adds a second banner to bannerAdLayout. It also
     * keeps the same object even after its view has been destroyed.
     */
    var bannerAdView: AdView? = null

    /**
     * Set to true in onActivityResult when a picked image is shown in the crop overlay, which
     * happens only on API 26 and later. The older import path does not set it.
     */
    var imagePicked: Boolean = false
    /**
     * The crop view found when stubCrop is first inflated. Later picks load into this same
     * instance through cropView!!. That works because the else branch of onActivityResult is
     * reached only after the stub has been inflated and this field assigned.
     */
    var cropView: CropImageView? = null

    /**
     * What ImportUriSuspendLambda does with a picked image: 1 imports it as the logo (the logo
     * step's picker), any other value uses it as the background image.
     */
    var pickMode: Int = 1
    /** Background colours picked in the image-colour list (ImageColorAdapter adds to it). */
    var selectedbackgrounds: ArrayList<Int>? = ArrayList()

    /** Set when going back from weekTemplatesFragment should open the qr screen; cleared once used. */
    var returnToQr: Boolean = false

    /**
     * Assigned when the template stub is first inflated and never cleared afterwards. The template
     * adapter is attached to it only on that first inflation.
     */
    var templateRecycler: RecyclerView? = null

    /**
     * Selection markers of the four dot-shape cards, read from stubDots at its first inflation.
     * Before that they are null, so every ?.visibility call on them, including those in
     * hideDotsOptions, does nothing.
     */
    var dotsOption1: View? = null
    var dotsOption2: View? = null
    var dotsOption3: View? = null
    var dotsOption4: View? = null

    /**
     * Selection markers of the ten eye-shape cards, filled at the first inflation of stubEyes.
     * eyesOption10 belongs to the tenth card even though its resource lookup differs in order from
     * the others. While null, hideEyesOptions and the selection switch skip them.
     */
    var eyesOption1: View? = null
    var eyesOption2: View? = null
    var eyesOption3: View? = null
    var eyesOption4: View? = null
    var eyesOption5: View? = null
    var eyesOption6: View? = null
    var eyesOption7: View? = null
    var eyesOption8: View? = null
    var eyesOption9: View? = null
    var eyesOption10: View? = null

    /**
     * Markers that hideSecondaryOptions makes invisible, for example when template 1 or
     * prepareForRestyle runs. While any of them is null, that call leaves it alone.
     */
    var optionView1: View? = null
    var optionView2: View? = null
    var optionView3: View? = null
    var optionView4: View? = null
    var optionView5: View? = null
    var optionView6: View? = null
    var optionView7: View? = null
    var optionView8: View? = null

    /**
     * Baseline geometry of the preview that templates 0, 1 and 4, and restoreTemplateAndGoBack,
     * write back into llMain and logoIv. All of these start at 0, so they must hold the measured
     * values before a template is applied or undone. Otherwise those zeros become the preview's
     * sizes and margins.
     */
    var defaultHeight = 0
    var defaultWidth = 0
    var qrWidth = 0
    var qrHeight = 0
    var bottomMargin = 0
    var startMargin = 0
    var topMargin = 0
    var endMargin = 0
    /**
     * Gravity of llMain used by the default layout and by the left-to-right branch of templates 2,
     * 3 and 5. The right-to-left branch replaces it with Gravity.END instead.
     */
    var gravityValue = 0
    /**
     * When true, restoreTemplateAndGoBack leaves the preview bitmap and default geometry as they
     * are before it reapplies the selected template's layout. When false, it first resets
     * everything to the baseline.
     */
    var skipLayoutReset: Boolean = false
    var isReady: Boolean = false
    /**
     * View binding for every panel, stub and preview view used here. It is lateinit, so reading it
     * before assignment, including from onCreateView's return, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityLayoutBinding
    lateinit var activityDependency: QRCodeHistoryDao
    /**
     * Back-press callback registered in onCreateView and removed in onDestroyView. It is lateinit,
     * which is why onDestroyView checks isInitialized before touching it.
     */
    lateinit var callback: FragmentBackPressCallback
    /**
     * Holds the custom colour picker dialog under the name colorDialog. Reassigning it drops the
     * fragment's reference to the previous dialog.
     */
    var exitDialog: AlertDialog? = null

    /**
     * The four adapters are created lazily on first access and then live as long as the fragment
     * object. Revisiting a step therefore reuses the same adapter, with its items and
     * selectedPosition as they were left.
     */
    val colorAdapter: ColorAdapter by lazy { ColorAdapter() }
    val gradientAdapter: GradientColorAdapter by lazy { GradientColorAdapter() }
    val imageAdapter: ImageColorAdapter by lazy { ImageColorAdapter() }
    val templateAdapter: ThemeOptionAdapter by lazy { ThemeOptionAdapter() }
    /**
     * Fragment-scoped view model from viewModels(). It outlives a recreated view, so onViewCreated
     * can redisplay qrBitmap without regenerating it, and the selections and template survive the
     * same way.
     */
    val viewModel: EditQrState by viewModels()
    /**
     * The step now on screen. Every show method sets it before changing views. onBackNavigation
     * chooses its dialog by it, and showStep moves to the step before it. It starts at TEMPLATE,
     * matching onViewCreated's default first screen.
     */
    var currentStep: EditStep = EditStep.TEMPLATE

    /**
     * Navigating with these options pops the back stack down to this editor, which stays, since
     * inclusive is false.
     */
    val cropOptions: NavOptions = NavOptions.Builder()
        .setPopUpTo(R.id.editQrFragment, false)
        .build()

    /**
     * Runs GoBackSuspendLambda on the main dispatcher inside a new CoroutineScope, not one tied to
     * the fragment's lifecycle. onCreateView calls it only when no qrCodeModel argument was
     * passed.
     */
    fun launchInitialLoad() {
        CoroutineScope(Dispatchers.Main).launch(block = GoBackSuspendLambda(this))
    }

    /**
     * Reports connectivity through the older NetworkInfo API: true only when an active network
     * exists and reports itself connected. With no active network it returns false.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            activity?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Final step: hides every other stub, titles the screen with the save text and logs the
     * display event. It then inflates the result panel or shows it again. It also hides
     * stubDefault before re-showing it, so the panel ends visible on both paths.
     */
    fun showResultScreen() {
        currentStep = EditStep.SAVE
        binding.stubDefault.visibility = View.GONE
        binding.stubColor.visibility = View.GONE
        binding.stubEdit.visibility = View.GONE
        binding.stubTemplate.visibility = View.GONE
        binding.stubDots.visibility = View.GONE
        binding.stubEyes.visibility = View.GONE
        binding.stubLogo.visibility = View.GONE
        binding.usefulTxt.text = resources.getString(R.string.save_your_results)

        logEvent("qr_result_screen_displayed")

        // A ViewStub keeps a parent only until inflate() replaces it in the hierarchy. A non-null
        // parent therefore means this is the first visit, and the wiring below runs exactly once.
        if (binding.stubDefault.parent != null) {
            val inflatedView: View = binding.stubDefault.inflate()
            // Premium users see the pro button and no rating views; others see the star and rate
            // views and no pro button. This is decided only at first inflation, and later visits
            // take the else branch and keep these visibilities.
            if (AdState.isPremium) {
                inflatedView.findViewById<ConstraintLayout>(R.id.starLayout).visibility =
                    View.GONE
                inflatedView.findViewById<ConstraintLayout>(R.id.rateLayout).visibility =
                    View.GONE
                inflatedView.findViewById<TextView>(R.id.star).visibility = View.GONE
                inflatedView.findViewById<TextView>(R.id.rate).visibility = View.GONE
                inflatedView.findViewById<ImageView>(R.id.starBg).visibility = View.GONE
                inflatedView.findViewById<ImageView>(R.id.rateBg).visibility = View.GONE
                inflatedView.findViewById<TextView>(R.id.proButton).visibility = View.VISIBLE
            } else {
                inflatedView.findViewById<ConstraintLayout>(R.id.starLayout).visibility =
                    View.VISIBLE
                inflatedView.findViewById<ConstraintLayout>(R.id.rateLayout).visibility =
                    View.VISIBLE
                inflatedView.findViewById<TextView>(R.id.star).visibility = View.VISIBLE
                inflatedView.findViewById<TextView>(R.id.rate).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.starBg).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.rateBg).visibility = View.VISIBLE
                inflatedView.findViewById<TextView>(R.id.proButton).visibility = View.GONE
            }
            // Star, pro and rate taps go to the same EditQrClickListener class, told apart by
            // kinds 7, 8 and 9. The kind number is the only thing that links a view to its action.
            inflatedView.findViewById<TextView>(R.id.star).setOnClickListener(
                EditQrClickListener(this, 7)
            )
            inflatedView.findViewById<TextView>(R.id.proButton).setOnClickListener(
                EditQrClickListener(this, 8)
            )
            inflatedView.findViewById<TextView>(R.id.rate).setOnClickListener(
                EditQrClickListener(this, 9)
            )

        } else {
            // After inflation, setVisibility on a ViewStub is applied to the view it inflated, so
            // this shows the panel wired on the first visit together with its listeners.
            binding.stubDefault.visibility = View.VISIBLE
        }

    }

    /**
     * Writes the styled QR image as a PNG under the app's data directory and hands the file to
     * SaveHistoryJob on the IO dispatcher. The gate checks qrBitmap, but the pixels written come
     * from styledBitmap. When styledBitmap is null or writing fails, the job still starts and
     * receives a null file. Without a qrBitmap, MainActivity hosts get an error toast and nothing
     * is saved.
     */
    fun saveQrToFile() {
        if (viewModel.qrBitmap != null) {
            if (activity != null) {
                // Bitmap.copy returns a new mutable ARGB_8888 bitmap, so the PNG is encoded from a
                // separate bitmap rather than the view model's own.
                val bitmapCopy = viewModel.styledBitmap?.copy(Bitmap.Config.ARGB_8888, true)
                // The current time in milliseconds names the file, so each save creates a file
                // such as 123456789.png. No earlier file is overwritten, except when two saves
                // fall in the same millisecond.
                val fileName = System.currentTimeMillis().toString()
                var file: File?
                if (bitmapCopy != null) {
                    // The folder is <dataDir>/files/customQrs. mkdirs also creates any missing
                    // parent folders, and an existing folder is left as it is.
                    val dataDir = context?.applicationInfo?.dataDir ?: ""
                    val parentFile = File("$dataDir/files/customQrs")
                    if (!parentFile.exists()) {
                        parentFile.mkdirs()
                    }
                    file = File(parentFile.absolutePath, "$fileName.png")
                    // Compression, flush and close all run inside the try block. Any exception
                    // along the way drops the file reference, so SaveHistoryJob gets null, even
                    // though a partly written file may remain on disk.
                    try {
                        val stream = FileOutputStream(file)
                        bitmapCopy.compress(Bitmap.CompressFormat.PNG, 95, stream)
                        stream.flush()
                        stream.close()
                        bitmapCopy.isRecycled
                    } catch (e: Exception) {
                        file = null
                    }
                } else {
                    file = null
                }
                // The history job runs on a fresh IO scope, so saving continues off the main
                // thread even if the user leaves the screen right after tapping save.
                CoroutineScope(Dispatchers.IO).launch(block = SaveHistoryJob(this, file))
            }
        } else {
            // The error toast needs a MainActivity host. The log line below is written in every
            // case where qrBitmap was null.
            activity?.let {
                if (it is MainActivity) {
                    Toast.makeText(
                        it,
                        resources.getString(R.string.some_error_has_occurred_in_saving_your_qr_code_please_try_again),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            Log.i("editQRfragment generated code", "not saved some error occured")
        }
    }

    /**
     * Fills one foreground recycler and one background recycler, and optionally an image-colour
     * recycler. The first gets the solid colour list, the second the gradient list and the third
     * the image colours; passing null for the third skips it. Storing a non-default colour
     * requires colorHexList to have at least two entries, because index 1 is read before the
     * insert.
     */
    fun setUpColorRecycler(
        foregroundRecycler: RecyclerView,
        backgroundRecycler: RecyclerView,
        backgroundImageRecycler: RecyclerView?
    ) {
        // SharedPreferences returns the "#000000" default when "SolidColor" was never stored, and
        // then the list is used unchanged. Any other stored color is inserted at index 1 unless it
        // already stands there, so showColorScreen's two calls put it into the shared colorHexList
        // once.
        val previousColor = AppPreferences.sharedPreferences.getString("SolidColor", "#000000")
        Log.i("TAG", "setUpColorRecycler: Previous Solid Color - $previousColor")

        if (previousColor == "#000000") {
            colorAdapter.setItems(viewModel.colorHexList)
        } else {
            previousColor?.let { if (viewModel.colorHexList[1] != it) viewModel.colorHexList.add(1, it) }
            colorAdapter.setItems(viewModel.colorHexList)
        }

        // The gradient adapter always gets the full colorStyles list. Unlike the solid list,
        // nothing from preferences is added to it.
        gradientAdapter.setItems(viewModel.colorStyles)

        // The image colours are replaced, not appended: clear followed by addAll. That is why
        // calling this method twice leaves one copy of each image colour instead of two.
        val newItems = EditQrState.imageColors()

        imageAdapter.items.clear()
        imageAdapter.items.addAll(newItems)
        imageAdapter.notifyDataSetChanged()

        // Back references let each adapter call into this fragment when an item is tapped. Setting
        // them again on the second call assigns the same value.
        colorAdapter.fragment = this
        gradientAdapter.fragment = this
        imageAdapter.editFragment = this

        // Both lists scroll horizontally, in layout order, not reversed. Because both calls from
        // showColorScreen attach the same colorAdapter and gradientAdapter objects, the foreground
        // and background panels share items and selectedPosition.
        foregroundRecycler.adapter = colorAdapter
        foregroundRecycler.layoutManager = LinearLayoutManager(foregroundRecycler.context, RecyclerView.HORIZONTAL, false)

        backgroundRecycler.adapter = gradientAdapter
        backgroundRecycler.layoutManager = LinearLayoutManager(backgroundRecycler.context, RecyclerView.HORIZONTAL, false)

        // Only the background panel passes an image-colour recycler. The foreground call passes
        // null, so this block is skipped for it.
        backgroundImageRecycler?.apply {
            adapter = imageAdapter
            layoutManager = LinearLayoutManager(backgroundImageRecycler.context, RecyclerView.HORIZONTAL, false)
        }
    }

    /**
     * Colour step: resets the picker position and hides the other step stubs. On the first visit
     * it inflates the colour panel, which has a foreground part and a background part, and wires
     * both recyclers and the apply button. On every visit that reaches the end, it marks the
     * colour or gradient saved in the view model's regionStyle.
     */
    fun showColorScreen() {
        currentStep = EditStep.COLOR
        colorPickerPosition = 0
        binding.usefulTxt.text = resources.getString(R.string.edit_color)
        binding.stubEdit.visibility = View.GONE
        binding.stubTemplate.visibility = View.GONE
        binding.stubDots.visibility = View.GONE
        binding.stubEyes.visibility = View.GONE
        binding.stubLogo.visibility = View.GONE
        logEvent("colors_screen_display")

        if (binding.stubColor.parent != null) {
            val editQrLayout = binding.stubColor.inflate()
            val foreground_layout = editQrLayout.findViewById<ConstraintLayout>(R.id.frameLayout)
            val background_layout =
                editQrLayout.findViewById<ConstraintLayout>(R.id.backGroundLayout)

            // If the inflated layout lacks either panel, the method returns after logging, before
            // any wiring and before updateSelections. The stub is already inflated, so later
            // visits go straight to the else branch and just show the unwired panel.
            if (foreground_layout == null || background_layout == null) {
                Log.e("EditQrFragment", "Layout foreground or background is null")
                return
            }
            val foregroundRecycler =
                foreground_layout.findViewById<RecyclerView>(R.id.foregroundRecycler)
            val foregroundImageRecycler =
                foreground_layout.findViewById<RecyclerView>(R.id.foregroundImageRecycler)

            val gradientRecycler =
                background_layout.findViewById<RecyclerView>(2131362393)
            val gradientImageRecycler =
                background_layout.findViewById<RecyclerView>(2131362389)
            val backgroundImageRecycler =
                background_layout.findViewById<RecyclerView>(R.id.backgroundImageRecycler)
            val title = background_layout.findViewById<TextView>(R.id.textView26)

            // All six lookups must succeed, or the method returns here with nothing wired. A later
            // visit again only re-shows the stub.
            if (foregroundRecycler == null || foregroundImageRecycler == null || gradientRecycler == null || gradientImageRecycler == null || backgroundImageRecycler == null || title == null) {
                Log.e("EditQrFragment", "One or more RecyclerViews or TextView is null")
                return
            }

            // Each panel gets one call. The foreground call passes no image-colour recycler, and
            // the background call adds backgroundImageRecycler. A stored SolidColor is inserted
            // only once despite two calls, because the second call finds it already at index 1.
            setUpColorRecycler(foregroundRecycler, foregroundImageRecycler, null)
            setUpColorRecycler(gradientRecycler, gradientImageRecycler, backgroundImageRecycler)

            // The colour step always opens on the foreground panel, with the background panel
            // hidden until the apply handler switches them.
            foreground_layout.visibility = View.VISIBLE
            background_layout.visibility = View.GONE

            val btn_apply: Button? = editQrLayout.findViewById(R.id.btn_apply)

            // The apply button receives both panels, the title and the background image recycler,
            // so its handler (kind 0) can switch panels in place instead of inflating a new
            // layout.
            btn_apply?.setOnClickListener(
                ViewClickHandler(
                    this,
                    foreground_layout,
                    background_layout,
                    title,
                    backgroundImageRecycler,
                    0
                )
            )
        } else {
            // Revisits show the panel as it was left, including whichever part was visible.
            // updateSelections below then refreshes the highlighted colour.
            binding.stubColor.visibility = View.VISIBLE
        }
        // Reached both after first inflation and on revisits. It resets every adapter's selection
        // and then marks the one recorded in regionStyle.
        updateSelections()
    }

    /**
     * Dot-shape step: hides the other stubs, inflates and wires the four shape cards once, then
     * shows a marker only on the card matching viewModel.dotsIndex.
     */
    fun showDotsScreen() {
        currentStep = EditStep.DOTS
        binding.usefulTxt.text = resources.getString(R.string.dots_headtxt)
        binding.stubEdit.visibility = View.GONE
        binding.stubColor.visibility = View.GONE
        binding.stubTemplate.visibility = View.GONE
        binding.stubEyes.visibility = View.GONE
        binding.stubLogo.visibility = View.GONE
        logEvent("select_dots_screen_display")
        // The card markers are stored in fields here. Later visits, and the static
        // hideDotsOptions, reach the same views without searching the layout again.
        if (binding.stubDots.parent != null) {
            val editQrLayout = binding.stubDots.inflate()
            editQrLayout?.let {
                val layoutOption1 = editQrLayout.findViewById<MaterialCardView>(R.id.layoutOption1)
                val layoutOption2 = editQrLayout.findViewById<MaterialCardView>(R.id.layoutOption2)
                val layoutOption3 = editQrLayout.findViewById<MaterialCardView>(R.id.layoutOption3)
                val layoutOption4 = editQrLayout.findViewById<MaterialCardView>(R.id.layoutOption4)
                dotsOption1 = editQrLayout.findViewById<View>(R.id.shapeOption1)
                dotsOption2 = editQrLayout.findViewById<View>(R.id.shapeOption2)
                dotsOption3 = editQrLayout.findViewById<View>(R.id.shapeOption3)
                dotsOption4 = editQrLayout.findViewById<View>(R.id.shapeOption4)

                val editButton = editQrLayout.findViewById<Button>(R.id.btnApply)
                // Apply uses kind 2, and cards 1 to 4 use kinds 3 to 6 in order. For example,
                // tapping the third card sends kind 5 to EditQrClickListener.
                editButton.setOnClickListener(EditQrClickListener(this, 2))
                layoutOption1.setOnClickListener(EditQrClickListener(this, 3))
                layoutOption2.setOnClickListener(EditQrClickListener(this, 4))
                layoutOption3.setOnClickListener(EditQrClickListener(this, 5))
                layoutOption4.setOnClickListener(EditQrClickListener(this, 6))
            }
        } else {
            // Second and later visits only reveal the stub. The markers stored on the first visit
            // are reused below.
            binding.stubDots.visibility = View.VISIBLE
        }
        // dotsIndex is 1-based. A value of 3 shows only the third marker and hides the other
        // three, and any value outside 1 to 4 hides all four.
        val selection = viewModel.dotsIndex
        when (selection) {
            1 -> {
                dotsOption1?.visibility = View.VISIBLE
                dotsOption2?.visibility = View.INVISIBLE
                dotsOption3?.visibility = View.INVISIBLE
                dotsOption4?.visibility = View.INVISIBLE
            }
            2 -> {
                dotsOption1?.visibility = View.INVISIBLE
                dotsOption2?.visibility = View.VISIBLE
                dotsOption3?.visibility = View.INVISIBLE
                dotsOption4?.visibility = View.INVISIBLE
            }
            3 -> {
                dotsOption1?.visibility = View.INVISIBLE
                dotsOption2?.visibility = View.INVISIBLE
                dotsOption3?.visibility = View.VISIBLE
                dotsOption4?.visibility = View.INVISIBLE
            }
            4 -> {
                dotsOption1?.visibility = View.INVISIBLE
                dotsOption2?.visibility = View.INVISIBLE
                dotsOption3?.visibility = View.INVISIBLE
                dotsOption4?.visibility = View.VISIBLE
            }
            else -> {
                // For example, a dotsIndex of 0 or 5 leaves every dot card unmarked.
                dotsOption1?.visibility = View.INVISIBLE
                dotsOption2?.visibility = View.INVISIBLE
                dotsOption3?.visibility = View.INVISIBLE
                dotsOption4?.visibility = View.INVISIBLE
            }

        }
    }

    /**
     * Eye-shape step: same pattern as the dot step, but with ten cards. The marker shown follows
     * viewModel.selectedIndex rather than dotsIndex.
     */
    fun showEyesScreen() {
        currentStep = EditStep.EYES
        binding.usefulTxt.text = resources.getString(R.string.eyes_headtxt)
        binding.stubEdit.visibility = View.GONE
        binding.stubColor.visibility = View.GONE
        binding.stubTemplate.visibility = View.GONE
        binding.stubDots.visibility = View.GONE
        binding.stubLogo.visibility = View.GONE
        logEvent("select_eyes_screen_display")
        if (binding.stubEyes.parent != null) {
            val editQrLayout = binding.stubEyes.inflate()
            editQrLayout?.let {
                val layoutOption1 = editQrLayout.findViewById<MaterialCardView>(2131362305)
                val layoutOption2 = editQrLayout.findViewById<MaterialCardView>(2131362309)
                val layoutOption3 = editQrLayout.findViewById<MaterialCardView>(2131362311)
                val layoutOption4 = editQrLayout.findViewById<MaterialCardView>(2131362313)
                val layoutOption5 = editQrLayout.findViewById<MaterialCardView>(2131362315)
                val layoutOption6 = editQrLayout.findViewById<MaterialCardView>(2131362317)
                val layoutOption7 = editQrLayout.findViewById<MaterialCardView>(2131362319)
                val layoutOption8 = editQrLayout.findViewById<MaterialCardView>(2131362321)
                val layoutOption9 = editQrLayout.findViewById<MaterialCardView>(2131362323)
                val layoutOption10 = editQrLayout.findViewById<MaterialCardView>(2131362306)

                eyesOption1 = editQrLayout.findViewById<View>(2131362308)
                eyesOption2 = editQrLayout.findViewById<View>(2131362310)
                eyesOption3 = editQrLayout.findViewById<View>(2131362312)
                eyesOption4 = editQrLayout.findViewById<View>(2131362314)
                eyesOption5 = editQrLayout.findViewById<View>(2131362316)
                eyesOption6 = editQrLayout.findViewById<View>(2131362318)
                eyesOption7 = editQrLayout.findViewById<View>(2131362320)
                eyesOption8 = editQrLayout.findViewById<View>(2131362322)
                eyesOption9 = editQrLayout.findViewById<View>(2131362324)
                eyesOption10 = editQrLayout.findViewById<View>(2131362307)

                val editButton = editQrLayout.findViewById<Button>(2131362602)
                // Apply uses kind 11, cards 1 to 9 use kinds 13 to 21 in order, and card 10 uses
                // kind 12. For example, the fourth card sends kind 16.
                editButton.setOnClickListener(EditQrClickListener(this, 11))
                layoutOption1.setOnClickListener(EditQrClickListener(this, 13))
                layoutOption2.setOnClickListener(EditQrClickListener(this, 14))
                layoutOption3.setOnClickListener(EditQrClickListener(this, 15))
                layoutOption4.setOnClickListener(EditQrClickListener(this, 16))
                layoutOption5.setOnClickListener(EditQrClickListener(this, 17))
                layoutOption6.setOnClickListener(EditQrClickListener(this, 18))
                layoutOption7.setOnClickListener(EditQrClickListener(this, 19))
                layoutOption8.setOnClickListener(EditQrClickListener(this, 20))
                layoutOption9.setOnClickListener(EditQrClickListener(this, 21))
                layoutOption10.setOnClickListener(EditQrClickListener(this, 12))
            }
        } else {
            // Revisits only reveal the already wired stub. The marker fields set on the first
            // visit stay valid.
            binding.stubEyes.visibility = View.VISIBLE
        }
        // Each branch hides all ten markers first and then shows one, so at most one eye card is
        // ever marked. For example, selectedIndex 7 leaves only eyesOption7 visible.
        val selection = viewModel.selectedIndex
        when (selection) {
            1 -> {
                hideEyesOptions()
                eyesOption1?.visibility = View.VISIBLE
            }
            2 -> {
                hideEyesOptions()
                eyesOption2?.visibility = View.VISIBLE
            }
            3 -> {
                hideEyesOptions()
                eyesOption3?.visibility = View.VISIBLE
            }
            4 -> {
                hideEyesOptions()
                eyesOption4?.visibility = View.VISIBLE
            }
            5 -> {
                hideEyesOptions()
                eyesOption5?.visibility = View.VISIBLE
            }
            6 -> {
                hideEyesOptions()
                eyesOption6?.visibility = View.VISIBLE
            }
            7 -> {
                hideEyesOptions()
                eyesOption7?.visibility = View.VISIBLE
            }
            8 -> {
                hideEyesOptions()
                eyesOption8?.visibility = View.VISIBLE
            }
            9 -> {
                hideEyesOptions()
                eyesOption9?.visibility = View.VISIBLE
            }
            10 -> {
                hideEyesOptions()
                eyesOption10?.visibility = View.VISIBLE
            }
            else -> {
                // Values outside 1 to 10, such as 0, leave every eye card unmarked.
                hideEyesOptions()
            }
        }
    }

    /**
     * Template step, the first step and the default screen. Unlike the colour, dot and eye steps
     * it also hides stubDefault, so coming back from the result screen removes that panel. It does
     * not call updateSelections; highlighting comes from the template items' own selected flags.
     */
    fun showTemplateScreen() {
        binding.stubDefault.visibility = View.GONE
        currentStep = EditStep.TEMPLATE
        binding.usefulTxt.text = resources.getString(R.string.service_head_text)
        binding.stubColor.visibility = View.GONE
        binding.stubDots.visibility = View.GONE
        binding.stubEdit.visibility = View.GONE
        binding.stubEyes.visibility = View.GONE
        binding.stubLogo.visibility = View.GONE
        logEvent("templates_screen_displayed")
        // The template list and its apply button are wired only on the first inflation. Revisits
        // reuse the adapter that is already attached.
        if (binding.stubTemplate.parent != null) {
            val editQrLayout = binding.stubTemplate.inflate()
            templateRecycler = editQrLayout.findViewById(R.id.templateRecycler)
            templateRecycler!!.visibility = View.VISIBLE
            // The apply button's tap goes through DebouncedClickListener with 600L and the event
            // name template_applied, and then to Action with kind 2.
            editQrLayout.findViewById<View>(2131363846).setOnClickListener(
                DebouncedClickListener(
                    requireContext(), 600L, "template_applied",
                    Action(this, 2)
                )
            )
            val recycler = templateRecycler!!
            // The adapter shows viewModel.frameStyles and is given this fragment, which implements
            // ThemeClickListener and therefore applyClick.
            templateAdapter.setItems(viewModel.frameStyles)
            templateAdapter.fragment = this
            recycler.adapter = templateAdapter
            Log.i("alpha1", "setUpTemplateRecyclerViewadapter size: ${templateAdapter.items.size}")
        } else {
            // Only the visibility changes here. The recycler keeps the adapter and the item
            // selection it had.
            binding.stubTemplate.visibility = View.VISIBLE

        }
    }

    /**
     * Applies template colorData, 0 to 17. It shows the loading overlay and asks
     * viewModel.generateStyled for a bitmap with that template's colours, eye shape and logo
     * target, always with default dots and the current qrText. It then resizes llMain and logoIv
     * and sets llMain's background drawable. Any other colorData value matches no branch and
     * changes nothing.
     */
    override fun applyClick(colorData: Int) {
        //region templates
        val anyTemplate = hashMapOf(
            "template0" to Triple(
                ForegroundColor(solidColor = "#000000", gradientColor = viewModel.gradientStyles()[2]),
                BackgroundColor(),
                EyeShape.SQUARE_SQUARE
            ),
            "template1" to Triple(
                ForegroundColor("#18183B", null),
                BackgroundColor(),
                EyeShape.OVAL_OVAL
            ),
            "template2" to Triple(
                ForegroundColor("#D99C95", null),
                BackgroundColor("#F2F2F2"),
                EyeShape.OVAL_OVAL
            ),
            "template3" to Triple(
                ForegroundColor("#FFFFFF", null),
                BackgroundColor("#217E93"),
                EyeShape.OVAL_OVAL
            ),
            "template4" to Triple(
                ForegroundColor("#000000", null),
                BackgroundColor(),
                EyeShape.OVAL_OVAL
            ),
            "template5" to Triple(
                ForegroundColor("#ffffff", null),
                BackgroundColor("#16ADA8"),
                EyeShape.SQUARE_SQUARE
            ),
            "template6" to Triple(
                ForegroundColor(solidColor = null, gradientColor = viewModel.gradientStyles()[3]),
                BackgroundColor(),
                EyeShape.SQUARE_SQUARE
            ),
            "template7" to Triple(
                ForegroundColor("#ffffff", null),
                BackgroundColor("#FF0000"),
                EyeShape.SQUARE_SQUARE
            ),
            "template8" to Triple(
                ForegroundColor(solidColor = null, gradientColor = viewModel.gradientStyles()[3]),
                BackgroundColor(),
                EyeShape.OVAL_OVAL
            ),
            "template9" to Triple(
                ForegroundColor(solidColor = null, gradientColor = viewModel.gradientStyles()[3]),
                BackgroundColor(),
                EyeShape.OVAL_OVAL
            ),
            "template10" to Triple(
                ForegroundColor("#ffffff", null),
                BackgroundColor("#33CCFF"),
                EyeShape.SQUARE_SQUARE
            ), "template11" to Triple(
                ForegroundColor("#FF0000", null),
                BackgroundColor(),
                EyeShape.SQUARE_SQUARE
            ),
            "template12" to Triple(
                ForegroundColor("#072359", viewModel.gradientStyles()[2]),
                BackgroundColor("#DFFCE2"),
                EyeShape.OVAL_OVAL
            ),
            "template13" to Triple(
                ForegroundColor("#000000", viewModel.gradientStyles()[2]),
                BackgroundColor("#FFE977"),
                EyeShape.OVAL_OVAL
            ),
            "template14" to Triple(
                ForegroundColor(solidColor = viewModel.colorHexList[6], gradientColor = null),
                BackgroundColor(solidColor = null, gradientColor = viewModel.gradientStyles()[7]),
                EyeShape.OVAL_OVAL
            ),
            "template15" to Triple(
                ForegroundColor("#ffffff", null),
                BackgroundColor("#5874A9"),
                EyeShape.OVAL_OVAL
            ),
            "template16" to Triple(
                ForegroundColor(viewModel.colorHexList[6], viewModel.gradientStyles()[2]),
                BackgroundColor("#2259C7"),
                EyeShape.SQUARE_SQUARE
            ),
            "template17" to Triple(
                ForegroundColor("#8a2fff", null),
                BackgroundColor("#FFFFFF"),
                EyeShape.OVAL_OVAL
            )

        )
        //endregion

        val template0Data = anyTemplate["template0"]
        // The template table is rebuilt on every call, so gradientStyles() and colorHexList are
        // read fresh each time. Templates 6, 8, 9, 12, 13 and 16 need at least four gradient
        // styles, and template 14 needs eight gradient styles and seven solid colours. Because
        // setUpColorRecycler may insert a stored colour at index 1, the entry at colorHexList[6]
        // can be what was previously at index 5.
        val template1Data = anyTemplate["template1"]
        val template2Data = anyTemplate["template2"]
        val template3Data = anyTemplate["template3"]
        val template4Data = anyTemplate["template4"]
        val template5Data = anyTemplate["template5"]
        val template6Data = anyTemplate["template6"]
        val template7Data = anyTemplate["template7"]
        val template8Data = anyTemplate["template8"]
        val template9Data = anyTemplate["template9"]
        val template10Data = anyTemplate["template10"]
        val template11Data = anyTemplate["template11"]
        val template12Data = anyTemplate["template12"]
        val template13Data = anyTemplate["template13"]
        val template14Data = anyTemplate["template14"]
        val template15Data = anyTemplate["template15"]
        val template16Data = anyTemplate["template16"]
        val template17Data = anyTemplate["template17"]

        // Template 0 is the only one answered by EditQrBitmapCallback instead of
        // EditQrBitmapCallback2. It then puts the preview back to the stored default geometry and
        // clears llMain's background, the same reset templates 1 and 4 use.
        if (colorData == 0) {
            binding.mainLoadingView.visibility = View.VISIBLE
            template0Data?.let {
                viewModel.generateStyled(
                    logoStyle = QrTarget.NONE,
                    dots = DotShape.DEFAULT,
                    eyeStyle = it.third,
                    bgColor = it.second,
                    fgColor = it.first,
                    text = viewModel.qrText,
                    EditQrBitmapCallback(this, 8)
                )
            }
            // llMain must sit directly in a ConstraintLayout and logoIv in a LinearLayout, or
            // these casts throw ClassCastException. Each template writes the changed params object
            // back through the setter so the new values take effect.
            val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
            params.height = defaultHeight
            params.width = defaultWidth
            binding.llMain.layoutParams = params
            val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
            params1.topMargin = topMargin
            params1.bottomMargin = bottomMargin
            params1.marginStart = startMargin
            params1.marginEnd = endMargin
            params1.height = qrHeight
            params1.width = qrWidth
            binding.logoIv.layoutParams = params1
            binding.llMain.gravity = gravityValue
            binding.llMain.background = null
        }

        // Template 1 hides the logo markers before rendering because it draws the CHECK logo
        // target. Its callback carries the template triple and kind 8, the same number template 0
        // uses.
        if (colorData == 1) {
            template1Data?.let {
                hideSecondaryOptions()
                binding.mainLoadingView.visibility = View.VISIBLE
                viewModel.generateStyled(
                    logoStyle = QrTarget.CHECK,
                    dots = DotShape.DEFAULT,
                    eyeStyle = it.third,
                    bgColor = it.second,
                    fgColor = it.first,
                    text = viewModel.qrText,
                    EditQrBitmapCallback2(this, it, 8)
                )
            }
            val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
            params.height = defaultHeight
            params.width = defaultWidth
            binding.llMain.layoutParams = params
            val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
            params1.topMargin = topMargin
            params1.bottomMargin = bottomMargin
            params1.marginStart = startMargin
            params1.marginEnd = endMargin
            params1.height = qrHeight
            params1.width = qrWidth
            binding.logoIv.layoutParams = params1
            binding.llMain.gravity = gravityValue
            binding.llMain.background = null
        }

        // Templates 2 to 9 pass callback kind colorData plus 7, so template 2 sends 9 and template
        // 9 sends 16. Templates 10 to 17 pass colorData minus 10, so template 10 sends 0 and
        // template 17 sends 7. Template 2 puts the QR code inside a 300 by 140 frame with the qr3
        // drawable behind it.
        if (colorData == 2) {
            template2Data?.let {
                binding.mainLoadingView.visibility = View.VISIBLE
                viewModel.generateStyled(
                    logoStyle = QrTarget.NONE,
                    dots = DotShape.DEFAULT,
                    eyeStyle = it.third,
                    bgColor = it.second,
                    fgColor = it.first,
                    text = viewModel.qrText,
                    EditQrBitmapCallback2(this, it, 9)
                )
            }
            val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
            params.height = requireContext() dp 140
            params.width = requireContext() dp 300
            binding.llMain.layoutParams = params
            val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
            // In left-to-right layouts the QR code keeps gravityValue and gets an 11 sp start
            // margin. In right-to-left layouts the container is aligned to Gravity.END and the 11
            // sp goes to the end margin instead, so the frame art lines up in both directions.
            // spToPx(11) at a scaled density of 2.0 gives 22 px.
            if (binding.constQr.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                binding.llMain.gravity = gravityValue
                params1.marginStart = spToPx(11, requireContext())
                params1.bottomMargin = bottomMargin
                params1.topMargin = requireContext() dp 13
                params1.marginEnd = endMargin
            } else {
                binding.llMain.gravity = Gravity.END
                params1.marginStart = startMargin
                params1.bottomMargin = bottomMargin
                params1.topMargin = requireContext() dp 13
                params1.marginEnd = spToPx(11, requireContext())
            }
            params1.height = requireContext() dp 110
            params1.width = requireContext() dp 110
            binding.logoIv.layoutParams = params1
            binding.llMain.setBackgroundResource(R.drawable.qr3)
            binding.llMain.background.toBitmap()
        }
        // Template 3 uses the same 300 by 140 frame as template 2, with the qr4 drawable, a 12 sp
        // side margin and a larger top offset. It has the same left-to-right versus right-to-left
        // split.
        if (colorData == 3) {
            template3Data?.let {
                binding.mainLoadingView.visibility = View.VISIBLE
                viewModel.generateStyled(
                    logoStyle = QrTarget.NONE,
                    dots = DotShape.DEFAULT,
                    eyeStyle = it.third,
                    bgColor = it.second,
                    fgColor = it.first,
                    text = viewModel.qrText,
                    EditQrBitmapCallback2(this, it, 10)
                )
            }
            val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
            params.height = requireContext() dp 140
            params.width = requireContext() dp 300
            binding.llMain.layoutParams = params
            val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
            if (binding.constQr.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                params1.topMargin = requireContext() dp 15
                params1.bottomMargin = bottomMargin
                params1.marginStart = spToPx(12, requireContext())
                params1.marginEnd = endMargin
                binding.llMain.gravity = gravityValue
            } else {
                params1.topMargin = requireContext() dp 15
                params1.bottomMargin = bottomMargin
                params1.marginStart = startMargin
                params1.marginEnd = spToPx(12, requireContext())
                binding.llMain.gravity = Gravity.END
            }
            params1.height = requireContext() dp 110
            params1.width = requireContext() dp 110
            binding.logoIv.layoutParams = params1
            binding.llMain.setBackgroundResource(R.drawable.qr4)
            binding.llMain.background.toBitmap()
        }
        // Template 4 asks for the EMPTYLOGO target and keeps the default geometry with no frame
        // drawable, like templates 0 and 1.
        if (colorData == 4) {
            template4Data?.let {
                binding.mainLoadingView.visibility = View.VISIBLE
                viewModel.generateStyled(
                    logoStyle = QrTarget.EMPTYLOGO,
                    dots = DotShape.DEFAULT,
                    eyeStyle = it.third,
                    bgColor = it.second,
                    fgColor = it.first,
                    text = viewModel.qrText,
                    EditQrBitmapCallback2(this, it, 11)
                )
            }
            val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
            params.height = defaultHeight
            params.width = defaultWidth
            binding.llMain.layoutParams = params
            val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
            params1.topMargin = topMargin
            params1.bottomMargin = bottomMargin
            params1.marginStart = startMargin
            params1.marginEnd = endMargin
            params1.height = qrHeight
            params1.width = qrWidth
            binding.logoIv.layoutParams = params1
            binding.llMain.gravity = gravityValue
            binding.llMain.background = null
        }

        // Template 5 uses the diamond drawable in a 300 by 140 frame, with a 120 by 120 QR box and
        // a bottom margin taken from its own value instead of the stored one.
        if (colorData == 5) {
            template5Data?.let {
                binding.mainLoadingView.visibility = View.VISIBLE
                viewModel.generateStyled(
                    logoStyle = QrTarget.NONE,
                    dots = DotShape.DEFAULT,
                    eyeStyle = it.third,
                    bgColor = it.second,
                    fgColor = it.first,
                    text = viewModel.qrText,
                    EditQrBitmapCallback2(this, it, 12)
                )
            }
            val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
            params.height = requireContext() dp 140
            params.width = requireContext() dp 300
            binding.llMain.layoutParams = params
            val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
            if (binding.constQr.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                params1.topMargin = requireContext() dp 5
                params1.bottomMargin = requireContext() dp 12
                params1.marginStart = spToPx(12, requireContext())
                params1.marginEnd = endMargin
                binding.llMain.gravity = gravityValue
            } else {
                params1.topMargin = requireContext() dp 5
                params1.bottomMargin = requireContext() dp 12
                params1.marginStart = startMargin
                params1.marginEnd = spToPx(12, requireContext())
                binding.llMain.gravity = Gravity.END
            }
            params1.height = requireContext() dp 120
            params1.width = requireContext() dp 120
            binding.logoIv.layoutParams = params1
            binding.llMain.setBackgroundResource(R.drawable.diamond)
        }

        // Template 6 uses a 150 by 200 portrait frame with the qr2 drawable and centres the QR
        // code. Its width is computed with spToPx and its height with dp, so the box is square
        // only while the font scale is 1.0. At font scale 1.3, 130 sp comes out 1.3 times as wide
        // as the 130 dp height.
        if (colorData == 6) {
            template6Data?.let {
                binding.mainLoadingView.visibility = View.VISIBLE
                viewModel.generateStyled(
                    logoStyle = QrTarget.NONE,
                    dots = DotShape.DEFAULT,
                    eyeStyle = it.third,
                    bgColor = it.second,
                    fgColor = it.first,
                    text = viewModel.qrText,
                    EditQrBitmapCallback2(this, it, 13)
                )
            }
            val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
            params.height = requireContext() dp 200
            params.width = requireContext() dp 150
            binding.llMain.layoutParams = params
            val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
            params1.topMargin = requireContext() dp 25
            params1.bottomMargin = bottomMargin
            params1.marginStart = startMargin
            params1.marginEnd = endMargin
            binding.logoIv.layoutParams = params1
            params1.width = spToPx(130, requireContext())
            params1.height = requireContext() dp 130
            binding.llMain.gravity = Gravity.CENTER
            binding.llMain.setBackgroundResource(R.drawable.qr2)
        }
        // Template 7 draws the REDTWITTER logo target in the qr9 frame. It has the same 150 by 200
        // frame and 130 box as template 6 but a top offset of 28.
        if (colorData == 7) {
            template7Data?.let {
                binding.mainLoadingView.visibility = View.VISIBLE
                viewModel.generateStyled(
                    logoStyle = QrTarget.REDTWITTER,
                    dots = DotShape.DEFAULT,
                    eyeStyle = it.third,
                    bgColor = it.second,
                    fgColor = it.first,
                    text = viewModel.qrText,
                    EditQrBitmapCallback2(this, it, 14)
                )
            }
            val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
            params.height = requireContext() dp 200
            params.width = requireContext() dp 150
            binding.llMain.layoutParams = params
            binding.llMain.setBackgroundResource(R.drawable.qr9)
            val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
            params1.topMargin = requireContext() dp 28
            params1.bottomMargin = bottomMargin
            params1.marginStart = startMargin
            params1.marginEnd = endMargin
            params1.width = spToPx(130, requireContext())
            params1.height = requireContext() dp 130
            binding.logoIv.layoutParams = params1
            binding.llMain.gravity = Gravity.CENTER
        }

        // Template 8 has a 160 by 200 frame with the qr10 drawable. It centres only horizontally,
        // so the 15 top margin decides the vertical position.
        if (colorData == 8) {
            template8Data?.let {
                binding.mainLoadingView.visibility = View.VISIBLE
                viewModel.generateStyled(
                    logoStyle = QrTarget.NONE,
                    dots = DotShape.DEFAULT,
                    eyeStyle = it.third,
                    bgColor = it.second,
                    fgColor = it.first,
                    text = viewModel.qrText,
                    EditQrBitmapCallback2(this, it, 15)
                )
            }
            val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
            params.height = requireContext() dp 200
            params.width = requireContext() dp 160
            binding.llMain.layoutParams = params
            binding.llMain.background = null
            binding.llMain.setBackgroundResource(R.drawable.qr10)
            val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
            params1.topMargin = requireContext() dp 15
            params1.bottomMargin = bottomMargin
            params1.marginStart = startMargin
            params1.marginEnd = endMargin
            params1.width = spToPx(130, requireContext())
            params1.height = requireContext() dp 130
            binding.logoIv.layoutParams = params1
            binding.llMain.gravity = Gravity.CENTER_HORIZONTAL
        }
        // Template 9 is mirrored compared with templates 2, 3 and 5. Left-to-right layouts push
        // the QR code to Gravity.END with a 10 sp end margin, and right-to-left layouts use
        // Gravity.START with an 8 sp start margin.
        if (colorData == 9) {
            template9Data?.let {
                binding.mainLoadingView.visibility = View.VISIBLE
                viewModel.generateStyled(
                    logoStyle = QrTarget.NONE,
                    dots = DotShape.DEFAULT,
                    eyeStyle = it.third,
                    bgColor = it.second,
                    fgColor = it.first,
                    text = viewModel.qrText,
                    EditQrBitmapCallback2(this, it, 16)
                )
            }
            val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
            params.height = requireContext() dp 130
            params.width = requireContext() dp 230
            binding.llMain.layoutParams = params
            binding.llMain.setBackgroundResource(R.drawable.qr11)
            val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
            if (binding.constQr.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                params1.topMargin = requireContext() dp 10
                params1.bottomMargin = bottomMargin
                params1.marginStart = startMargin
                params1.marginEnd = spToPx(10, requireContext())
                binding.llMain.gravity = Gravity.END
            } else {
                params1.topMargin = requireContext() dp 10
                params1.bottomMargin = bottomMargin
                params1.marginStart = spToPx(8, requireContext())
                params1.marginEnd = endMargin
                binding.llMain.gravity = Gravity.START
            }
            params1.width = requireContext() dp 110
            params1.height = requireContext() dp 110
            binding.logoIv.layoutParams = params1

        }
        // Template 10 draws the TWITTER logo target in the twitter frame drawable and starts the
        // second numbering run of callback kinds, at 0.
        if (colorData == 10) {
            template10Data?.let {
                binding.mainLoadingView.visibility = View.VISIBLE
                viewModel.generateStyled(
                    logoStyle = QrTarget.TWITTER,
                    dots = DotShape.DEFAULT,
                    eyeStyle = it.third,
                    bgColor = it.second,
                    fgColor = it.first,
                    text = viewModel.qrText,
                    EditQrBitmapCallback2(this, it, 0)
                )
            }
            val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
            params.height = requireContext() dp 200
            params.width = requireContext() dp 150
            binding.llMain.layoutParams = params
            binding.llMain.background = null
            binding.llMain.setBackgroundResource(R.drawable.twitter)
            val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
            params1.topMargin = requireContext() dp 28
            params1.bottomMargin = bottomMargin
            params1.marginStart = startMargin
            params1.marginEnd = endMargin
            params1.width = spToPx(130, requireContext())
            params1.height = requireContext() dp 130
            binding.logoIv.layoutParams = params1
            binding.llMain.gravity = Gravity.CENTER
        }
        // Template 11 draws the PINTEREST logo target and also tells the template adapter to
        // rebind all items. It is the only template here that refreshes the list itself.
        if (colorData == 11) {
            template11Data?.let {
                binding.mainLoadingView.visibility = View.VISIBLE
                viewModel.generateStyled(
                    logoStyle = QrTarget.PINTEREST,
                    dots = DotShape.DEFAULT,
                    eyeStyle = it.third,
                    bgColor = it.second,
                    fgColor = it.first,
                    text = viewModel.qrText,
                    EditQrBitmapCallback2(this, it, 1)
                )
            }
            templateAdapter.notifyDataSetChanged()
            val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
            params.height = requireContext() dp 180
            params.width = requireContext() dp 140
            binding.llMain.layoutParams = params
            binding.llMain.background = null
            binding.llMain.setBackgroundResource(R.drawable.qr12)
            val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
            params1.topMargin = topMargin
            params1.bottomMargin = requireContext() dp 10
            params1.marginStart = startMargin
            params1.marginEnd = endMargin
            params1.width = spToPx(130, requireContext())
            params1.height = requireContext() dp 130
            binding.logoIv.layoutParams = params1
            binding.llMain.gravity = Gravity.CENTER
        }
        // Template 12 uses a 180 by 200 frame, the qr13 drawable and a 20 bottom margin, with the
        // stored top margin.
        if (colorData == 12) {
            template12Data?.let {
                binding.mainLoadingView.visibility = View.VISIBLE
                viewModel.generateStyled(
                    logoStyle = QrTarget.NONE,
                    dots = DotShape.DEFAULT,
                    eyeStyle = it.third,
                    bgColor = it.second,
                    fgColor = it.first,
                    text = viewModel.qrText,
                    EditQrBitmapCallback2(this, it, 2)
                )
            }
            val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
            params.height = requireContext() dp 200
            params.width = requireContext() dp 180
            binding.llMain.layoutParams = params
            binding.llMain.background = null
            binding.llMain.setBackgroundResource(R.drawable.qr13)
            val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
            params1.topMargin = topMargin
            params1.bottomMargin = requireContext() dp 20
            params1.marginStart = startMargin
            params1.marginEnd = endMargin
            params1.width = spToPx(130, requireContext())
            params1.height = requireContext() dp 130
            binding.logoIv.layoutParams = params1
            binding.llMain.gravity = Gravity.CENTER
        }
        // Template 13 has the tallest frame, 160 by 220, and the largest QR box, 140, and centres
        // only horizontally.
        if (colorData == 13) {
            template13Data?.let {
                binding.mainLoadingView.visibility = View.VISIBLE
                viewModel.generateStyled(
                    logoStyle = QrTarget.NONE,
                    dots = DotShape.DEFAULT,
                    eyeStyle = it.third,
                    bgColor = it.second,
                    fgColor = it.first,
                    text = viewModel.qrText,
                    EditQrBitmapCallback2(this, it, 3)
                )
            }
            val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
            params.height = requireContext() dp 220
            params.width = requireContext() dp 160
            binding.llMain.layoutParams = params
            binding.llMain.setBackgroundResource(R.drawable.qr14)
            val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
            params1.topMargin = requireContext() dp 8
            params1.bottomMargin = bottomMargin
            params1.marginStart = startMargin
            params1.marginEnd = endMargin
            params1.width = spToPx(140, requireContext())
            params1.height = requireContext() dp 140
            binding.logoIv.layoutParams = params1
            binding.llMain.gravity = Gravity.CENTER_HORIZONTAL
        }
        // Template 14 takes its foreground from colorHexList[6] and its background from gradient
        // style 7. Both lists must be long enough, or building the table above already fails.
        if (colorData == 14) {
            template14Data?.let {
                binding.mainLoadingView.visibility = View.VISIBLE
                viewModel.generateStyled(
                    logoStyle = QrTarget.NONE,
                    dots = DotShape.DEFAULT,
                    eyeStyle = it.third,
                    bgColor = it.second,
                    fgColor = it.first,
                    text = viewModel.qrText,
                    EditQrBitmapCallback2(this, it, 4)
                )
            }
            val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
            params.height = requireContext() dp 200
            params.width = requireContext() dp 180
            binding.llMain.layoutParams = params
            binding.llMain.setBackgroundResource(R.drawable.qr15)
            val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
            params1.topMargin = topMargin
            params1.bottomMargin = requireContext() dp 25
            params1.marginStart = startMargin
            params1.marginEnd = endMargin
            params1.width = spToPx(130, requireContext())
            params1.height = requireContext() dp 130
            binding.logoIv.layoutParams = params1
            binding.llMain.gravity = Gravity.CENTER
        }
        // Templates 15 and 16 share a 140 by 180 frame, a 120 QR box, a 10 sp start margin and
        // bottom gravity. They differ only in colours, callback kind and drawable.
        if (colorData == 15) {
            template15Data?.let {
                binding.mainLoadingView.visibility = View.VISIBLE
                viewModel.generateStyled(
                    logoStyle = QrTarget.NONE,
                    dots = DotShape.DEFAULT,
                    eyeStyle = it.third,
                    bgColor = it.second,
                    fgColor = it.first,
                    text = viewModel.qrText,
                    EditQrBitmapCallback2(this, it, 5)
                )
            }
            val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
            params.height = requireContext() dp 180
            params.width = requireContext() dp 140
            binding.llMain.layoutParams = params
            binding.llMain.setBackgroundResource(R.drawable.qr16)
            val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
            params1.topMargin = topMargin
            params1.bottomMargin = requireContext() dp 12
            params1.marginStart = spToPx(10, requireContext())
            params1.marginEnd = endMargin
            params1.width = spToPx(120, requireContext())
            params1.height = requireContext() dp 120
            binding.logoIv.layoutParams = params1
            binding.llMain.gravity = Gravity.BOTTOM
        }

        // Same geometry as template 15, with the qr17 drawable and gradient 2 on the foreground.
        if (colorData == 16) {
            template16Data?.let {
                binding.mainLoadingView.visibility = View.VISIBLE
                viewModel.generateStyled(
                    logoStyle = QrTarget.NONE,
                    dots = DotShape.DEFAULT,
                    eyeStyle = it.third,
                    bgColor = it.second,
                    fgColor = it.first,
                    text = viewModel.qrText,
                    EditQrBitmapCallback2(this, it, 6)
                )
            }
            val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
            params.height = requireContext() dp 180
            params.width = requireContext() dp 140
            binding.llMain.layoutParams = params
            binding.llMain.setBackgroundResource(R.drawable.qr17)
            val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
            params1.topMargin = topMargin
            params1.bottomMargin = requireContext() dp 12
            params1.marginStart = spToPx(10, requireContext())
            params1.marginEnd = endMargin
            params1.width = spToPx(120, requireContext())
            params1.height = requireContext() dp 120
            binding.logoIv.layoutParams = params1
            binding.llMain.gravity = Gravity.BOTTOM
        }
        // Template 17 has a 115 QR box in a 140 by 180 frame and centres it horizontally, with a
        // 10 top margin.
        if (colorData == 17) {
            template17Data?.let {
                binding.mainLoadingView.visibility = View.VISIBLE
                viewModel.generateStyled(
                    logoStyle = QrTarget.NONE,
                    dots = DotShape.DEFAULT,
                    eyeStyle = it.third,
                    bgColor = it.second,
                    fgColor = it.first,
                    text = viewModel.qrText,
                    EditQrBitmapCallback2(this, it, 7)
                )
            }
            val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
            params.height = requireContext() dp 180
            params.width = requireContext() dp 140
            binding.llMain.layoutParams = params
            binding.llMain.setBackgroundResource(R.drawable.qr18)
            val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
            params1.topMargin = requireContext() dp 10
            params1.bottomMargin = bottomMargin
            params1.marginStart = startMargin
            params1.marginEnd = endMargin
            params1.width = spToPx(115, requireContext())
            params1.height = requireContext() dp 115
            binding.logoIv.layoutParams = params1
            binding.llMain.gravity = Gravity.CENTER_HORIZONTAL
        }

    }

    /**
     * Handles a picked image that comes back with requestCode 200 and result code -1, which is
     * Activity.RESULT_OK. Cancelled or other results, a missing URI or a detached activity are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == -1 && requestCode == 200) {
            activity?.let {
                data?.data?.let { uri ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // On API 26 and later the image goes through the crop overlay: the first
                        // time, stubCrop is inflated and its select and close buttons get kinds 0
                        // and 1. Glide loads the URI into the crop view.
                        this.imagePicked = true
                        if (binding.stubCrop.parent != null) { // Check if stub is loaded
                            val inflatedView = binding.stubCrop.inflate() // Inflate stub

                            // Find buttons using inflated stub view
                            inflatedView.findViewById<Button>(R.id.btn_select)
                                .setOnClickListener(EditQrClickListener(this, 0))

                            inflatedView.findViewById<ImageFilterView>(R.id.cross_btn)
                                .setOnClickListener(EditQrClickListener(this, 1))

                            // Stored so that later picks can load into the same crop view from the
                            // else branch below.
                            cropView = inflatedView.findViewById<CropImageView>(R.id.cropImageView)

                            val activity1 = activity
                            if (activity1 != null) {
                                Glide.with(activity1).load(uri).into(cropView!!)
                            }
                        } else {
                            // Later picks reuse the overlay and its listeners. Glide loads into
                            // the existing cropView and the stub is only made visible again.
                            val activity1 = activity
                            if (activity1 != null) {
                                Glide.with(activity1).load(uri).into(cropView!!)
                            }
                            binding.stubCrop.visibility = View.VISIBLE
                        }
                    } else {
                        // Below API 26 there is no crop overlay. The loading overlay is shown and
                        // ImportUriSuspendLambda imports the URI on the IO dispatcher, with the
                        // activity passed along.
                        binding.mainLoadingView.visibility = View.VISIBLE
                        CoroutineScope(Dispatchers.IO).launch(
                            block = ImportUriSuspendLambda(this, uri, it)
                        )
                    }
                }
            }
        }
    }

    /**
     * Registers the back-press callback, loads the optional history entry from the arguments into
     * the view model, starts the initial load when there is no entry, and returns the binding's
     * root view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.callback = FragmentBackPressCallback(this, 1)
        // The callback is tied to the activity's lifecycle, not the view's, so it would stay
        // active past this view. That is why onDestroyView disables and removes it explicitly.
        requireActivity().onBackPressedDispatcher.addCallback(
            this.requireActivity(), callback
        )
        // A missing qrCodeModel argument means a new code: launchInitialLoad runs. With an entry
        // present that load is skipped.
        val qrCodeModel: QRCodeHistoryModel? = arguments?.getParcelable("qrCodeModel")
        if (qrCodeModel == null) {
            launchInitialLoad()
        }
        // history is assigned even when it is null, which clears any entry left in the view model
        // by an earlier instance.
        viewModel.history = qrCodeModel
        // Returns the binding's root view; binding must already be assigned here.
        return binding.root

    }

    /**
     * Tears down the back handler once the view is gone, so a later back press no longer reaches
     * this editor.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The isInitialized check prevents an UninitializedPropertyAccessException if onCreateView
        // never assigned the callback.
        if (::callback.isInitialized) {
            callback.isEnabled = false
            callback.remove()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel
        super.onResume()
        // Resuming only logs. The preview image is set in onViewCreated from viewModel.qrBitmap,
        // not here.
        Log.i("editQRFragment", "Standard resume; displaying last saved QR code.")
    }

    /**
     * Sets up the view after creation: shows the existing QR bitmap or starts loading one, wires
     * the back button, may preload a rewarded ad, opens the result or template screen, sets up the
     * banner according to AdConfig2.bannerType, and posts EditQrLayoutRunnable to logoIv.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logEvent("save_qr_fragment")
        // Giving both loading overlays a click listener makes them clickable, so taps while they
        // are shown are consumed there and do not reach the step views beneath.
        binding.mainLoadingView.setOnClickListener(ActionClickListener(1))
        binding.mainLoadingView1.setOnClickListener(ActionClickListener(1))

        // A bitmap already in the view model is shown at once. Otherwise the second overlay covers
        // the screen while EditQrLoadJob runs on the IO dispatcher.
        val existingBitmap = viewModel.qrBitmap
        if (existingBitmap == null) {
            binding.mainLoadingView1.visibility = View.VISIBLE
            CoroutineScope(Dispatchers.IO).launch(block = EditQrLoadJob(this))
            Log.i("editQRfragment generated code", "onViewCreated11: ${viewModel.qrBitmap}")
        } else {
            binding.logoIv.setImageBitmap(viewModel.qrBitmap)
            Log.i("editQRfragment generated code", "onViewCreated12: ${viewModel.qrBitmap}")
        }
        // The top back button goes to EditQrClickListener with kind 10, separate from the system
        // back callback.
        binding.back.setOnClickListener(EditQrClickListener(this, 10))
        AppPreferences.sharedPreferences.getBoolean("is_create_qr_first_click", false)

        // A rewarded ad is requested only when none is loaded and none is loading. It also needs a
        // MainActivity host, an active network with Wi-Fi, cellular or Ethernet transport, and a
        // non-premium user.
        if (AppOpenManager.rewardedAd == null && !AppOpenManager.isLoading) {
            Log.d("rewarded", "onViewCreated: ad is null")
            val mActivity = activity
            if (mActivity is MainActivity) {
                val cm =
                    mActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = cm.activeNetwork
                if (activeNetwork != null) {
                    val networkCapabilities = cm.getNetworkCapabilities(activeNetwork)
                    // The network needs one of these transport types. For example, a network
                    // reporting only a VPN or Bluetooth transport does not trigger the request.
                    if (networkCapabilities != null && (networkCapabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_WIFI
                        )
                                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                        && !AdState.isPremium
                    ) {
                        AppOpenManager.loadRewardedAd(
                            mActivity,
                            mActivity.resources.getString(R.string.Creating_custom_QR),
                            {
                            })
                    }
                }
            }
        } else {
            Log.d("rewarded", "onViewCreated: ad is not null")
        }

        // A one-shot request shared by all instances through the companion object. It is cleared
        // before use, so only the next onViewCreated opens the result screen.
        if (showResultOnResume) {
            showResultOnResume = false
            showResultScreen()
        } else {
            // All step stubs are hidden before the template screen opens, so no panel left visible
            // from an earlier state stays on screen.
            binding.stubColor.visibility = View.GONE
            binding.stubTemplate.visibility = View.GONE
            binding.stubDots.visibility = View.GONE
            binding.stubEyes.visibility = View.GONE
            binding.stubLogo.visibility = View.GONE
            binding.stubDefault.visibility = View.GONE
            showTemplateScreen()
        }

//Banner ads-----------------------------------------------------------
        if (!AdState.isPremium) {
            // The banner needs a non-premium user and a connection as reported by
            // isNetworkAvailable. Otherwise nothing in this block runs and the banner views keep
            // their layout visibility.
            if (isNetworkAvailable()) {
                Log.i("premiumTAG1", "onViewCreated: ${AdState.isPremium}")
                val activity = requireActivity()

                if (AdState.isPremium) {
                    binding.bannerTxt.visibility = View.GONE
                    binding.bannerAdLayout.visibility = View.GONE
                    binding.bannerAd.visibility = View.GONE
                } else {
                    // bannerType 0 hides the banner, 1 loads a standard adaptive banner, 2 loads a
                    // collapsible one, and any other value is logged and hidden like 0.
                    val bannerType = AdConfig2.bannerType
                    Log.d("bannerType", "loadBanner:= $bannerType")

                    when (bannerType) {
                        // With banners switched off, the label, the container and the bannerAd
                        // view are all hidden.
                        0 -> {
                            Log.d("BannerType", "Banner ads are turned off")
                            binding.bannerTxt.visibility = View.GONE
                            binding.bannerAdLayout.visibility = View.GONE
                            binding.bannerAd.visibility = View.GONE
                        }

                        // Standard banner: the AdView is created only while bannerAdView is null,
                        // added to bannerAdLayout and given the home screen unit id. If that check
                        // fails, this branch changes no visibility, unlike type 2.
                        1 -> {
                            Log.d("BannerType", "Loading normal banner")
                            if (!AdState.isPremium && isNetworkAvailable() && bannerAdView == null) {
                                bannerAdView = AdView(activity)
                                binding.bannerAdLayout.addView(bannerAdView)
                                bannerAdView?.adUnitId = resources.getString(R.string.home_screen_banner)

                                // The ad size is set before loadAd, because an AdView needs its
                                // size before it loads. The width comes from adaptiveBannerSize
                                // for the current orientation.
                                val adRequest = AdRequest.Builder().build()
                                val adSize = adaptiveBannerSize(activity)
                                adSize?.let {
                                    bannerAdView?.setAdSize(it)
                                }
                                bannerAdView?.loadAd(adRequest)
                                com.bumptech.glide.d_2.u(this, "bannerAdLayout VISIBLE (Normal)")
                                binding.bannerAdLayout.visibility = View.VISIBLE
                                binding.bannerTxt.visibility = View.VISIBLE
                                // The listener only logs. Load failures leave the container and
                                // the label visible, since they were made visible before loading.
                                bannerAdView?.adListener =
                                    object : AdListener() {
                                        override fun onAdLoaded() {
                                            Log.i("Banner_ad_log", "onAdLoaded: ")
                                        }

                                        override fun onAdImpression() {
                                            Log.i("Banner_ad_log", "onAdImpression: ")
                                        }

                                        override fun onAdClicked() {
                                            Log.i("Banner_ad_log", "onAdClicked: ")
                                        }

                                        override fun onAdClosed() {
                                            Log.i("Banner_ad_log", "onAdClosed: ")
                                        }

                                        override fun onAdFailedToLoad(adError: LoadAdError) {
                                            Log.i("Banner_ad_log", "onAdFailedToLoad: ")
                                        }

                                        override fun onAdOpened() {
                                            Log.i("Banner_ad_log", "onAdOpened: ")
                                        }
                                    }
                            }
                        }

                        // Collapsible banner: the same setup as type 1, plus the network extras
                        // below on the request.
                        2 -> {
                            Log.d("BannerType", "Loading collapsible banner")
                            if (!AdState.isPremium && isNetworkAvailable() && bannerAdView == null) {
                                bannerAdView = AdView(activity)
                                binding.bannerAdLayout.addView(bannerAdView)
                                bannerAdView?.adUnitId = resources.getString(R.string.home_screen_banner)

                                Log.i("Banner_ad_log", "loadBanner: ${bannerAdView?.adUnitId}")
                                // The extras bundle sets "collapsible" to "bottom" and is attached
                                // to the AdMob adapter's request. This is the request AdMob uses
                                // for a banner that can collapse from the bottom edge.
                                val extras = Bundle()
                                extras.putString("collapsible", "bottom")

                                val adRequest = AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                                    .build()
                                val adSize = adaptiveBannerSize(activity)
                                adSize?.let {
                                    bannerAdView?.setAdSize(it)
                                }
                                bannerAdView?.loadAd(adRequest)
                                com.bumptech.glide.d_2.u(this, "bannerAdLayout VISIBLE (Collapsible)")
                                binding.bannerAdLayout.visibility = View.VISIBLE
                                binding.bannerTxt.visibility = View.VISIBLE
                                bannerAdView?.adListener =
                                    object : AdListener() {
                                        override fun onAdLoaded() {
                                            Log.i("Banner_ad_log", "onAdLoaded: ")
                                        }

                                        override fun onAdImpression() {
                                            Log.i("Banner_ad_log", "onAdImpression: ")
                                        }

                                        override fun onAdClicked() {
                                            Log.i("Banner_ad_log", "onAdClicked: ")
                                        }

                                        override fun onAdClosed() {
                                            Log.i("Banner_ad_log", "onAdClosed: ")
                                        }

                                        override fun onAdFailedToLoad(p0: LoadAdError) {
                                            super.onAdFailedToLoad(p0)
                                            Log.i(
                                                "Banner_ad_log",
                                                "onAdFailedToLoad: failed ---->  ${p0.message}  reason--> ${p0.cause}"
                                            )
                                        }

                                        override fun onAdOpened() {
                                            Log.i("Banner_ad_log", "onAdOpened: ")
                                        }
                                    }
                            } else {
                                // If the banner already exists or the connection or premium check
                                // fails at this point, the banner views are hidden for type 2.
                                binding.bannerTxt.visibility = View.GONE
                                binding.bannerAdLayout.visibility = View.GONE
                                binding.bannerAd.visibility = View.GONE
                            }
                        }

                        else -> {
                            // Unknown types, for example 3, are treated like 0: logged as a
                            // warning and hidden.
                            Log.w("BannerType", "Unexpected bannerType value: $bannerType")
                            binding.bannerTxt.visibility = View.GONE
                            binding.bannerAdLayout.visibility = View.GONE
                            binding.bannerAd.visibility = View.GONE
                        }
                    }
                }
            }
        }
//-------------------------------------------------------------------
        binding.logoIv.post(EditQrLayoutRunnable(this, 0))

    }

    /**
     * Hides all ten eye markers. The eye step calls it before showing the selected one, so at most
     * one remains visible.
     */
    fun hideEyesOptions() {
        eyesOption1?.visibility = View.INVISIBLE
        eyesOption2?.visibility = View.INVISIBLE
        eyesOption3?.visibility = View.INVISIBLE
        eyesOption4?.visibility = View.INVISIBLE
        eyesOption5?.visibility = View.INVISIBLE
        eyesOption6?.visibility = View.INVISIBLE
        eyesOption7?.visibility = View.INVISIBLE
        eyesOption8?.visibility = View.INVISIBLE
        eyesOption9?.visibility = View.INVISIBLE
        eyesOption10?.visibility = View.INVISIBLE
    }

    /**
     * Hides all eight logo markers. Only markers already assigned are affected.
     */
    fun hideSecondaryOptions() {
        optionView1?.visibility = View.INVISIBLE
        optionView2?.visibility = View.INVISIBLE
        optionView3?.visibility = View.INVISIBLE
        optionView4?.visibility = View.INVISIBLE
        optionView5?.visibility = View.INVISIBLE
        optionView6?.visibility = View.INVISIBLE
        optionView7?.visibility = View.INVISIBLE
        optionView8?.visibility = View.INVISIBLE
    }

    /**
     * -1 means no item selected. Each adapter is rebound after its change so all three lists drop
     * their highlight.
     */
    fun clearSelections() {
        colorAdapter.selectedPosition = -1
        colorAdapter.notifyDataSetChanged()
        gradientAdapter.selectedPosition = -1
        gradientAdapter.notifyDataSetChanged()
        imageAdapter.selectedPosition = -1
        imageAdapter.notifyDataSetChanged()
    }

    /**
     * Moves the highlight to the list matching regionStyle's colour type. SOLID selects in
     * colorAdapter and GRADIENT in gradientAdapter; any other type, or a null regionStyle, leaves
     * all cleared. For example, GRADIENT with selectedPosition 4 highlights gradient item 4, while
     * the solid and image lists stay at -1.
     */
    fun updateSelections() {
        clearSelections()
        when (viewModel.regionStyle?.colorType) {
            QrColorStyle.SOLID -> {
                colorAdapter.selectedPosition = viewModel.regionStyle?.selectedPosition ?: -1
                colorAdapter.notifyDataSetChanged()
            }

            QrColorStyle.GRADIENT -> {
                gradientAdapter.selectedPosition = viewModel.regionStyle?.selectedPosition ?: -1
                gradientAdapter.notifyDataSetChanged()
            }

            else -> {
                clearSelections()
            }
        }
    }

    /** Set by the back-press callback when the user pressed back. */
    var backPressed: Boolean = false

    /** Set once a step's choice has been applied. */
    var hasChanges: Boolean = false

    /** Set when the user asked to save; stepPosition is the position within the current step. */
    var saveClicked: Boolean = false
    var stepPosition: Int = 0

    /** The editor's state under the name the logo cards (ShareTargetClickListener) use. */
    val editQrState: EditQrState get() = viewModel

    /** Before a logo card renders again: every logo check is cleared. */
    fun prepareForRestyle() = hideSecondaryOptions()

    /** The banner listeners (EditQrFragmentLoadBanner1/2) reach the views through this. */
    fun requireBinding(): ActivityLayoutBinding = binding

    /** Shows the QR code of the applied state in the preview. */
    fun updatePreview() {
        // Shows viewModel.currentBitmap() in logoIv. The generators themselves are not run here.
        binding.logoIv.setImageBitmap(viewModel.currentBitmap())
    }

    /**
     * Back press: on the first and last step the editor is left after confirming; on any other
     * step the confirmation discards the step's edits and goes one step back.
     */
    fun onBackNavigation() {
        // The template and result steps ask through showSaveDialog, and the colour, dot, eye and
        // logo steps ask through showDiscardDialog. Each dialog appears only when the host is a
        // MainActivity.
        when (currentStep) {
            EditStep.TEMPLATE, EditStep.SAVE -> showSaveDialog(this)
            else -> showDiscardDialog(this)
        }
    }

    /**
     * Moves one step back: COLOR to TEMPLATE, DOTS to COLOR, EYES to DOTS and LOGO to EYES.
     * TEMPLATE and SAVE leave the editor through navigateUp. It is called at the end of
     * restoreTemplateAndGoBack.
     */
    fun showStep() {
        when (currentStep) {
            EditStep.SAVE -> findNavController().navigateUp()
            EditStep.TEMPLATE -> findNavController().navigateUp()
            EditStep.COLOR -> showTemplateScreen()
            EditStep.DOTS -> showColorScreen()
            EditStep.EYES -> showDotsScreen()
            EditStep.LOGO -> showEyesScreen()
        }
    }

    companion object {
        /**
         * When true, the next onViewCreated opens the result screen instead of the templates and
         * then resets it to false.
         */
        @JvmField
        var showResultOnResume: Boolean = false
        @JvmField
        var autoOpenEnabled: Boolean = true

        /** Set when the premium screen was opened from the editor. */
        @JvmField
        var openedPremium: Boolean = false

        /** Colour step: true while the foreground panel shows, false on the background panel. */
        @JvmField
        var isColorsScreen: Boolean = true

        /** [dp] density-independent pixels in pixels on the screen of [context]. */
        @JvmStatic
        fun dpToPx(dp: Int, context: Context): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

        /**
         * Returns an anchored adaptive banner size for the current orientation, based on the full
         * screen width in dp. At 1080 px and density 2.625 the width is 411.4, which toInt
         * truncates to 411.
         */
        @JvmStatic
        fun adaptiveBannerSize(activity: FragmentActivity): AdSize {
            val display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)

            val widthPixels = outMetrics.widthPixels.toFloat()
            val density = outMetrics.density
            // The subtracted inset is 0 dp, which applyDimension turns into 0 px, so the full
            // width is used.
            val adWidthPixels = widthPixels - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0f, activity.resources.displayMetrics
            )
            val adWidth = (adWidthPixels / density).toInt()

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
        }

        /**
         * Static form of hiding the four dot markers for any editor instance. Markers that are
         * still null are skipped.
         */
        @JvmStatic
        fun hideDotsOptions(fragment: EditQrFragment) {
            fragment.dotsOption1?.visibility = View.INVISIBLE
            fragment.dotsOption2?.visibility = View.INVISIBLE
            fragment.dotsOption3?.visibility = View.INVISIBLE
            fragment.dotsOption4?.visibility = View.INVISIBLE
        }

        /**
         * Converts scaled pixels with the display's scaled density and truncates the result. At
         * density 2.625 and font scale 1.0, 11 sp gives 28.875, which becomes 28 px. Because the
         * font scale is included, the result grows when the user enlarges text.
         */
        @JvmStatic
        fun spToPx(value: Int, context: Context): Int {
            val metrics = context.resources.displayMetrics
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value.toFloat(), metrics)
                .toInt()
        }

        // Undoes pending edits, restores the preview of the selected template and returns to the previous step.
        @JvmStatic
        fun restoreTemplateAndGoBack(fragment: EditQrFragment) {
            // Everything runs on the given fragment: it resets selections if needed, restores the
            // view model's previous state and bitmap, reapplies the layout of the template now
            // selected, marks that template in the list, and then goes one step back through
            // showStep.
            with(fragment) {
                // The colour and style selections are reset only while the header shows the text
                // of that string resource. Any other header skips the reset.
                if (binding.usefulTxt.text == resources.getString(2132017354)) {
                    viewModel.resetColorSelection()
                    viewModel.resetStyleSelection()
                }
                // The previous state is restored before any layout is reapplied, so
                // selectedTemplate() and currentBitmap() below already return the restored values.
                viewModel.restorePreviousState()
                viewModel.restorePreviousBitmap()
                // Unless skipLayoutReset is set, the preview first shows the restored bitmap and
                // takes back the default geometry with no background. A template block below can
                // then change it again.
                if (!skipLayoutReset) {
                    Log.i("alpha7", "showDiscardDialog2: check called ")
                    binding.logoIv.setImageBitmap(viewModel.currentBitmap())
                    val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
                    params.height = defaultHeight
                    params.width = defaultWidth
                    binding.llMain.layoutParams = params
                    val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
                    params1.topMargin = topMargin
                    params1.bottomMargin = bottomMargin
                    params1.marginStart = startMargin
                    params1.marginEnd = endMargin
                    params1.height = qrHeight
                    params1.width = qrWidth
                    binding.logoIv.layoutParams = params1
                    binding.llMain.gravity = gravityValue
                    binding.llMain.background = null
                }
                // Template 0 keeps the default geometry and marks only the first list item as
                // selected.
                if (viewModel.selectedTemplate() == 0) {
                    val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
                    params.height = defaultHeight
                    params.width = defaultWidth
                    binding.llMain.layoutParams = params
                    val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
                    params1.topMargin = topMargin
                    params1.bottomMargin = bottomMargin
                    params1.marginStart = startMargin
                    params1.marginEnd = endMargin
                    params1.height = qrHeight
                    params1.width = qrWidth
                    binding.logoIv.layoutParams = params1
                    binding.llMain.gravity = gravityValue
                    binding.llMain.background = null
                    binding.logoIv.setImageBitmap(viewModel.currentBitmap())
                    // Each index except the selected one is cleared. For example, with five items
                    // and selection 0, item 0 is set true and items 1 to 4 false.
                    viewModel.themeItems().forEachIndexed { index, _ ->
                        if (index == 0) {
                            viewModel.themeItems()[0].setSelected(true)
                        } else {
                            viewModel.themeItems()[index].setSelected(false)
                            templateAdapter.notifyDataSetChanged()
                        }
                    }
                }
                // With no selected template, the first item is marked, the same as template 0, but
                // the preview geometry is left as it is.
                if (viewModel.selectedTemplate() == null) {
                    viewModel.themeItems().forEachIndexed { index, _ ->
                        if (index == 0) {
                            viewModel.themeItems()[0].setSelected(true)
                        } else {
                            viewModel.themeItems()[index].setSelected(false)
                            templateAdapter.notifyDataSetChanged()
                        }
                    }
                }
                // Template 1 restores the default geometry and marks item 1, matching the reset
                // that applyClick does for it.
                if (viewModel.selectedTemplate() == 1) {
                    val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
                    params.height = defaultHeight
                    params.width = defaultWidth
                    binding.llMain.layoutParams = params
                    val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
                    params1.topMargin = topMargin
                    params1.bottomMargin = bottomMargin
                    params1.marginStart = startMargin
                    params1.marginEnd = endMargin
                    params1.height = qrHeight
                    params1.width = qrWidth
                    binding.logoIv.layoutParams = params1
                    binding.llMain.gravity = gravityValue
                    binding.llMain.background = null
                    binding.logoIv.setImageBitmap(viewModel.currentBitmap())
                    viewModel.themeItems().forEachIndexed { index, _ ->
                        if (index == 1) {
                            viewModel.themeItems()[1].setSelected(true)
                        } else {
                            viewModel.themeItems()[index].setSelected(false)
                            templateAdapter.notifyDataSetChanged()
                        }
                    }
                }
                // Templates 2, 3 and 5 rebuild the 300 by 140 frame with the same left-to-right
                // versus right-to-left margin rule as applyClick, then put back their frame
                // drawable.
                if (viewModel.selectedTemplate() == 2) {
                    val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
                    params.height = requireContext() dp 140
                    params.width = requireContext() dp 300
                    binding.llMain.layoutParams = params
                    val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
                    if (binding.constQr.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                        binding.llMain.gravity = gravityValue
                        params1.marginStart = spToPx(12, requireContext())
                        params1.bottomMargin = bottomMargin
                        params1.topMargin = requireContext() dp 12
                        params1.marginEnd = endMargin
                    } else {
                        binding.llMain.gravity = Gravity.END
                        params1.marginStart = startMargin
                        params1.bottomMargin = bottomMargin
                        params1.topMargin = requireContext() dp 13
                        params1.marginEnd = spToPx(12, requireContext())
                    }
                    params1.height = requireContext() dp 110
                    params1.width = requireContext() dp 110
                    binding.logoIv.layoutParams = params1
                    binding.llMain.background = null
                    binding.logoIv.setImageBitmap(viewModel.currentBitmap())
                    binding.llMain.setBackgroundResource(R.drawable.qr3)
                    viewModel.themeItems().forEachIndexed { index, _ ->
                        if (index == 2) {
                            viewModel.themeItems()[2].setSelected(true)
                        } else {
                            viewModel.themeItems()[index].setSelected(false)
                            templateAdapter.notifyDataSetChanged()
                        }
                    }
                }
                if (viewModel.selectedTemplate() == 3) {
                    val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
                    params.height = requireContext() dp 140
                    params.width = requireContext() dp 300
                    binding.llMain.layoutParams = params
                    val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
                    if (binding.constQr.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                        params1.topMargin = requireContext() dp 15
                        params1.bottomMargin = bottomMargin
                        params1.marginStart = spToPx(12, requireContext())
                        params1.marginEnd = endMargin
                        binding.llMain.gravity = gravityValue
                    } else {
                        params1.topMargin = requireContext() dp 15
                        params1.bottomMargin = bottomMargin
                        params1.marginStart = startMargin
                        params1.marginEnd = spToPx(12, requireContext())
                        binding.llMain.gravity = Gravity.END
                    }
                    params1.height = requireContext() dp 110
                    params1.width = requireContext() dp 110
                    binding.logoIv.layoutParams = params1
                    binding.llMain.background = null
                    binding.logoIv.setImageBitmap(viewModel.currentBitmap())
                    binding.llMain.setBackgroundResource(R.drawable.qr4)
                    viewModel.themeItems().forEachIndexed { index, _ ->
                        if (index == 3) {
                            viewModel.themeItems()[3].setSelected(true)
                        } else {
                            viewModel.themeItems()[index].setSelected(false)
                            templateAdapter.notifyDataSetChanged()
                        }
                    }
                }
                // Template 4 uses the default geometry and only changes which list item is
                // selected.
                if (viewModel.selectedTemplate() == 4) {
                    val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
                    params.height = defaultHeight
                    params.width = defaultWidth
                    binding.llMain.layoutParams = params
                    val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
                    params1.topMargin = topMargin
                    params1.bottomMargin = bottomMargin
                    params1.marginStart = startMargin
                    params1.marginEnd = endMargin
                    params1.height = qrHeight
                    params1.width = qrWidth
                    binding.logoIv.layoutParams = params1
                    binding.llMain.gravity = gravityValue
                    binding.llMain.background = null
                    binding.logoIv.setImageBitmap(viewModel.currentBitmap())
                    viewModel.themeItems().forEachIndexed { index, _ ->
                        if (index == 4) {
                            viewModel.themeItems()[4].setSelected(true)
                        } else {
                            viewModel.themeItems()[index].setSelected(false)
                            templateAdapter.notifyDataSetChanged()
                        }
                    }
                }
                if (viewModel.selectedTemplate() == 5) {
                    val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
                    params.height = requireContext() dp 140
                    params.width = requireContext() dp 300
                    binding.llMain.layoutParams = params
                    val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
                    if (binding.constQr.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                        params1.topMargin = requireContext() dp 5
                        params1.bottomMargin = requireContext() dp 12
                        params1.marginStart = spToPx(12, requireContext())
                        params1.marginEnd = endMargin
                        binding.llMain.gravity = gravityValue
                    } else {
                        params1.topMargin = requireContext() dp 5
                        params1.bottomMargin = requireContext() dp 12
                        params1.marginStart = startMargin
                        params1.marginEnd = spToPx(12, requireContext())
                        binding.llMain.gravity = Gravity.END
                    }
                    params1.height = requireContext() dp 120
                    params1.width = requireContext() dp 120
                    binding.logoIv.layoutParams = params1
                    binding.llMain.background = null
                    binding.logoIv.setImageBitmap(viewModel.currentBitmap())
                    binding.llMain.setBackgroundResource(R.drawable.diamond)
                    viewModel.themeItems().forEachIndexed { index, _ ->
                        if (index == 5) {
                            viewModel.themeItems()[5].setSelected(true)
                        } else {
                            viewModel.themeItems()[index].setSelected(false)
                            templateAdapter.notifyDataSetChanged()
                        }
                    }
                }
                // From template 6 on, each block sets the frame size, margins, gravity and
                // drawable used in applyClick, then refreshes the preview bitmap.
                if (viewModel.selectedTemplate() == 6) {
                    val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
                    params.height = requireContext() dp 200
                    params.width = requireContext() dp 150
                    binding.llMain.layoutParams = params
                    val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
                    params1.topMargin = requireContext() dp 25
                    params1.bottomMargin = bottomMargin
                    params1.marginStart = startMargin
                    params1.marginEnd = endMargin
                    binding.logoIv.layoutParams = params1
                    params1.width = spToPx(130, requireContext())
                    params1.height = requireContext() dp 130
                    binding.llMain.gravity = Gravity.CENTER
                    binding.llMain.background = null
                    binding.logoIv.setImageBitmap(viewModel.currentBitmap())
                    binding.llMain.setBackgroundResource(R.drawable.qr2)
                    viewModel.themeItems().forEachIndexed { index, _ ->
                        if (index == 6) {
                            viewModel.themeItems()[6].setSelected(true)
                        } else {
                            viewModel.themeItems()[index].setSelected(false)
                            templateAdapter.notifyDataSetChanged()
                        }
                    }
                }
                if (viewModel.selectedTemplate() == 7) {
                    val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
                    params.height = requireContext() dp 200
                    params.width = requireContext() dp 150
                    binding.llMain.layoutParams = params
                    val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
                    params1.topMargin = requireContext() dp 28
                    params1.bottomMargin = bottomMargin
                    params1.marginStart = startMargin
                    params1.marginEnd = endMargin
                    params1.width = spToPx(130, requireContext())
                    params1.height = requireContext() dp 130
                    binding.logoIv.layoutParams = params1
                    binding.llMain.gravity = Gravity.CENTER
                    binding.llMain.background = null
                    binding.logoIv.setImageBitmap(viewModel.currentBitmap())
                    binding.llMain.setBackgroundResource(R.drawable.qr9)
                    viewModel.themeItems().forEachIndexed { index, _ ->
                        if (index == 7) {
                            viewModel.themeItems()[7].setSelected(true)
                        } else {
                            viewModel.themeItems()[index].setSelected(false)
                            templateAdapter.notifyDataSetChanged()
                        }
                    }
                }
                if (viewModel.selectedTemplate() == 8) {
                    val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
                    params.height = requireContext() dp 200
                    params.width = requireContext() dp 160
                    binding.llMain.layoutParams = params
                    binding.llMain.background = null
                    val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
                    params1.topMargin = requireContext() dp 15
                    params1.bottomMargin = bottomMargin
                    params1.marginStart = startMargin
                    params1.marginEnd = endMargin
                    params1.width = spToPx(130, requireContext())
                    params1.height = requireContext() dp 130
                    binding.logoIv.layoutParams = params1
                    binding.llMain.gravity = Gravity.CENTER_HORIZONTAL
                    binding.llMain.background = null
                    binding.logoIv.setImageBitmap(viewModel.currentBitmap())
                    binding.llMain.setBackgroundResource(R.drawable.qr10)
                    viewModel.themeItems().forEachIndexed { index, _ ->
                        if (index == 8) {
                            viewModel.themeItems()[8].setSelected(true)
                        } else {
                            viewModel.themeItems()[index].setSelected(false)
                            templateAdapter.notifyDataSetChanged()
                        }
                    }
                }
                // Template 9 keeps its mirrored alignment here too: END gravity for left-to-right
                // and START for right-to-left.
                if (viewModel.selectedTemplate() == 9) {
                    val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
                    params.height = requireContext() dp 130
                    params.width = requireContext() dp 230
                    binding.llMain.layoutParams = params
                    val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
                    if (binding.constQr.layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                        params1.topMargin = requireContext() dp 10
                        params1.bottomMargin = bottomMargin
                        params1.marginStart = startMargin
                        params1.marginEnd = spToPx(10, requireContext())
                        binding.llMain.gravity = Gravity.END
                    } else {
                        params1.topMargin = requireContext() dp 10
                        params1.bottomMargin = bottomMargin
                        params1.marginStart = spToPx(8, requireContext())
                        params1.marginEnd = endMargin
                        binding.llMain.gravity = Gravity.START
                    }
                    params1.width = requireContext() dp 110
                    params1.height = requireContext() dp 110
                    binding.logoIv.layoutParams = params1
                    binding.llMain.background = null
                    binding.logoIv.setImageBitmap(viewModel.currentBitmap())
                    binding.llMain.setBackgroundResource(R.drawable.qr11)
                    viewModel.themeItems().forEachIndexed { index, _ ->
                        if (index == 9) {
                            viewModel.themeItems()[9].setSelected(true)
                        } else {
                            viewModel.themeItems()[index].setSelected(false)
                            templateAdapter.notifyDataSetChanged()
                        }
                    }
                }
                if (viewModel.selectedTemplate() == 10) {
                    val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
                    params.height = requireContext() dp 200
                    params.width = requireContext() dp 150
                    binding.llMain.layoutParams = params
                    binding.llMain.background = null
                    val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
                    params1.topMargin = requireContext() dp 28
                    params1.bottomMargin = bottomMargin
                    params1.marginStart = startMargin
                    params1.marginEnd = endMargin
                    params1.width = spToPx(130, requireContext())
                    params1.height = requireContext() dp 130
                    binding.logoIv.layoutParams = params1
                    binding.llMain.gravity = Gravity.CENTER
                    binding.llMain.background = null
                    binding.logoIv.setImageBitmap(viewModel.currentBitmap())
                    binding.llMain.setBackgroundResource(R.drawable.twitter)
                    viewModel.themeItems().forEachIndexed { index, _ ->
                        if (index == 10) {
                            viewModel.themeItems()[10].setSelected(true)
                        } else {
                            viewModel.themeItems()[index].setSelected(false)
                            templateAdapter.notifyDataSetChanged()
                        }
                    }
                }
                // Template 11 also refreshes the template adapter before changing the layout, as
                // in applyClick.
                if (viewModel.selectedTemplate() == 11) {
                    templateAdapter.notifyDataSetChanged()
                    val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
                    params.height = requireContext() dp 180
                    params.width = requireContext() dp 140
                    binding.llMain.layoutParams = params
                    binding.llMain.background = null
                    val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
                    params1.topMargin = topMargin
                    params1.bottomMargin = requireContext() dp 10
                    params1.marginStart = startMargin
                    params1.marginEnd = endMargin
                    params1.width = spToPx(130, requireContext())
                    params1.height = requireContext() dp 130
                    binding.logoIv.layoutParams = params1
                    binding.llMain.gravity = Gravity.CENTER
                    binding.llMain.background = null
                    binding.logoIv.setImageBitmap(viewModel.currentBitmap())
                    binding.llMain.setBackgroundResource(R.drawable.qr12)
                    viewModel.themeItems().forEachIndexed { index, _ ->
                        if (index == 11) {
                            viewModel.themeItems()[11].setSelected(true)
                        } else {
                            viewModel.themeItems()[index].setSelected(false)
                            templateAdapter.notifyDataSetChanged()
                        }
                    }
                }
                if (viewModel.selectedTemplate() == 12) {
                    val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
                    params.height = requireContext() dp 200
                    params.width = requireContext() dp 180
                    binding.llMain.layoutParams = params
                    binding.llMain.background = null
                    val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
                    params1.topMargin = topMargin
                    params1.bottomMargin = requireContext() dp 20
                    params1.marginStart = startMargin
                    params1.marginEnd = endMargin
                    params1.width = spToPx(130, requireContext())
                    params1.height = requireContext() dp 130
                    binding.logoIv.layoutParams = params1
                    binding.llMain.gravity = Gravity.CENTER
                    binding.llMain.background = null
                    binding.logoIv.setImageBitmap(viewModel.currentBitmap())
                    binding.llMain.setBackgroundResource(R.drawable.qr13)
                    viewModel.themeItems().forEachIndexed { index, _ ->
                        if (index == 12) {
                            viewModel.themeItems()[12].setSelected(true)
                        } else {
                            viewModel.themeItems()[index].setSelected(false)
                            templateAdapter.notifyDataSetChanged()
                        }
                    }
                }
                if (viewModel.selectedTemplate() == 13) {
                    val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
                    params.height = requireContext() dp 220
                    params.width = requireContext() dp 160
                    binding.llMain.layoutParams = params
                    val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
                    params1.topMargin = requireContext() dp 8
                    params1.bottomMargin = bottomMargin
                    params1.marginStart = startMargin
                    params1.marginEnd = endMargin
                    params1.width = spToPx(140, requireContext())
                    params1.height = requireContext() dp 140
                    binding.logoIv.layoutParams = params1
                    binding.llMain.gravity = Gravity.CENTER_HORIZONTAL
                    binding.llMain.background = null
                    binding.logoIv.setImageBitmap(viewModel.currentBitmap())
                    binding.llMain.setBackgroundResource(R.drawable.qr14)
                    viewModel.themeItems().forEachIndexed { index, _ ->
                        if (index == 13) {
                            viewModel.themeItems()[13].setSelected(true)
                        } else {
                            viewModel.themeItems()[index].setSelected(false)
                            templateAdapter.notifyDataSetChanged()
                        }
                    }
                }
                // Templates 14 to 17 follow the same pattern, each with the values applyClick uses
                // for it.
                if (viewModel.selectedTemplate() == 14) {
                    val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
                    params.height = requireContext() dp 200
                    params.width = requireContext() dp 180
                    binding.llMain.layoutParams = params
                    val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
                    params1.topMargin = topMargin
                    params1.bottomMargin = requireContext() dp 25
                    params1.marginStart = startMargin
                    params1.marginEnd = endMargin
                    params1.width = spToPx(130, requireContext())
                    params1.height = requireContext() dp 130
                    binding.logoIv.layoutParams = params1
                    binding.llMain.gravity = Gravity.CENTER
                    binding.llMain.background = null
                    binding.logoIv.setImageBitmap(viewModel.currentBitmap())
                    binding.llMain.setBackgroundResource(R.drawable.qr15)
                    viewModel.themeItems().forEachIndexed { index, _ ->
                        if (index == 14) {
                            viewModel.themeItems()[14].setSelected(true)
                        } else {
                            viewModel.themeItems()[index].setSelected(false)
                            templateAdapter.notifyDataSetChanged()
                        }
                    }
                }
                if (viewModel.selectedTemplate() == 15) {
                    val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
                    params.height = requireContext() dp 180
                    params.width = requireContext() dp 140
                    binding.llMain.layoutParams = params
                    val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
                    params1.topMargin = topMargin
                    params1.bottomMargin = requireContext() dp 12
                    params1.marginStart = spToPx(10, requireContext())
                    params1.marginEnd = endMargin
                    params1.width = spToPx(120, requireContext())
                    params1.height = requireContext() dp 120
                    binding.logoIv.layoutParams = params1
                    binding.llMain.gravity = Gravity.BOTTOM
                    binding.llMain.background = null
                    binding.logoIv.setImageBitmap(viewModel.currentBitmap())
                    binding.llMain.setBackgroundResource(R.drawable.qr16)
                    viewModel.themeItems().forEachIndexed { index, _ ->
                        if (index == 15) {
                            viewModel.themeItems()[15].setSelected(true)
                        } else {
                            viewModel.themeItems()[index].setSelected(false)
                            templateAdapter.notifyDataSetChanged()
                        }
                    }
                }
                if (viewModel.selectedTemplate() == 16) {
                    val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
                    params.height = requireContext() dp 180
                    params.width = requireContext() dp 140
                    binding.llMain.layoutParams = params
                    val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
                    params1.topMargin = topMargin
                    params1.bottomMargin = requireContext() dp 12
                    params1.marginStart = spToPx(10, requireContext())
                    params1.marginEnd = endMargin
                    params1.width = spToPx(120, requireContext())
                    params1.height = requireContext() dp 120
                    binding.logoIv.layoutParams = params1
                    binding.llMain.gravity = Gravity.BOTTOM
                    binding.llMain.background = null
                    binding.logoIv.setImageBitmap(viewModel.currentBitmap())
                    binding.llMain.setBackgroundResource(R.drawable.qr17)
                    viewModel.themeItems().forEachIndexed { index, _ ->
                        if (index == 16) {
                            viewModel.themeItems()[16].setSelected(true)
                        } else {
                            viewModel.themeItems()[index].setSelected(false)
                            templateAdapter.notifyDataSetChanged()
                        }
                    }
                }
                if (viewModel.selectedTemplate() == 17) {
                    val params = binding.llMain.layoutParams as ConstraintLayout.LayoutParams
                    params.height = requireContext() dp 180
                    params.width = requireContext() dp 140
                    binding.llMain.layoutParams = params
                    val params1 = binding.logoIv.layoutParams as LinearLayout.LayoutParams
                    params1.topMargin = requireContext() dp 10
                    params1.bottomMargin = bottomMargin
                    params1.marginStart = startMargin
                    params1.marginEnd = endMargin
                    params1.width = spToPx(115, requireContext())
                    params1.height = requireContext() dp 115
                    binding.logoIv.layoutParams = params1
                    binding.llMain.gravity = Gravity.CENTER_HORIZONTAL
                    binding.llMain.background = null
                    binding.logoIv.setImageBitmap(viewModel.currentBitmap())
                    binding.llMain.setBackgroundResource(R.drawable.qr18)
                    viewModel.themeItems().forEachIndexed { index, _ ->
                        if (index == 17) {
                            viewModel.themeItems()[17].setSelected(true)
                        } else {
                            viewModel.themeItems()[index].setSelected(false)
                            templateAdapter.notifyDataSetChanged()
                        }
                    }
                }
                // Always runs last, even when selectedTemplate() matched no block, so the user
                // always moves back one step.
                showStep()
            }
        }

        /**
         * Confirmation shown when leaving a middle step. Cancel goes to DismissClickListener(0)
         * and confirm to ConfirmClickListener(fragment, 0). Without a MainActivity host no dialog
         * appears and nothing happens.
         */
        @JvmStatic
        fun showDiscardDialog(fragment: EditQrFragment) {
            val activity = fragment.activity
            if (activity != null && activity is MainActivity) {
                val builder = MaterialAlertDialogBuilder(activity)
                builder.setTitle(fragment.resources.getString(R.string.exit_alert_box_title))
                builder.setMessage(fragment.resources.getString(R.string.exit_alert_box_descriptiontxt))
                builder.setCancelable(true)
                builder.setNegativeButton(
                    fragment.resources.getString(R.string.cancel),
                    DismissClickListener(0)
                )
                builder.setPositiveButton(
                    fragment.resources.getString(2132017464),
                    ConfirmClickListener(fragment, 0)
                )
                builder.create().show()
            }
        }

        /**
         * Confirmation for leaving the editor from the template or result step, with kind 1 for
         * both buttons. Both button labels are then coloured with button_background.
         */
        @JvmStatic
        fun showSaveDialog(fragment: EditQrFragment) {
            val activity = fragment.activity
            if (activity != null && activity is MainActivity) {
                val builder = MaterialAlertDialogBuilder(activity)
                builder.setTitle(fragment.resources.getString(R.string.exit_alert_box_title))
                builder.setMessage(fragment.resources.getString(R.string.exit_alert_box_descriptiontxt))
                builder.setCancelable(true)
                builder.setNegativeButton(
                    fragment.resources.getString(R.string.cancel),
                    DismissClickListener(1)
                )
                builder.setPositiveButton(
                    fragment.resources.getString(2132017464),
                    ConfirmClickListener(fragment, 1)
                )
                val alertDialog = builder.create()
                alertDialog.show()
                // getButton returns the buttons only after show() has created the dialog's views,
                // so the text colours are set after showing it.
                val negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                negativeButton.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.button_background
                    )
                )
                val positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                positiveButton.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.button_background
                    )
                )
            }
        }
    }

}
