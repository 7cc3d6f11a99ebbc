package app.backpress

import analytics.EventLogger
import android.content.res.ColorStateList
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import camera.AutoFlashTask
import com.google.android.gms.ads.nativead.NativeAd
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
import splash.SplashContinueTask

// One function object whose behaviour is picked by [kind]; [target] is the captured receiver.
class RoutedFunction1(val target: Any?, val kind: Int) : (Any?) -> Any? {
    /**
     * Wraps a no-argument function as kind 5, which ignores the argument.
     */
    constructor(function: () -> Any?) : this(function, 5)

    /**
     * Any kind outside 0..20 reaches the final branch, and every cast throws if target or p1 does
     * not match its kind.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            @Suppress("UNCHECKED_CAST")
            val list = p1 as MutableList<v7.e_2>
            val fragment = target as GalleryCropFragment
            // Every path updates scannedBarcode and pendingFiles together, so a previous image's
            // codes never survive a new result.
            if (list.isNotEmpty()) {
                Log.i("MyBarcodeLog", "checkQrInImage: " + list.size)
                fragment.binding.indicatorLayout.indicatorIcon.imageTintList = if (list.size == 1)
                    ColorStateList.valueOf(m0.c_2.getColor(fragment.requireContext(), 2131100676))
                else
                    ColorStateList.valueOf(m0.c_2.getColor(fragment.requireContext(), 2131100677))
                val statusText = fragment.binding.statusText
                val builder: StringBuilder
                // With one code, it becomes scannedBarcode and pendingFiles is emptied. With
                // several, scannedBarcode is null and pendingFiles holds the list.
                if (list.size == 1) {
                    Log.d("checkValueCOde", "scannedBarcode: " + ScanData.scannedBarcode?.a?.c())
                    ScanData.scannedBarcode = list[0]
                    Log.d("checkValueCOde", "code: " + ScanData.scannedBarcode?.a?.c())
                    ScanData.pendingFiles.clear()
                    fragment.binding.viewCodesText.visibility = View.INVISIBLE
                    builder = StringBuilder()
                    builder.append(ScanData.getBarcodeTypeName(list[0]))
                    builder.append(" ")
                    builder.append(fragment.getString(2132017455))
                } else {
                    ScanData.scannedBarcode = null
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
                    ColorStateList.valueOf(m0.c_2.getColor(fragment.requireContext(), 2131100677))
            }
            // Reset on every path, including when no code is found.
            AppFlags.isCheckingImage = false
            Unit
        }
        1 -> {
            val language = p1 as String
            // Lowercasing with Locale.ROOT keeps the event name independent of the device
            // language. For example, "Brazil Portuguese" logs
            // "language_selected_brazil_portuguese".
            EventLogger.logEvent("language_selected_" + language.lowercase(Locale.ROOT).replace(" ", "_"))
            val fragment = target as LanguagesFragment
            fragment.binding.applyIcon.setImageResource(2131232213)
            fragment.binding.applyButton.setBackgroundResource(2131231055)
            fragment.binding.applyText.setTextColor(-16777216)
            Unit
        }
        2 -> {
            val barcode = p1 as v7.e_2
            ScanData.scannedBarcode = barcode
            (target as ScanResultFragment).isProductCode = barcode.a.d() == 5
            Unit
        }
        3 -> {
            // This branch only ever turns the torch on, and only below 60.0. It never turns the
            // torch off.
            if ((p1 as Double) < 60.0) {
                val fragment = target as CameraFragment
                if (!fragment.isTorchOn) {
                    // Low light: turn the torch on when auto flash is enabled.
                    if (AppPreferences.sharedPreferences.getBoolean("AutoFlashSwitch", false) &&
                        !fragment.torchDisabledByUser
                    ) {
                        Log.i("check_torch", "startCameraX:1" + fragment.isTorchOn + " ")
                        CoroutineScope(Dispatchers.Main).launch { AutoFlashTask(fragment).run() }
                    }
                }
            }
            Unit
        }
        4 -> {
            val booleanValue = p1 as Boolean
            val screen = target as NewSplashScreen
            // Tied to the screen's lifecycleScope, so the continuation is cancelled if the screen
            // is destroyed.
            screen.lifecycleScope.launch(screen.launchContext) {
                SplashContinueTask(booleanValue, screen).run()
            }
            Unit
        }
        // The argument is ignored.
        5 -> (target as () -> Any?).invoke()
        6 -> {
            val builder = p1 as be.a_2
            builder.b = emptyList()
            Unit
        }
        7 -> {
            val builder = p1 as be.a_2
            re.d_2.O(kotlin.jvm.internal.K_2.a)
            be.a_2.a(builder, "type", de.r0_2.b)
            val serializer = target as Zd.e_2
            be.a_2.a(
                builder, "value",
                i6.v0_2.f(
                    "kotlinx.serialization.Polymorphic<" + (serializer.a as kotlin.jvm.internal.i_2).f() + ">",
                    be.j_2.d, arrayOf<be.g_2>()
                )
            )
            builder.b = serializer.b
            Unit
        }
        8 -> {
            val index = p1 as Int
            val descriptor = target as be.h_2
            // Produces "name: text" for one element; index must be valid for both f and g.
            descriptor.f[index] + ": " + descriptor.g[index].h()
        }
        9 -> com.ironsource.sdk.controller.v_2.j(target as com.ironsource.sdk.controller.v_2, p1 as oh)
        10 -> {
            val builder = p1 as be.a_2
            @Suppress("UNCHECKED_CAST")
            builder.b = (target as Zd.a_2).c as List<Annotation>
            Unit
        }
        11 -> {
            val index = p1 as Int
            val descriptor = target as de.d0_2
            // Same format as kind 8, but g is read through a call.
            descriptor.e[index] + ": " + descriptor.g(index).h()
        }
        12 -> {
            val builder = p1 as be.a_2
            val triple = target as de.s0
            be.a_2.a(builder, "first", triple.a.descriptor)
            be.a_2.a(builder, "second", triple.b.descriptor)
            be.a_2.a(builder, "third", triple.c.descriptor)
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
        // Compares by identity, so a collection that contains itself prints "(this Collection)"
        // instead of recursing forever.
        16 -> (if (p1 === target as kotlin.collections.a_2) "(this Collection)" else p1.toString())
        17 -> {
            val projection = p1 as KTypeProjection
            // A null a is printed as the star "*".
            if (projection.a == null) {
                "*"
            } else {
                val type = projection.b
                // Types that are not O_2 fall back to toString().
                val typeText = (type as? kotlin.jvm.internal.O_2)?.a(true) ?: type.toString()
                val variance = projection.a
                val mapped = if (variance == null) -1
                else kotlin.jvm.internal.N_2.`$SwitchMap$Kd$r_2`[variance.ordinal]
                // The mapped variance picks the prefix, for example 3 gives "out String". Any
                // other value throws.
                when (mapped) {
                    1 -> typeText
                    2 -> "in $typeText"
                    3 -> "out $typeText"
                    else -> throw pd.l(0)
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
