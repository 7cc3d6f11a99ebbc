/*
 * Wraps one untyped value with an integer tag and implements many unrelated callback, factory and
 * parser interfaces over it, each method casting value to the type it needs. The tag picks the
 * default value in the tag-only constructor and selects the branches in build, collect, refreshAds
 * and refreshAdsHome, while each typed secondary constructor fixes its own tag. Nothing checks
 * that a called method matches the stored value, so using one meant for a different type fails
 * with a ClassCastException. It also carries base-128 varint writers with matching size helpers, a
 * synchronized two-level state map, an MP4-boxed WebVTT parser and a lazily created shared
 * instance.
 */
package app.util

import androidx.core.view.accessibility.AccessibilityViewCommand
import actions.DivActionHandler
import adcache.AdCache
import admediation.LoadRequest
import ads.AdRefresher
import adslots.AdLoadListener
import adslots.AdSlot
import adtypes.LoadedAd
import app.callbacks2.BillingHelper
import binding.BindingContext
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ParsableByteArray
import contextmodule.ContextModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import detection.ViewDetector
import detectors.DetectorFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import com.bumptech.glide.load.model.UriLoader
import ad.parser.ImageSource
import jsonio.BufferPool
import jsonio.StreamReader
import model.ViewState
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.ResourceLoader
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import modules.ModuleProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.tabs.TabLayout
import premium.PremiumTextProvider
import app.content.ProtoWriter
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import storage.CorruptionException
import storage.CorruptionHandler
import storage.Transformer
import androidx.media3.common.Format
import androidx.media3.common.text.Cue
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleParser
import androidx.media3.extractor.text.webvtt.WebvttCueAccess
import androidx.media3.extractor.text.webvtt.WebvttCueParser
import viewutils.ViewUtils
import views.DeferredViewAction
import expression.ExpressionResolver
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.material.behavior.SwipeDismissAccess
import com.google.android.material.behavior.SwipeDismissBehavior
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.LanguagesFragment
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.NewHomeFragment
import android.content.Context
import android.content.res.Resources
import android.media.Image
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import androidx.viewpager.widget.ViewPager
import net.premiumads.sdk.admob.PremiumRewardedAd
import java.io.FileInputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.LinkedHashMap
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.text.Charsets

/**
 * Holds a single value whose meaning and handling depend on [tag].
 */
class TaggedHolder(value: Any?, tag: Int) : BillingClientStateListener,
    ModelLoaderFactory<Any, Any>, ViewDetector, AdRefresher, Flow<Any?>,
    CorruptionHandler, TabLayout.OnTabSelectedListener, AdLoadListener, SubtitleParser, AccessibilityViewCommand,
    ObjectConstructor<Any>, OnUserEarnedRewardListener {
    /**
     * Chosen once at construction; it selects the branch in build, collect, refreshAds and
     * refreshAdsHome and, in the tag-only constructor, which default value is created.
     */
    @JvmField
    val tag: Int
    /**
     * Mutable and untyped; each method casts it to the type it expects, so it must match the
     * methods the caller uses.
     */
    @JvmField
    var value: Any?

    override fun build(registry: MultiModelLoaderFactory): ModelLoader<Any, Any> {
        // Tag 4 expects the ModelCache made by the tag-4 constructor, tag 5 expects Resources, and
        // any other tag expects an ImageSource such as the one the tag-7 constructor creates.
        return when (tag) {
            4 -> HttpGlideUrlLoader(value as ModelCache<GlideUrl, GlideUrl>)
            5 -> {
                // The resource loader delegates to whatever loader the registry supplies for Uri
                // to InputStream, so resources load through that path.
                val dataLoader = registry.build(Uri::class.java, InputStream::class.java)
                ResourceLoader(value as Resources, dataLoader)
            }
            else -> UriLoader(value as ImageSource)
        } as ModelLoader<Any, Any>
    }

    override fun teardown() {
    }

    /**
     * Delegates to the function stored by the lambda constructor (tag 12); whatever it returns or
     * throws goes straight back to the caller.
     */
    override fun produceNewData(exception: CorruptionException): Any? {
        return (value as Function1<CorruptionException, Any?>).invoke(exception)
    }

    override fun createViewDetector(): Any {
        // value must be a ModuleProvider whose module is a ContextModule; a new DetectorFactory is
        // built on each call.
        val context = ((value as ModuleProvider).module as ContextModule).context
        return DetectorFactory(context)
    }

    override fun parse(
        data: ByteArray,
        offset: Int,
        length: Int,
        outputOptions: SubtitleParser.OutputOptions,
        output: Consumer<CuesWithTiming>,
    ) {
        // Reuses the ParsableByteArray from the tag-24 constructor across calls; reset points it
        // at the new data.
        val buffer = value as ParsableByteArray
        // Setting the limit to offset + length and then the position to offset confines reading to
        // the given slice; e.g. offset 10 and length 40 read bytes 10 to 49.
        buffer.reset(data, length + offset)
        buffer.setPosition(offset)
        val cues: MutableList<Cue> = mutableListOf()
        // Each top-level box starts with a 4-byte size that counts its own 8-byte header, then a
        // 4-byte type; an empty slice yields no cues but still emits one empty result.
        while (buffer.bytesLeft() > 0) {
            Assertions.checkArgument(
                buffer.bytesLeft() >= 8,
                "Incomplete Mp4Webvtt Top Level box header found."
            )
            val size: Int = buffer.readInt()
            // 'vttc' box: one cue made of settings and payload boxes
            if (buffer.readInt() == 1987343459) {
                // Child boxes are read until the parent's declared size is used up; a vttc box of
                // size 8 has no children and produces a cue with empty text.
                var remainingCueBoxBytes: Int = size - 8
                var cueText: CharSequence? = null
                var cueStyle: Cue.Builder? = null
                while (remainingCueBoxBytes > 0) {
                    Assertions.checkArgument(
                        remainingCueBoxBytes >= 8,
                        "Incomplete vtt cue box header found.",
                    )
                    val boxSize: Int = buffer.readInt()
                    val boxType: Int = buffer.readInt()
                    remainingCueBoxBytes -= 8
                    // The payload is decoded from the backing array at the current position and
                    // then skipped, so position and remainingCueBoxBytes both advance by it; e.g.
                    // boxSize 20 gives 12 payload bytes.
                    val boxPayloadSize: Int = boxSize - 8
                    val boxPayload: String = String(
                        buffer.data,
                        buffer.position,
                        boxPayloadSize,
                        Charsets.UTF_8
                    )
                    buffer.skipBytes(boxPayloadSize)
                    remainingCueBoxBytes -= boxPayloadSize
                    // 'sttg' holds the cue settings, 'payl' the cue text
                    if (boxType == 1937011815) {
                        cueStyle = WebvttCueAccess.parseCueSettings(boxPayload)
                    } else if (boxType == 1885436268) {
                        // Characters at or below space are trimmed from both ends before parsing;
                        // child boxes of any other type are read and discarded.
                        cueText = WebvttCueAccess.parseCueText(null, boxPayload.trim { it <= ' ' }, emptyList())
                    }
                }
                // A cue with settings but no payload box gets empty text instead of null.
                cueText = cueText ?: ""
                val cueBuilder: Cue
                // With settings, the parsed builder keeps its positioning and receives the text;
                // without them a default cue is made from the text alone.
                if (cueStyle != null) {
                    cueStyle.setText(cueText)
                    cueBuilder = cueStyle.build()
                } else {
                    cueBuilder = WebvttCueParser.newCueForText(cueText)
                }
                cues.add(cueBuilder)
            } else {
                // Unknown top-level boxes are skipped by their size minus the 8 header bytes
                // already read.
                buffer.skipBytes(size - 8)
            }
        }
        // All cues from the slice are emitted together in one CuesWithTiming, with the same value
        // passed for both timing arguments.
        output.accept(CuesWithTiming(cues, -9223372036854775807L, -9223372036854775807L))
    }

    override fun getCueReplacementBehavior(): Int {
        return Format.CUE_REPLACEMENT_BEHAVIOR_MERGE
    }

    override suspend fun collect(
        collector: FlowCollector<Any?>,
    ) {
        when (tag) {
            11 -> {
                // Tag 11 collects the upstream Flow held in value through a Transformer wrapped
                // around the downstream collector.
                val ref = Transformer(collector, 0)
                (value as Flow<Any?>).collect(ref)
            }
            else -> {
                // The block is run by the library's flow builder, which binds the collector to the
                // caller's coroutine context and releases it even when the block throws or is
                // cancelled.
                flow(value as suspend FlowCollector<Any?>.() -> Unit).collect(collector)
            }
        }
    }

    override fun onTabSelected(event: TabLayout.Tab) {
        // Keeps the ViewPager from the tag-22 constructor on the page matching the selected tab's
        // index.
        val position: Int = event.position
        (value as ViewPager).setCurrentItem(position)
    }

    override fun refreshAds() {
        when (tag) {
            // Tag 8 hands off to the languages fragment; every other tag assumes a
            // NewHomeFragment.
            8 -> (value as LanguagesFragment).navigateNext()
            else -> {
                val fragment: NewHomeFragment = value as NewHomeFragment
                // When the fragment is not added no controller is looked up and the navigation is
                // silently skipped.
                val navController: NavController? =
                    if (fragment.isAdded) {
                        NavHostFragment.findNavController(fragment)
                    } else {
                        null
                    }
                // Navigates to the language screen, passing the fragment's bannerAdConfig as the
                // navigation options.
                navController?.navigate(R.id.toLanguageFragment, null, fragment.bannerAdConfig)
            }
        }
    }

    override fun refreshAdsHome() {
        // Same branching as refreshAds: tag 8 calls navigateNext, other tags navigate only while
        // the fragment is added.
        tag.let {
            when (it) {
                8 -> (value as LanguagesFragment).navigateNext()
                else -> {
                    val newHomeFragment: NewHomeFragment = value as NewHomeFragment
                    (if (newHomeFragment.isAdded) {
                        NavHostFragment.findNavController(newHomeFragment)
                    } else {
                        null
                    })?.navigate(
                        R.id.toLanguageFragment, null,
                        newHomeFragment.bannerAdConfig
                    )
                }
            }
        }
    }

    override fun onTabUnselected(event: TabLayout.Tab) {
    }

    override fun onTabReselected(event: TabLayout.Tab) {
    }

    init {
        this.tag = tag
        this.value = value
    }

    /**
     * Delegates with a null value, then picks the default for the tag; tag 17 keeps null and any
     * unlisted tag, including the 0 used by instance, gets a WeakHashMap.
     */
    constructor(tag: Int) : this(null, tag) {
        when (tag) {
            1 -> value = DeviceQuirks.get(SmallDisplaySizeQuirk::class.java)
            2 -> value = ArrayDeque<Any?>()
            4 -> value = ModelCache<GlideUrl, GlideUrl>(7)
            7 -> value = ImageSource(4)
            13 -> value = AtomicBoolean(false)
            15 -> value = LinkedHashMap<Any?, Any?>()
            17 -> {}
            24 -> value = ParsableByteArray()
            else -> value = WeakHashMap<Any?, Any?>()
        }
    }

    /**
     * Fixes tag 16 with the context as the stored value.
     */
    constructor(context: Context) : this(context, 16) {
        context.getSharedPreferences("app_preferences", 0)
    }

    /**
     * Each typed constructor from here fixes one tag for its value type: 21 action handler, 12
     * corruption function, 22 ViewPager, 20 flow block, 27 stream reader.
     */
    constructor(actionBinder: DivActionHandler) : this(actionBinder, 21)

    constructor(produceNewData: (CorruptionException) -> Any?) : this(produceNewData, 12)

    constructor(scrollableViewPager: ViewPager) : this(scrollableViewPager, 22)

    constructor(block: suspend FlowCollector<Any?>.() -> Unit) : this(block, 20)

    /**
     * The file stream is wrapped in a UTF-8 StreamReader, which is the type flushBuffer later
     * casts value to.
     */
    constructor(stream: FileInputStream) : this(StreamReader(stream, Charsets.UTF_8), 27)

    fun getBuffer2(): ByteBuffer {
        // These three accessors read straight from an Image.Plane stored in value.
        return (value as Image.Plane).getBuffer()
    }

    fun getPixelStride2(): Int {
        return (value as Image.Plane).pixelStride
    }

    fun getRowStride2(): Int {
        return (value as Image.Plane).rowStride
    }

    fun flushBuffer() {
        val reader = value as StreamReader
        val pool = BufferPool.pool
        // array() works only for an array-backed ByteBuffer and throws otherwise; the array is
        // then handed to BufferPool.pool.x.
        val array: ByteArray = reader.byteBuffer.array()
        pool.x(array)
    }

    override fun construct(): Any {
        // Always throws, using value as the message, so this constructor never produces an object.
        throw JsonIOException(value as String)
    }

    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val behavior: SwipeDismissBehavior<*> = value as SwipeDismissBehavior<*>
        // When the behavior refuses the view, nothing moves and false is returned.
        if (behavior.canSwipeDismissView(view)) {
            val isRtl: Boolean = view.getLayoutDirection() == 1
            val direction: Int = SwipeDismissAccess.getSwipeDirection(behavior)
            // The view is pushed one full width out of place: left when direction 0 meets RTL or
            // direction 1 meets LTR, right otherwise; e.g. width 300, direction 1, LTR gives -300.
            view.offsetLeftAndRight(if (direction == 0 && isRtl || direction == 1 && !isRtl) -view.getWidth() else view.getWidth())
            view.setAlpha(0.0f)
            // The listener is told only after the view is moved and hidden; a null listener is
            // skipped.
            behavior.getListener()?.onDismiss(view)
            return true
        }
        return false
    }

    override fun onAdImpression() {
        Log.d("Fragment", "Ad Impression logged")
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Code 0 logs and runs onConnected on the main dispatcher; code 3 shows the unavailable
        // message on the held activity if there is one; every other code is ignored.
        if (billingResult.responseCode == 0) {
            val billingHelper = value as BillingHelper
            BillingHelper.log("Connected to Google Play")
            CoroutineScope(Dispatchers.Main).launch { billingHelper.onConnected() }
            return
        }
        if (billingResult.responseCode == 3) {
            val billingHelper2 = BillingHelper.activityHolder
            if (billingHelper2 != null) {
                // The held activity must be a MainActivity or the cast throws.
                PremiumTextProvider.showBillingUnavailable(billingHelper2.activity as MainActivity)
                return
            }
            return
        }
    }

    override fun onBillingServiceDisconnected() {
        BillingHelper.log("Fail to connect with Google Play")
        // onDisconnected is called on BillingHelper itself rather than on a stored helper, so this
        // path never reads value.
        CoroutineScope(Dispatchers.Main).launch { BillingHelper.onDisconnected() }
    }

    fun putState(cardId: String, path: String, stateId: String) {
        // The outer map from the tag-15 constructor is the lock for both putState and getState, so
        // a reader never sees an inner map while it is being added.
        synchronized(value as LinkedHashMap<*, *>) {
            val states = value as LinkedHashMap<String, Any?>
            var path2StateMap = states[cardId]
            // Inner maps are created per card on first use; repeating a card and path overwrites,
            // e.g. putState("c","p","s1") then putState("c","p","s2") leaves "s2".
            if (path2StateMap == null) {
                path2StateMap = LinkedHashMap<String, String>()
                states[cardId] = path2StateMap
            }
            (path2StateMap as MutableMap<String, String>)[path] = stateId
        }
    }

    fun getState(cardId: String, path: String): String? {
        synchronized(value as LinkedHashMap<*, *>) {
            // Returns null when either the card or the path is unknown.
            val path2StateMap = ((value as LinkedHashMap<*, *>).get(
                cardId
            ) as Map<*, *>?) ?: return null
            return path2StateMap[path] as String?
        }
    }

    /**
     * Writes 7-bit groups low bits first, setting the high bit on every byte but the last; e.g.
     * 300 writes 172 then 2.
     */
    fun writeVarint32(number: Int) {
        var w: Int = number
        while (true) {
            // Stops once no bits above the low seven remain; ushr shifts in zeros, so a negative
            // number ends after five bytes.
            if ((w and -128) == 0) {
                (value as ProtoWriter).writeByte(w)
                return
            } else {
                (value as ProtoWriter).writeByte((w and 127) or 128)
                w = w ushr 7
            }
        }
    }

    fun writeVarint64(number: Long) {
        var w: Long = number
        while (true) {
            // Same loop on 64 bits; a negative Long ends after ten bytes, and toInt() keeps the
            // low bits that the mask trims to seven.
            if ((w and 0x7fL.inv()) == 0L) {
                (value as ProtoWriter).writeByte(w.toInt())
                return
            } else {
                (value as ProtoWriter).writeByte(w.toInt() and 127 or 128)
                w = w ushr 7
            }
        }
    }

    override fun onAdLoaded() {
        // value must be a LoadRequest whose cache, slot and ad are AdCache, AdSlot and LoadedAd; a
        // later load for the same slot key replaces the earlier ad.
        val request = value as LoadRequest
        val mediator = request.cache as AdCache
        val index = request.slot as AdSlot
        val response = request.ad as LoadedAd
        mediator.loadedAds[index.key] = response
    }

    override fun onUserEarnedReward(item: RewardItem) {
        val adListener = value as PremiumRewardedAd
        // The reward is forwarded only when d is non-null; otherwise it is dropped.
        adListener.d?.onUserEarnedReward(item)
    }

    companion object {
        /**
         * Public and mutable, so it can be set directly; instance creates one only while it is
         * null.
         */
        var holder: TaggedHolder? = null

        /** Number of bytes needed to encode [number] as a varint. */
        @JvmStatic
        @JvmName("varint32Size")
        fun varintSize(number: Int): Int {
            // Each test checks whether the bits above the next 7-bit group are clear; e.g. 300
            // fails the first and passes the second, giving 2, and any negative Int reaches 5,
            // matching writeVarint32.
            if ((number and -128) == 0) {
                return 1
            }
            if ((number and -16384) == 0) {
                return 2
            }
            if ((number and -2097152) == 0) {
                return 3
            }
            return if ((number and -268435456) == 0) 4 else 5
        }

        /** Number of bytes needed to encode [number] as a varint. */
        @JvmStatic
        @JvmName("varint64Size")
        fun varintSize(number: Long): Int {
            // Same test widened by seven bits per step; a value with bit 63 clear but bits above
            // 56 set needs 9 bytes, and negatives need 10, matching writeVarint64.
            if ((number and 0x7fL.inv()) == 0L) {
                return 1
            }
            if ((number and 0x3fffL.inv()) == 0L) {
                return 2
            }
            if ((number and 0x1fffffL.inv()) == 0L) {
                return 3
            }
            if ((number and 0xfffffffL.inv()) == 0L) {
                return 4
            }
            if ((number and 0x7ffffffffL.inv()) == 0L) {
                return 5
            }
            if ((number and 0x3ffffffffffL.inv()) == 0L) {
                return 6
            }
            if ((number and 0x1ffffffffffffL.inv()) == 0L) {
                return 7
            }
            if ((number and 0xffffffffffffffL.inv()) == 0L) {
                return 8
            }
            return if ((Long.MIN_VALUE and number) == 0L) 9 else 10
        }

        fun applyElevation(
            context: BindingContext,
            style: ViewState?,
            view: View,
        ) {
            // Views that handle their own shadow take over completely, and none of the defaults
            // below apply.
            if (view is DeferredViewAction) {
                view.applyShadow(context, style, view)
                return
            }
            // Starting at 0 clears elevation from an earlier binding whenever the style is null,
            // default, disabled or has its own shadow.
            var elevationValue: Float = 0.0f
            if ((style != null) && (!ViewUtils.isDefault(style))) {
                val resolver = context.resolver as ExpressionResolver
                // enabled must evaluate to a Boolean or the cast throws; the default card
                // elevation is used only when no explicit shadow is set.
                if (style.enabled.evaluate(resolver) as Boolean && (style.shadow == null)) {
                    elevationValue =
                        view.getResources().getDimension(R.dimen.lc_cardview_default_elevation)
                }
            }
            view.setElevation(elevationValue)
        }

        val instance: TaggedHolder?
            get() {
                // Checked again under the class lock so concurrent first calls create a single
                // holder; later calls skip the lock.
                if (holder == null) {
                    synchronized(TaggedHolder::class.java) {
                        if (holder == null) {
                            holder =
                                TaggedHolder(0)
                        }
                    }
                }
                return holder
            }

    }
}
