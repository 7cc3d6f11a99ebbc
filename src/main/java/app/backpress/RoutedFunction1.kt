/*
 * Routes one-argument calls to many unrelated handlers: the integer kind given at construction
 * picks a branch, which casts the stored target and the argument and then acts on them. Some
 * branches handle gallery barcode detection by updating ScanData and fragment views. Others log a
 * language choice, start auto-flash or splash coroutines, build kotlinx.serialization descriptors,
 * or format descriptor elements, collection items and type projections as text. Side-effect
 * branches return Unit, and the formatting branches return the text.
 */
package app.backpress

import analytics.Analytics as EventLogger
import android.content.res.ColorStateList
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import camera.AutoFlashTask
import com.google.android.gms.ads.nativead.NativeAd
import com.google.mlkit.vision.barcode.common.Barcode
import com.ironsource.oh
import com.gardevex.qrscannerlite.ui.fragments.GalleryCropFragment
import com.gardevex.qrscannerlite.ui.fragments.LanguagesFragment
import com.gardevex.qrscannerlite.ui.fragments.ScanResultFragment
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CameraFragment
import com.gardevex.qrscannerlite.ui.fragments.new_splash.NewSplashScreen
import gallery.AppFlags
import java.util.Locale
import java.util.concurrent.Callable
import kotlin.Unit
import kotlin.reflect.KTypeProjection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prefs.AppPreferences
import scan.ScanData
import app.splash.SplashPreloadJob as SplashContinueTask
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

// One function object whose behaviour is picked by [kind]; [target] is the captured receiver.
@OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)
class RoutedFunction1(val target: Any?, val kind: Int) : (Any?) -> Any? {
    /**
     * Wraps a no-argument function as kind 5, so invoke ignores its argument and returns whatever
     * the function returns.
     */
    constructor(function: () -> Any?) : this(function, 5)

    /**
     * Each branch casts target and p1 to the types its kind expects, so a kind paired with the
     * wrong objects fails with ClassCastException. Side-effect branches return Unit, kinds 8, 11,
     * 16 and 17 return strings, and the rest return what they forward to.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            @Suppress("UNCHECKED_CAST")
            val list = p1 as MutableList<Barcode>
            val fragment = target as GalleryCropFragment
            // One barcode becomes the single scanned code, several go to ScanData.pendingFiles for
            // the detected-codes list, and none resets both.
            if (list.isNotEmpty()) {
                Log.i("MyBarcodeLog", "checkQrInImage: " + list.size)
                // A single hit takes colour resource 2131100676; two or more take 2131100677, the
                // same tint the not-found path uses.
                fragment.binding.indicatorLayout.indicatorIcon.imageTintList = if (list.size == 1)
                    ColorStateList.valueOf(ContextCompat.getColor(fragment.requireContext(), 2131100676))
                else
                    ColorStateList.valueOf(ContextCompat.getColor(fragment.requireContext(), 2131100677))
                val statusText = fragment.binding.statusText
                val builder: StringBuilder
                if (list.size == 1) {
                    Log.d("checkValueCOde", "scannedBarcode: " + ScanData.scannedBarcode?.rawValue)
                    ScanData.scannedBarcode = list[0]
                    Log.d("checkValueCOde", "code: " + ScanData.scannedBarcode?.rawValue)
                    // Clearing pendingFiles keeps an earlier multi-code result from lingering
                    // beside the single code.
                    ScanData.pendingFiles.clear()
                    fragment.binding.viewCodesText.visibility = View.INVISIBLE
                    builder = StringBuilder()
                    builder.append(ScanData.getBarcodeTypeName(list[0]))
                    builder.append(" ")
                    builder.append(fragment.getString(2132017455))
                } else {
                    ScanData.scannedBarcode = null
                    // Example: three barcodes give the status text "3 ", then string 2132017352
                    // and "  -  ", and the view-codes label becomes visible.
                    ScanData.pendingFiles = list
                    fragment.binding.viewCodesText.visibility = View.VISIBLE
                    builder = StringBuilder()
                    builder.append(list.size)
                    builder.append(" ")
                    builder.append(fragment.getString(2132017352))
                    builder.append("  -  ")
                }
                statusText.text = builder
            } else {
                Log.i("MyBarcodeLog", "checkQrInImage: not found")
                ScanData.scannedBarcode = null
                ScanData.pendingFiles.clear()
                fragment.binding.viewCodesText.visibility = View.INVISIBLE
                fragment.binding.statusText.text = fragment.getString(2132017970)
                fragment.binding.indicatorLayout.indicatorIcon.imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(fragment.requireContext(), 2131100677))
            }
            // Every path of this branch reaches this line, so the checking flag is cleared whether
            // or not anything was found.
            AppFlags.isCheckingImage = false
            Unit
        }
        1 -> {
            val language = p1 as String
            // Locale.ROOT keeps event names independent of the device language; "Brazilian
            // Portuguese" logs language_selected_brazilian_portuguese.
            EventLogger.logEvent("language_selected_" + language.lowercase(Locale.ROOT).replace(" ", "_"))
            val fragment = target as LanguagesFragment
            // Once a language is picked, the apply control's icon, background and text colour are
            // restyled.
            fragment.binding.applyIcon.setImageResource(2131232213)
            fragment.binding.applyButton.setBackgroundResource(2131231055)
            fragment.binding.applyText.setTextColor(-16777216)
            Unit
        }
        2 -> {
            val barcode = p1 as Barcode
            ScanData.scannedBarcode = barcode
            (target as ScanResultFragment).isOpenable = barcode.valueType == 5
            Unit
        }
        3 -> {
            // Readings below 60.0 may start auto flash; 60.0 and above, or a torch that is already
            // on, do nothing.
            if ((p1 as Double) < 60.0) {
                val fragment = target as CameraFragment
                if (!fragment.torchOn) {
                    // Low light: turn the torch on when auto flash is enabled.
                    if (AppPreferences.sharedPreferences.getBoolean("AutoFlashSwitch", false) &&
                        !fragment.torchDisabledByUser
                    ) {
                        Log.i("check_torch", "startCameraX:1" + fragment.torchOn + " ")
                        // Each qualifying reading launches its own AutoFlashTask on a fresh
                        // Main-dispatcher scope.
                        CoroutineScope(Dispatchers.Main).launch { AutoFlashTask(fragment).run() }
                    }
                }
            }
            Unit
        }
        4 -> {
            val booleanValue = p1 as Boolean
            val screen = target as NewSplashScreen
            // The job runs in the screen's lifecycleScope with its launchContext, so it is
            // cancelled when the screen's lifecycle is destroyed.
            screen.lifecycleScope.launch(screen.launchContext) {
                SplashContinueTask(booleanValue, screen).run()
            }
            Unit
        }
        5 -> (target as () -> Any?).invoke()
        6 -> {
            val builder = p1 as ClassSerialDescriptorBuilder
            builder.annotations = emptyList()
            Unit
        }
        7 -> {
            val builder = p1 as ClassSerialDescriptorBuilder
            String.serializer()
            // Builds two elements, a String "type" and a contextual "value". If
            // target.a.simpleName is "Shape", the value's serial name is
            // kotlinx.serialization.Polymorphic<Shape>.
            builder.element("type", String.serializer().descriptor)
            val serializer = target as Zd.e_2
            builder.element(
                "value",
                buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic<" + serializer.a.simpleName + ">",
                    SerialKind.CONTEXTUAL, *arrayOf<SerialDescriptor>()
                )
            )
            builder.annotations = serializer.b
            Unit
        }
        8 -> {
            val index = p1 as Int
            val descriptor = target as SerialDescriptor
            // Formats one element as its name and its descriptor's serial name; a String element
            // named "first" gives "first: kotlin.String".
            descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
        }
        9 -> com.ironsource.sdk.controller.v_2.j(target as com.ironsource.sdk.controller.v_2, p1 as oh)
        10 -> {
            val builder = p1 as ClassSerialDescriptorBuilder
            @Suppress("UNCHECKED_CAST")
            builder.annotations = (target as Zd.a_2).c as List<Annotation>
            Unit
        }
        11 -> {
            val index = p1 as Int
            val descriptor = target as SerialDescriptor
            // Same formatting as kind 8, for element index p1.
            descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
        }
        12 -> {
            val builder = p1 as ClassSerialDescriptorBuilder
            val triple = target as de.s0
            // Elements are added in the order first, second, third, taking their descriptors from
            // a, b and c of the target.
            builder.element("first", triple.a.descriptor)
            builder.element("second", triple.b.descriptor)
            builder.element("third", triple.c.descriptor)
            Unit
        }
        13 -> {
            val node = p1 as ee.n_2
            val encoder = target as fe.w_2
            encoder.N(node, encoder.a_5.last() as String)
            Unit
        }
        14 -> {
            (target as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element = p1 as ee.n_2
            Unit
        }
        15 -> e.g_2(1, target as h2.f_2, p1 as f2.i_2)
        // The identity check lets a collection that contains itself print "(this Collection)"
        // instead of recursing; a null element prints "null".
        16 -> (if (p1 === target as kotlin.collections.AbstractCollection<*>) "(this Collection)" else p1.toString())
        17 -> {
            val projection = p1 as KTypeProjection
            // A null variance marks a star projection, which prints as "*".
            if (projection.variance == null) {
                "*"
            } else {
                val type = projection.type
                // The type prints through toString(); the stdlib's TypeReference.asString is private.
                val typeText = type.toString()
                val variance = projection.variance
                // The lookup turns the variance into 1, 2 or 3, which print the bare type, an "in
                // " prefix or an "out " prefix. For example, 2 with type text kotlin.Int gives "in
                // kotlin.Int", and any other value throws.
                val mapped = if (variance == null) -1
                else kotlin.jvm.internal.N_2.`$SwitchMap$Kd$r_2`[variance.ordinal]
                when (mapped) {
                    1 -> typeText
                    2 -> "in $typeText"
                    3 -> "out $typeText"
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
        18 -> {
            (target as Ld.q_2).invoke(p1 as NativeAd)
            Unit
        }
        19 -> {
            (target as C.d_2).h = p1 as B2.b_2
            Unit
        }
        20 -> (target as r2.A_2).g(p1 as r2.b_2)
        else -> ((target as Ba.a_2).c as Callable<*>).call()
    }
}
