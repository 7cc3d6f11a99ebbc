/*
 * Holds process-wide ad and remote-config settings as mutable static fields, next to a set of
 * unrelated static helpers. The helpers read required values from saved-state bundles, wrap
 * tracing and logging, and find the emoji metadata table inside a font buffer. Others fetch remote
 * config, raise errors for dict expression functions, turn text style specs into pixel styles, and
 * run data migrations. More of them layer and tint drawables, check components for dependency
 * cycles, and plan Room migration paths. The companion's state is shared by every caller without
 * locking, except the lazily created main handler. The abstract class routes each element type to
 * its own overridable resolve hook, and each hook falls back to resolveAbstractDiv.
 */
package app.content

import components.ComponentNode
import com.google.firebase.components.Component as ComponentSpec
import com.google.firebase.components.DependencyCycleException
import components.DependencyKey
import androidx.room.DatabaseConfiguration as DatabaseConfig
import divdata.ArrayVariable
import divdata.BooleanVariable
import divdata.ColorVariable
import divdata.ContainerElement
import divdata.CustomElement
import divdata.DictVariable
import divdata.DivElement
import divdata.GalleryElement
import divdata.GifImageElement
import divdata.GridElement
import divdata.ImageElement
import divdata.IndicatorElement
import divdata.InputElement
import divdata.IntegerVariable
import divdata.NumberVariable
import divdata.PagerElement
import divdata.SelectElement
import divdata.SeparatorElement
import divdata.SizeUnit
import divdata.SliderElement
import divdata.StateElement
import divdata.StringVariable
import divdata.SwitchElement
import divdata.TabsElement
import divdata.TextElement
import divdata.TextStyleSpec
import divdata.UrlVariable
import divdata.VariableSpec
import divdata.VideoElement
import androidx.emoji2.text.flatbuffer.MetadataList as MetadataTable
import errors.ErrorUtils
import evaluable.FunctionErrors
import expression.Expression
import expression.ExpressionList
import expression.ExpressionResolver
import expression.LiteralExpressionList
import expression.VariableExpression
import font.TypefaceProvider
import gradient.GradientColors
import logging.AdLogger
import androidx.room.RoomDatabase.MigrationContainer
import androidx.navigation.NavOptions as NavigationOptions
import androidx.navigation.NavOptionsBuilder as NavigationOptionsBuilder
import androidx.navigation.navOptions
import platform.DeviceInfo
import storage.DataMigration
import storage.DataUpdater
import text.TextStyle
import types.EvaluableType
import view.DivHostView
import viewutil.ViewUnits

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.util.Base64
import android.util.Base64OutputStream
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.PrintStream
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.net.URLEncoder
import java.nio.ByteOrder
import java.nio.CharBuffer
import java.nio.MappedByteBuffer
import java.util.Arrays
import java.util.zip.DeflaterOutputStream

import kotlin.reflect.KClass

import org.json.JSONArray
import org.json.JSONObject

/**
 * Subclasses supply the reflection lookups and resolveAbstractDiv. They may also override any
 * per-type hook. resolveDiv is the entry point that picks the hook for an element.
 */
abstract class AdConfig2 {

    companion object {

        @JvmField
        var adsEnabled = true

        @JvmField
        var adInterval = 1

        @JvmField
        var adCounter = 0

        @JvmField
        var bannerStyle = 1

        @JvmField
        var nativeStyle = 1

        @JvmField
        var isPremium = false

        @JvmField
        var textColor = "#FFFFFF"

        @JvmField
        var cornerRadius = 10

        const val NO_FLAGS = 0

        /**
         * Left null until getMainHandler first runs, which creates it once and returns it from
         * then on.
         */
        @JvmField
        var mainHandler: Handler? = null

        @JvmField
        var timeoutSeconds = 30

        @JvmField
        var showBanner = true

        @JvmField
        var showNative = true

        @JvmField
        var showRewarded = false

        @JvmField
        var showInterstitial = true

        @JvmField
        var showAppOpen = true

        @JvmField
        var showSplashAd = true

        @JvmField
        var showExitAd = true

        @JvmField
        var isTestMode = false

        @JvmField
        var showOnResume = true

        @JvmField
        var isLoaded = false

        @JvmField
        var showLoadingDialog = true

        @JvmField
        var isShowing = false

        @JvmField
        var isInitialized = false

        @JvmField
        var bannerPosition = "bottom"

        @JvmField
        var retryCount = 2

        @JvmField
        var nativeLayoutType = 1

        @JvmField
        var collapsibleBanner = true

        @JvmField
        var showIntroAd = true

        @JvmField
        var showLanguageAd = true

        @JvmField
        var introAdType = 1

        @JvmField
        var languageAdType = 1

        @JvmField
        var buttonColor = "#009684"

        @JvmField
        var accentColor = "#009684"

        @JvmField
        var showCtaButton = true

        // Values copied from remote config by CallbackDispatcher (kind 0); the defaults hold until
        // a fetch succeeds.
        @JvmField var bannerType = 0
        @JvmField var languageCtaTop = false
        @JvmField var interstitialCappingConstant = 0
        @JvmField var appOpenAdTime = 0
        @JvmField var innerInterStrategy = 0
        @JvmField var premiumCross = 2
        @JvmField var premiumScreenLayout = 1
        @JvmField var showOnLanguageNative = false
        @JvmField var onLanguageMediaShow = false
        @JvmField var showDetectedCodesNative = false
        @JvmField var showFormCreateNative = false
        @JvmField var formCreateNativeCtaTop = false
        @JvmField var showPasteImageNative = false
        @JvmField var showPreviewNative = false
        @JvmField var showScanResultNative = false
        @JvmField var showHistoryNative = false
        @JvmField var historyNativeCtaTop = false
        @JvmField var showCollapsibleBanner = false
        @JvmField var showIntroSkipButton = false
        @JvmField var splashInterstitial = false
        @JvmField var showFullIntroOnboard = false
        @JvmField var nativeBorder = false
        @JvmField var showOnboardLanguage = false
        @JvmField var exitInterstitial = false
        @JvmField var fullNative = false
        @JvmField var obFeature1 = 0
        @JvmField var obFeature2 = 0
        @JvmField var obFeature3 = 0
        @JvmField var obLanguageNative = 0
        @JvmField var ctaColor = "#009684"
        @JvmField var fullCtaColor = "#009684"
        @JvmField var adBackgroundColor = "#FFFFFF"
        @JvmField var position = "bottom"

        // Flags read by the screens with no remote key of their own.
        @JvmField var isRecycling = false
        @JvmField var showOnboarding = true
        @JvmField var checkNetwork = true
        @JvmField var showOnboardAd = false
        @JvmField var isAnimationEnabled = false

        // Second names the screens use for the remote values above.
        var bannerEnabled: Boolean
            get() = showBanner
            set(value) { showBanner = value }
        /**
         * These properties have no storage of their own. Each getter and setter goes straight to
         * its remote field, so setting maxLines = 3 makes obLanguageNative 3, and the reverse also
         * holds.
         */
        var minVisibleItems: Int
            get() = obFeature1
            set(value) { obFeature1 = value }
        var pendingCount: Int
            get() = obFeature2
            set(value) { obFeature2 = value }
        var columnCount: Int
            get() = obFeature3
            set(value) { obFeature3 = value }
        var maxLines: Int
            get() = obLanguageNative
            set(value) { obLanguageNative = value }
        var isWrapping: Boolean
            get() = showOnboardLanguage
            set(value) { showOnboardLanguage = value }
        var isClipEnabled: Boolean
            get() = showDetectedCodesNative
            set(value) { showDetectedCodesNative = value }
        var isAdMobEnabled: Boolean
            get() = showPasteImageNative
            set(value) { showPasteImageNative = value }
        var isEnabled: Boolean
            get() = showHistoryNative
            set(value) { showHistoryNative = value }
        /** Remote switch: an interstitial is shown when leaving the app from home. */
        var exitAdEnabled: Boolean
            get() = exitInterstitial
            set(value) { exitInterstitial = value }
        /** Remote switch: native ads use the alternative layout. */
        @JvmField
        var altLayout = false
        var trialLayout: Int
            get() = premiumCross
            set(value) { premiumCross = value }
        var premiumLayout: Int
            get() = premiumScreenLayout
            set(value) { premiumScreenLayout = value }

        /**
         * Runs the callback on a later main-loop pass with true: the ad stand-ins need no setup, so
         * they are ready at once.
         */
        @JvmStatic
        fun post(callback: (Boolean) -> Any?) = postOnMainThread { callback(true) }

        /**
         * Must be paired with endSection on the same thread, because the platform trace API closes
         * the most recently opened section of the calling thread.
         */
        @JvmStatic
        fun beginSection(sectionName: String) = beginTrace(sectionName)

        @JvmStatic
        fun endSection() = endTrace()

        /**
         * Throws instead of returning a default, so a caller can't mistake a missing value for a
         * real one.
         */
        @JvmStatic
        fun Bundle.getRequiredInt(key: String): Int {
            // Int.MIN_VALUE is itself a valid stored int, so this first lookup alone can't tell a
            // stored MIN_VALUE from an absent key. A stored MIN_VALUE comes back as MIN_VALUE in
            // both lookups and passes. A missing key, or a value of another type (Bundle.getInt
            // then returns the default), gives MIN_VALUE and then MAX_VALUE and throws.
            val value = getInt(key, Int.MIN_VALUE)
            // Only a missing key returns both defaults.
            if (value == Int.MIN_VALUE && getInt(key, Int.MAX_VALUE) == Int.MAX_VALUE) {
                keyOrValueNotFoundError(key)
            }
            return value
        }

        // The saved-state library's own helper for this is internal; same message.
        private fun keyOrValueNotFoundError(key: String): Nothing =
            throw IllegalArgumentException("No valid saved state was found for the key '$key'. It may be missing, null, or not of the expected type.")

        /**
         * For a primitive-backed class this gives the primitive type. For example, Int::class
         * gives int, while toJavaObjectType below gives java.lang.Integer.
         */
        @JvmStatic
        fun <T : Any> KClass<T>.toJavaClass(): Class<T> = this.java

        /**
         * Always the boxed class, which is the one to use where a type must match objects held in
         * collections or found through reflection.
         */
        @JvmStatic
        fun <T : Any> KClass<T>.toJavaObjectType(): Class<T> = this.javaObjectType

        @JvmStatic
        fun <T : Any> Class<T>.toKotlinClass(): KClass<T> = this.kotlin

        /**
         * The when has no else branch, so adding a new VariableSpec subtype stops this from
         * compiling until the new type gets a case here.
         */
        @JvmStatic
        fun getVariableName(divData: VariableSpec): String = when (divData) {
            is BooleanVariable -> divData.value.name
            is IntegerVariable -> divData.value.name
            is NumberVariable -> divData.value.name
            is StringVariable -> divData.value.name
            is ColorVariable -> divData.value.name
            is UrlVariable -> divData.value.name
            is DictVariable -> divData.value.name
            is ArrayVariable -> divData.value.name
        }

        /**
         * getBundle returns null both when the key is absent and when its value is not a Bundle,
         * and both cases throw.
         */
        @JvmStatic
        fun Bundle.getRequiredBundle(key: String): Bundle {
            return getBundle(key) ?: keyOrValueNotFoundError(key)
        }

        /**
         * A missing key, or a value that getParcelableArrayList cannot return, throws instead of
         * giving null.
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun Bundle.getRequiredParcelableList(key: String): ArrayList<Bundle> {
            val parcelableClass = Bundle::class.toJavaClass()
            // From API 34 the class-checked overload is used. Older releases only have the
            // unchecked generic overload, which is deprecated on newer ones, hence the
            // suppression.
            val list = if (Build.VERSION.SDK_INT >= 34) {
                getParcelableArrayList(key, parcelableClass)
            } else {
                getParcelableArrayList<Bundle>(key)
            }
            return list ?: keyOrValueNotFoundError(key)
        }

        @JvmStatic
        fun makeLogTag(str: String): String {
            // Before API 26, tags longer than 23 characters are rejected by Log.isLoggable. Since
            // "TRuntime." takes 9 characters, any str longer than 14 is cut. For example, a
            // 17-character str gives a 26-character tag that is cut to its first 23.
            if (Build.VERSION.SDK_INT < 26) {
                val tag = "TRuntime.$str"
                return if (tag.length > 23) tag.substring(0, 23) else tag
            }
            return "TRuntime.$str"
        }

        /**
         * A plain type check. A literal or any other Expression subtype gives false.
         */
        @JvmStatic
        fun Expression<*>.isVariableExpression(): Boolean = this is VariableExpression

        /**
         * A null receiver counts as true, so an absent expression is treated like a variable
         * reference.
         */
        @JvmStatic
        fun Expression<*>?.isNullOrVariableExpression(): Boolean = this == null || isVariableExpression()

        /**
         * A null receiver counts as true, as does any LiteralExpressionList.
         */
        @JvmStatic
        fun ExpressionList<*>?.isNullOrLiteralExpression(): Boolean = this == null || this is LiteralExpressionList

        /**
         * Kotlin always resolves a call to a member before an extension with the same signature.
         * So the call inside goes to Room's public member method and does not recurse into this
         * extension.
         */
        @JvmStatic
        fun DatabaseConfig.isMigrationRequired(fromVersion: Int, toVersion: Int): Boolean {
            // A downgrade with destructive downgrade allowed never needs a migration. Otherwise
            // one is needed only when requireMigration is set and fromVersion isn't in
            // migrationNotRequiredFrom (Room keeps that set internal; its public check does this).
            return isMigrationRequired(fromVersion, toVersion)
        }

        /**
         * Goes through the contains operator defined below. It is true only when the key is
         * present and mapped to null, and a missing key gives false.
         */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun Bundle.isKeyNull(key: String): Boolean {
            return key in this && get(key) == null
        }

        /**
         * Applies the caller's builder block and returns the finished NavOptions from the
         * library's navOptions function.
         */
        @JvmStatic
        fun buildNavigationOptions(optionsBuilder: NavigationOptionsBuilder.() -> Unit): NavigationOptions {
            // The builder's collected options are internal to Navigation; navOptions builds them.
            return navOptions(optionsBuilder)
        }

        /**
         * Reads the font's table directory and then its meta table to reach the flatbuffer holding
         * emoji metadata. It works on a duplicate, so the caller's buffer keeps its own position
         * and byte order.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun MappedByteBuffer.findMetadataTable(): MetadataTable {
            val copy = duplicate()
            // The font's header fields are big-endian. Changing the order here affects only the
            // duplicate.
            copy.order(ByteOrder.BIG_ENDIAN)
            // Skip the sfnt version
            copy.position(copy.position() + 4)
            // The table count is an unsigned 16-bit field, so it is masked to avoid a negative
            // value. A count above 100 is rejected as unreadable.
            val numTables = copy.short.toInt() and 0xffff
            if (numTables > 100) {
                throw IOException("Cannot read metadata.")
            }
            // Skip search range, entry selector and range shift
            copy.position(copy.position() + 6)
            var metaOffset = -1L
            // Each table record is 16 bytes: the tag, a checksum (skipped), the offset, and the
            // length (skipped). The scan stops at the first meta tag.
            for (i in 0 until numTables) {
                val tag = copy.int
                copy.position(copy.position() + 4)
                val offset = copy.int.toLong() and 0xffffffffL
                copy.position(copy.position() + 4)
                // "meta" table tag
                if (tag == 0x6D657461) {
                    metaOffset = offset
                    break
                }
            }
            if (metaOffset != -1L) {
                // Moves forward by the distance from the current position to metaOffset, so the
                // buffer lands exactly on the start of the meta table.
                val leadingBytes = (metaOffset - copy.position()).toInt()
                copy.position(copy.position() + leadingBytes)
                // Skips the meta header's version, flags and reserved fields, leaving the data map
                // count next.
                copy.position(copy.position() + 12)
                val mapsCount = copy.int.toLong() and 0xffffffffL
                var i = 0
                while (i < mapsCount) {
                    val tag = copy.int
                    val dataOffset = copy.int.toLong() and 0xffffffffL
                    // The map's data length is read only to move past it.
                    copy.int
                    // "Emji" and "emji" data map tags
                    if (tag != 0x456D6A69 && tag != 0x656D6A69) {
                        i++
                        continue
                    }
                    // A data map's offset counts from the start of the meta table, so metaOffset
                    // is added to get the absolute position.
                    copy.position((dataOffset + metaOffset).toInt())
                    val table = MetadataTable()
                    copy.order(ByteOrder.LITTLE_ENDIAN)
                    // A flatbuffer begins with a little-endian 32-bit offset to its root table. It
                    // is read without moving the position, and the root lies that many bytes past
                    // the buffer's start.
                    val rootOffset = copy.getInt(copy.position())
                    val rootPosition = copy.position() + rootOffset
                    return table.__assign(rootPosition, copy)
                }
            }
            // Reached when there is no meta table, or when the meta table has no map tagged Emji
            // or emji.
            throw IOException("Cannot read metadata.")
        }

        /**
         * onSuccess receives the instance only after fetchAndActivate succeeds, so the activated
         * values can be read in it. On failure no callback runs, and the caller keeps whatever
         * values it already had.
         */
        @JvmStatic
        fun fetchRemoteConfig(onSuccess: (FirebaseRemoteConfig) -> Unit) {
            // Sets a three-second minimum fetch interval, so repeated calls may fetch again almost
            // at once instead of being served from cache for long.
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3L)
                .build()
            remoteConfig.setConfigSettingsAsync(configSettings)
            // Defaults come from an XML resource of the app.
            remoteConfig.setDefaultsAsync(2132213768)
            Log.d("remoteSuccess", "remoteConfig: call")
            remoteConfig.fetchAndActivate().addOnSuccessListener { onSuccess(remoteConfig) }
        }

        /**
         * A fresh Handler is made on each call. A zero delay still queues the runnable behind the
         * work already on the main thread, so it never runs inline, even when called from the main
         * thread.
         */
        @JvmStatic
        fun postOnMainThread(runnable: Runnable) {
            Handler(Looper.getMainLooper()).postDelayed(runnable, 0L)
        }

        /**
         * Declared as returning Nothing, so the compiler treats any code after a call to it as
         * unreachable.
         */
        @JvmStatic
        fun throwDictError(functionName: String, message: String, args: List<Any?>): Nothing {
            FunctionErrors.throwFunctionError("dict", functionName, args, message, false)
        }

        /**
         * Builds the call text from args without its first element, the dict. For example,
         * functionName "getDictString" with args [dict, "a", "b"] gives "getDictString(<dict>, a,
         * b)", or "getDictString(a, b)" when isMethod is true.
         */
        @JvmStatic
        fun throwDictFunctionError(functionName: String, args: List<Any?>, message: String, isMethod: Boolean): Nothing {
            val dictPrefix = if (isMethod) "" else "<dict>, "
            ErrorUtils.throwExpressionError(
                args.subList(1, args.size).joinToString(
                    prefix = "$functionName($dictPrefix",
                    postfix = ")",
                    transform = { it.toString() }
                ),
                message,
                null
            )
        }

        /**
         * The expected type comes from typeName. The actual type is named from the value that was
         * actually found, and the result is reported through throwDictFunctionError.
         */
        @JvmStatic
        fun throwWrongTypeError(
            functionName: String,
            args: List<Any?>,
            expected: EvaluableType,
            actual: Any,
            isMethod: Boolean
        ): Nothing {
            val actualType = when {
                // JSONObject.NULL is a sentinel object, not null, so it is matched first and named
                // "Null". For example, a Long or a Double is named "Number", and a String falls to
                // its simple class name, "String".
                actual == JSONObject.NULL -> "Null"
                actual is Number -> "Number"
                actual is JSONObject -> "Dict"
                actual is JSONArray -> "Array"
                else -> actual.javaClass.simpleName
            }
            throwDictFunctionError(
                functionName,
                args,
                "Incorrect value type: expected ${expected.typeName}, got $actualType.",
                isMethod
            )
        }

        /**
         * Evaluates every expression with the given resolver and converts sizes and offsets to
         * pixels for the given display metrics.
         */
        @JvmStatic
        fun TextStyleSpec.toTextStyle(
            metrics: DisplayMetrics,
            typefaceProvider: TypefaceProvider,
            resolver: ExpressionResolver
        ): TextStyle {
            // The size is converted by unit: DP and SP go through ViewUnits, and PX is kept as is.
            // The result is then made a Float.
            val size = fontSize.evaluate(resolver).toLong()
            val unit = fontSizeUnit.evaluate(resolver)
            val sizePx: Number = when (unit) {
                SizeUnit.DP -> ViewUnits.dpToPx(size, metrics)
                SizeUnit.SP -> ViewUnits.spToPx(size, metrics)
                SizeUnit.PX -> size
            }
            val fontSizePx = sizePx.toFloat()
            val weight = fontWeight.evaluate(resolver)
            val weightValue = fontWeightValue?.evaluate(resolver)?.let { value ->
                val high = value shr 31
                if (high != 0L && high != -1L) {
                    if (value > 0L) Int.MAX_VALUE else Int.MIN_VALUE
                } else {
                    value.toInt()
                }
            }
            val typeface = ViewUnits.getTypeface(ViewUnits.typefaceTypeOf(weight, weightValue), typefaceProvider)
            val textOffset = offset
            // An absent offset, or an absent x or y within it, gives 0 pixels on that axis.
            val offsetX = textOffset?.x?.let { ViewUnits.dimensionToPx(it, metrics, resolver) } ?: 0.0f
            val offsetY = textOffset?.y?.let { ViewUnits.dimensionToPx(it, metrics, resolver) } ?: 0.0f
            val color = textColor.evaluate(resolver).toInt()
            return TextStyle(fontSizePx, typeface, offsetX, offsetY, color)
        }

        /**
         * Reads the whole file with TextEncodings.DEFAULT in chunks of up to 2048 characters, and
         * returns what was read once the reader reports end of input.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readFileToString(file: File): String {
            val charset = TextEncodings.DEFAULT
            val stream = FileInputStream(file)
            try {
                val reader = InputStreamReader(stream, charset)
                val builder = StringBuilder()
                val buffer = CharBuffer.allocate(2048)
                while (true) {
                    val read = reader.read(buffer)
                    if (read == -1) {
                        return builder.toString()
                    }
                    buffer.flip()
                    builder.append(buffer, 0, read)
                }
            } finally {
                // Runs on every exit, whether the read returns or fails, so the stream is always
                // handed to Streams.closeQuietly.
                Streams.closeQuietly(stream)
            }
        }

        /**
         * All migrations run inside one updateData transform, each taking the previous one's
         * output. Clean-ups run only after updateData has returned, so none runs when the update
         * itself throws.
         */
        @JvmStatic
        suspend fun <T> runMigrations(migrations: List<DataMigration<T>>, api: DataUpdater<T>) {
            val cleanUps = ArrayList<suspend () -> Unit>()
            // Each migration's shouldMigrate sees the data as left by the migrations before it. A
            // skipped migration passes the data on unchanged.
            api.updateData { startingData ->
                migrations.fold(startingData) { data, migration ->
                    if (migration.shouldMigrate(data)) {
                        // Queued in migration order, and only for migrations that actually ran.
                        cleanUps.add { migration.cleanUp() }
                        migration.migrate(data)
                    } else {
                        data
                    }
                }
            }
            // Every clean-up runs; later failures are attached to the first one.
            var cleanUpFailure: Throwable? = null
            cleanUps.forEach { cleanUp ->
                try {
                    cleanUp()
                } catch (exception: Throwable) {
                    if (cleanUpFailure == null) {
                        cleanUpFailure = exception
                    } else {
                        cleanUpFailure!!.addSuppressed(exception)
                    }
                }
            }
            cleanUpFailure?.let { throw it }
        }

        @JvmStatic
        @Synchronized
        fun getMainHandler(): Handler? {
            if (mainHandler == null) {
                mainHandler = Handler(Looper.getMainLooper())
            }
            return mainHandler
        }

        /**
         * Any failure while printing is logged through AdLogger, and the fixed text "cannot get
         * stacktrace" is returned.
         */
        @JvmStatic
        fun getStackTraceString(th: Throwable): String {
            return try {
                ByteArrayOutputStream().use { stream ->
                    PrintStream(stream).use { printStream ->
                        th.printStackTrace(printStream)
                        stream.toString()
                    }
                }
            } catch (e: Throwable) {
                AdLogger.log(null, e.toString())
                "cannot get stacktrace"
            }
        }

        /**
         * Writes the params as key=value pairs joined by '&', compressed and then Base64-encoded
         * without line breaks, and returns the Base64 text. For example, {a="x y", b=null, c="1"}
         * is written as "a=x+y&c=1" before compression.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun encodeParams(params: Map<String, String?>): String {
            return ByteArrayOutputStream().use { baos ->
                DeflaterOutputStream(Base64OutputStream(baos, Base64.NO_WRAP)).use { stream ->
                    var first = true
                    for ((key, value) in params) {
                        // A null value drops the whole pair, key included, and no '&' is written
                        // for it.
                        if (value == null) continue
                        val encodedValue = try {
                            URLEncoder.encode(value, "UTF-8")
                        } catch (e: Throwable) {
                            // When encoding fails, the failure is logged and the key is still
                            // written, with an empty value.
                            AdLogger.log(null, "UrlResolver: Unable to encode url - " + e.message)
                            ""
                        }
                        if (!first) stream.write('&'.code) else first = false
                        stream.write(key.toByteArray())
                        stream.write('='.code)
                        stream.write(encodedValue.toByteArray())
                    }
                    // Closing here flushes the deflater's last block and the final Base64 group
                    // into baos, so its contents are complete before toString reads them.
                    stream.close()
                    baos.toString()
                }
            }
        }

        /**
         * Tracing exists only from API 18, and on older devices this does nothing. It must be
         * matched by endTrace on the same thread.
         */
        @JvmStatic
        fun beginTrace(sectionName: String) {
            if (DeviceInfo.sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Trace.beginSection(sectionName)
            }
        }

        /**
         * DP and SP are converted through ViewUnits. PX values are only narrowed to Int.
         */
        @JvmStatic
        fun sizeToPx(value: Long, unit: SizeUnit, metrics: DisplayMetrics): Int {
            return when (unit) {
                SizeUnit.DP -> ViewUnits.dpToPx(value, metrics)
                SizeUnit.SP -> ViewUnits.spToPx(value, metrics)
                SizeUnit.PX -> {
                    // A PX value outside the Int range is clamped, not wrapped. For example,
                    // 5,000,000,000 becomes Int.MAX_VALUE.
                    val high = value shr 31
                    if (high != 0L && high != -1L) {
                        if (value > 0L) Int.MAX_VALUE else Int.MIN_VALUE
                    } else {
                        value.toInt()
                    }
                }
            }
        }

        /**
         * Throws IllegalArgumentException with no message when expression is false.
         */
        @JvmStatic
        fun checkArgument(expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException()
            }
        }

        /**
         * Reports the problem on divView through ErrorUtils instead of throwing, so the caller
         * goes on after the call.
         */
        @JvmStatic
        fun GradientColors.checkColorsProvided(divView: DivHostView) {
            if (this == GradientColors.EMPTY) {
                ErrorUtils.reportError(
                    divView,
                    IllegalStateException("Colors for linear gradient are not provided. Please check if 'colors' or 'color_map' properties are defined")
                )
            }
        }

        /**
         * With one of the two drawables null, the other is returned unchanged. Otherwise the
         * foreground is centered over the background in a two-layer drawable.
         */
        @JvmStatic
        fun createLayeredDrawable(background: Drawable?, foreground: Drawable?, width: Int, height: Int): Drawable? {
            if (background == null) {
                return foreground
            }
            if (foreground == null) {
                return background
            }
            var layerWidth = width
            var layerHeight = height
            // A width or height of -1 means not given, so the foreground's intrinsic size is used,
            // then the background's when the foreground reports -1 too.
            if (layerWidth == -1) {
                layerWidth = foreground.intrinsicWidth
                if (layerWidth == -1) {
                    layerWidth = background.intrinsicWidth
                }
            }
            if (layerHeight == -1) {
                layerHeight = foreground.intrinsicHeight
                if (layerHeight == -1) {
                    layerHeight = background.intrinsicHeight
                }
            }
            // Shrink the top layer to fit the bottom one, keeping its aspect ratio.
            if (layerWidth > background.intrinsicWidth || layerHeight > background.intrinsicHeight) {
                // For example, a 100x50 background and a 200x200 layer give ratio 1.0, below 2.0,
                // so the layer becomes 50x50. A 300x100 layer gives ratio 3.0, at or above 2.0, so
                // it becomes 100x33.
                val ratio = layerWidth.toFloat() / layerHeight
                if (ratio >= background.intrinsicWidth.toFloat() / background.intrinsicHeight) {
                    layerWidth = background.intrinsicWidth
                    layerHeight = (layerWidth / ratio).toInt()
                } else {
                    layerHeight = background.intrinsicHeight
                    layerWidth = (ratio * layerHeight).toInt()
                }
            }
            val layered = LayerDrawable(arrayOf(background, foreground))
            layered.setLayerSize(1, layerWidth, layerHeight)
            layered.setLayerGravity(1, Gravity.CENTER)
            return layered
        }

        /**
         * Lets `key in bundle` be written as a test for whether the key is present, as isKeyNull
         * does.
         */
        @JvmStatic
        operator fun Bundle.contains(key: String): Boolean = containsKey(key)

        /**
         * mutate is called only when a tint list is given, so later tint changes affect only this
         * drawable and not others sharing its state. Only the tint mode is set here.
         */
        @JvmStatic
        fun mutateForTint(drawable: Drawable?, tintList: ColorStateList?, tintMode: PorterDuff.Mode?): Drawable? {
            if (drawable == null) {
                return null
            }
            var result: Drawable = drawable
            if (tintList != null) {
                result = result.mutate()
                if (tintMode != null) {
                    result.setTintMode(tintMode)
                }
            }
            return result
        }

        /**
         * The tag goes through makeLogTag, so isLoggable never sees a tag that is too long. The
         * message is formatted only when debug logging is enabled for that tag.
         */
        @JvmStatic
        fun logDebug(tag: String, format: String, arg: Any?) {
            val logTag = makeLogTag(tag)
            if (Log.isLoggable(logTag, Log.DEBUG)) {
                Log.d(logTag, String.format(format, arg))
            }
        }

        /**
         * Builds a graph with one node per component and an edge for each direct-injection
         * dependency. Nodes that nothing depends on are removed repeatedly. When not all
         * components get removed, the rest are reported as a cycle.
         */
        @JvmStatic
        fun detectCycles(components: ArrayList<ComponentSpec<*>>) {
            val nodesByKey = HashMap<DependencyKey, MutableSet<ComponentNode>>(components.size)
            for (component in components) {
                val node = ComponentNode(component)
                for (providedType in component.providedInterfaces) {
                    val isSingleProvider = component.isValue
                    // Set contributions and single providers of the same interface get separate
                    // keys, so they never clash.
                    val key = DependencyKey(providedType, !isSingleProvider)
                    if (!nodesByKey.containsKey(key)) {
                        nodesByKey[key] = HashSet()
                    }
                    val nodes = nodesByKey[key]!!
                    // A second single provider of the same interface is an error, while set
                    // contributions may share a key.
                    if (nodes.isNotEmpty() && isSingleProvider) {
                        throw IllegalArgumentException("Multiple components provide $providedType.")
                    }
                    nodes.add(node)
                }
            }
            for (nodes in nodesByKey.values) {
                for (node in nodes) {
                    for (dependency in node.spec.dependencies) {
                        // Only direct-injection dependencies add edges. A dependency with no
                        // provider is skipped here, not reported.
                        if (dependency.isDirectInjection) {
                            val isSet = dependency.isSet
                            val providers = nodesByKey[DependencyKey(dependency.getInterface(), isSet)] ?: continue
                            for (provider in providers) {
                                node.dependencies.add(provider)
                                provider.dependents.add(node)
                            }
                        }
                    }
                }
            }
            val allNodes = HashSet<ComponentNode>()
            for (nodes in nodesByKey.values) {
                allNodes.addAll(nodes)
            }
            // Peel off nodes nothing depends on; whatever remains is part of a cycle.
            val roots = HashSet<ComponentNode>()
            for (node in allNodes) {
                if (node.dependents.isEmpty()) {
                    roots.add(node)
                }
            }
            var processed = 0
            // Removing a node drops it from the dependents of what it depends on, and any
            // dependency left with no dependents becomes removable next. For example, with A
            // depending on B and B on A, neither starts as a root, so processed stays 0.
            while (roots.isNotEmpty()) {
                val node = roots.iterator().next()
                roots.remove(node)
                processed++
                for (dependency in node.dependencies) {
                    dependency.dependents.remove(node)
                    if (dependency.dependents.isEmpty()) {
                        roots.add(dependency)
                    }
                }
            }
            // When every component was removed, there is no cycle and the method returns.
            if (processed == components.size) {
                return
            }
            val cycle = ArrayList<ComponentSpec<*>>()
            for (node in allNodes) {
                // Only nodes still holding both dependents and dependencies are listed, which
                // leaves out the nodes that merely hang off a cycle.
                if (node.dependents.isNotEmpty() && node.dependencies.isNotEmpty()) {
                    cycle.add(node.spec)
                }
            }
            // The exception's message is "Dependency cycle detected: " plus the listed components.
            throw DependencyCycleException(cycle)
        }

        /**
         * Like logDebug, this shortens the tag first and writes only when error logging is enabled
         * for it.
         */
        @JvmStatic
        fun logError(tag: String, message: String, e: Exception?) {
            val logTag = makeLogTag(tag)
            if (Log.isLoggable(logTag, Log.ERROR)) {
                Log.e(logTag, message, e)
            }
        }

        /**
         * Closes the section most recently opened by beginTrace on this thread. Like beginTrace,
         * it does nothing below API 18.
         */
        @JvmStatic
        fun endTrace() {
            if (DeviceInfo.sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Trace.endSection()
            }
        }

        /**
         * Two nulls match. Two variable expressions match when their raw values are equal. Any
         * other pair gives false, including two equal literals or one null side.
         */
        @JvmStatic
        fun isSameVariableExpression(first: Expression<*>?, second: Expression<*>?): Boolean {
            if (first == null && second == null) {
                return true
            }
            if (first != null && first.isVariableExpression() && second != null &&
                second.isVariableExpression() && first.rawValue() == second.rawValue()
            ) {
                return true
            }
            return false
        }

        /**
         * Two nulls match, as do two literal lists with equal values. Two lists of any other kind
         * are never equal here, even when they are the same object.
         */
        @JvmStatic
        fun isSameLiteralList(first: ExpressionList<*>?, second: ExpressionList<*>?): Boolean {
            if (first == null && second == null) {
                return true
            }
            if (first is LiteralExpressionList && second is LiteralExpressionList && first.values == second.values) {
                return true
            }
            return false
        }

        /**
         * args[0] is the dict, the middle args are the path of keys, and the last arg is the key
         * to return. For example, [{"a":{"b":1}}, "a", "b"] returns 1.
         */
        @JvmStatic
        fun getDictProperty(functionName: String, args: List<Any?>, isMethod: Boolean): Any {
            var dict = args.first() as JSONObject?
            for (i in 1 until args.size - 1) {
                val propName = args[i] as String
                runCatching {
                    // A missing key, or a value that is not an object, sets dict to null. That is
                    // caught only at the next step's dict!!, so the error names the key after it.
                    // For example, [{"a":1}, "a", "b"] reports a missing "b".
                    dict = dict!!.opt(propName) as? JSONObject
                }.getOrElse {
                    throwDictFunctionError(functionName, args, "Missing property \"$propName\" in the dict.", isMethod)
                }
            }
            val propName = args.last() as String
            // get throws for a missing key and dict!! throws when the path ended in null. Both are
            // turned into the same missing-property error.
            return runCatching { dict!!.get(propName) }.getOrElse {
                throwDictFunctionError(functionName, args, "Missing property \"$propName\" in the dict.", isMethod)
            }
        }

        /**
         * Returns fallback when the start value or any step along the path is not an object. A
         * missing final key returns opt's null, not fallback.
         */
        @JvmStatic
        fun getDictOptProperty(args: List<Any?>, fallback: Any, isMethod: Boolean): Any? {
            var index = if (!isMethod) 1 else 0
            // When isMethod is false, args[0] is skipped and the dict is read from args[1].
            var dict = args[index] as? JSONObject ?: return fallback
            index++
            val lastIndex = args.size - 1
            while (index < lastIndex) {
                dict = dict.optJSONObject(args[index] as String) ?: return fallback
                index++
            }
            // The value is returned as stored, so JSONObject.NULL may come back for an explicit
            // null.
            return dict.opt(args.last() as String)
        }

        /**
         * Walks from start to end one migration at a time and returns the migrations to run in
         * order. An empty list means the versions are equal, and null means no path was found.
         */
        @JvmStatic
        fun MigrationContainer.findMigrationPath(start: Int, end: Int): List<Any>? {
            if (start == end) {
                return emptyList()
            }
            val migrateUp = end > start
            val result = ArrayList<Any>()
            var current = start
            while (if (migrateUp) current < end else current > end) {
                val pair = if (migrateUp) {
                    // Going up, the highest target version is tried first, so each step jumps as
                    // far as it can without passing end. Going down, the lowest target is tried
                    // first.
                    getMigrations()[current]?.let { it to it.keys.sortedDescending() }
                } else {
                    getMigrations()[current]?.let { it to it.keys.sorted() }
                } ?: return null
                val (targets, targetVersions) = pair
                var found = false
                for (targetVersion in targetVersions) {
                    val inRange = if (migrateUp) {
                        targetVersion in current + 1..end
                    } else {
                        targetVersion in end until current
                    }
                    if (inRange) {
                        // For example, start 1 and end 4, with migrations 1 to {2, 3} and 3 to
                        // {4}, picks 1 to 3 and then 3 to 4.
                        result.add(targets[targetVersion]!!)
                        current = targetVersion
                        found = true
                        break
                    }
                }
                // There is no backtracking: when the chosen version has no target in range, the
                // search stops with null, even if an earlier shorter jump could have led on.
                if (!found) {
                    return null
                }
            }
            return result
        }

        /**
         * The input array is never written. It is returned as is when it already holds the checked
         * state, and otherwise a copy is returned.
         */
        @JvmStatic
        fun addCheckedState(states: IntArray): IntArray {
            for (i in states.indices) {
                val state = states[i]
                if (state == android.R.attr.state_checked) {
                    return states
                }
                // A 0 entry counts as a free slot, so the checked state fills the first one
                // instead of growing the array.
                if (state == 0) {
                    val copy = states.clone()
                    copy[i] = android.R.attr.state_checked
                    return copy
                }
            }
            // With no free slot, the copy is one element longer and the checked state goes at the
            // end. For example, [a, b] becomes [a, b, checked].
            val copy = states.copyOf(states.size + 1)
            copy[states.size] = android.R.attr.state_checked
            return copy
        }

        /**
         * A ColorDrawable gives a list with its single color. From API 29 a ColorStateListDrawable
         * gives its own list. Anything else, null included, gives null.
         */
        @JvmStatic
        fun colorStateListOf(drawable: Drawable?): ColorStateList? {
            if (drawable is ColorDrawable) {
                return ColorStateList.valueOf(drawable.color)
            }
            if (Build.VERSION.SDK_INT >= 29 && drawable is ColorStateListDrawable) {
                return drawable.colorStateList
            }
            return null
        }
    }

    abstract fun getFieldNames(divClass: Class<*>): Array<String>

    abstract fun isKnownClass(divClass: Class<*>): Boolean

    abstract fun findConstructor(divClass: Class<*>): Constructor<*>

    abstract fun findMethod(divClass: Class<*>, field: Field): Method

    /**
     * Every per-type hook below calls this by default, and resolveDiv calls it directly for
     * element types that have no hook.
     */
    abstract fun resolveAbstractDiv(div: DivElement, resolver: ExpressionResolver): Any?

    open fun resolveDataZ(data: ContainerElement, resolver: ExpressionResolver): Any? = resolveAbstractDiv(data, resolver)

    open fun resolveDataA(data: CustomElement, resolver: ExpressionResolver): Any? = resolveAbstractDiv(data, resolver)

    open fun resolveDataB(data: GalleryElement, resolver: ExpressionResolver): Any? = resolveAbstractDiv(data, resolver)

    open fun resolveDataC(data: GifImageElement, resolver: ExpressionResolver): Any? = resolveAbstractDiv(data, resolver)

    open fun resolveDataD(data: GridElement, resolver: ExpressionResolver): Any? = resolveAbstractDiv(data, resolver)

    open fun resolveDataE(data: ImageElement, resolver: ExpressionResolver): Any? = resolveAbstractDiv(data, resolver)

    open fun resolveDataH(data: PagerElement, resolver: ExpressionResolver): Any? = resolveAbstractDiv(data, resolver)

    open fun resolveDataJ(data: SeparatorElement, resolver: ExpressionResolver): Any? = resolveAbstractDiv(data, resolver)

    open fun resolveDataL(data: StateElement, resolver: ExpressionResolver): Any? = resolveAbstractDiv(data, resolver)

    open fun resolveDataN(data: TabsElement, resolver: ExpressionResolver): Any? = resolveAbstractDiv(data, resolver)

    open fun resolveDataO(data: TextElement, resolver: ExpressionResolver): Any? = resolveAbstractDiv(data, resolver)

    open fun resolveDataP(data: VideoElement, resolver: ExpressionResolver): Any? = resolveAbstractDiv(data, resolver)

    /**
     * The when has no else branch, so a new DivElement subtype must get a case here before this
     * compiles. Overriding a hook changes the result for that element type only.
     */
    open fun resolveDiv(div: DivElement, resolver: ExpressionResolver): Any? = when (div) {
        is TextElement -> resolveDataO(div, resolver)
        is ImageElement -> resolveDataE(div, resolver)
        is GifImageElement -> resolveDataC(div, resolver)
        is SeparatorElement -> resolveDataJ(div, resolver)
        is ContainerElement -> resolveDataZ(div, resolver)
        is GridElement -> resolveDataD(div, resolver)
        is GalleryElement -> resolveDataB(div, resolver)
        is PagerElement -> resolveDataH(div, resolver)
        is TabsElement -> resolveDataN(div, resolver)
        is StateElement -> resolveDataL(div, resolver)
        is CustomElement -> resolveDataA(div, resolver)
        is IndicatorElement -> resolveAbstractDiv(div, resolver)
        is SliderElement -> resolveAbstractDiv(div, resolver)
        is InputElement -> resolveAbstractDiv(div, resolver)
        is SelectElement -> resolveAbstractDiv(div, resolver)
        is VideoElement -> resolveDataP(div, resolver)
        is SwitchElement -> resolveAbstractDiv(div, resolver)
    }
}
