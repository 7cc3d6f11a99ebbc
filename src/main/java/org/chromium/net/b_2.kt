/*
 * Wraps one untyped value b, and each constructor stores a different object in it while each
 * method casts b to the type it expects. When b is an array of SampleStream, the stream methods
 * act as a composite. Positions are the minimum over members that have not finished, isLoading
 * asks every member, and continueLoading repeatedly drives the members that lag. Other methods
 * treat b as a file descriptor, an ad state, a list or map, a photo editor view, or an
 * interstitial adapter whose listener receives forwarded ad callbacks. A method called on an
 * instance holding another kind of b fails at its cast.
 */
package org.chromium.net

import android.graphics.Bitmap
import android.hardware.camera2.CameraDevice
import android.os.Build
import android.os.Handler
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cache.LruCache2
import cameracompat.CameraDeviceCompatApi28
import cameracompat.CameraDeviceCompatBase
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.gardevex.qrscannerlite.photoeditor.PhotoEditorView
import com.vungle.ads.BaseAd
import com.vungle.ads.L_2
import com.vungle.ads.VungleError
import com.vungle.mediation.VungleInterstitialAdapter
import filters.FilterEffect
import handlers.ErrorCallback
import loading.LoadInfo
import media.SampleStream
import nativead.AdLoadHelper
import nativead.AdState
import nativead.CallableReferenceBase
import optionView4.ArrayMap
import refs.ReferenceHolder
import tags.TagKey
import tasks.TaskExecutor
import views.ViewWrapper
import windowcompat.ParseStatus
import windowcompat.ProtoReader
import windowcompat.ZeroCompat
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.atomic.AtomicInteger

class b_2(@JvmField public val b: Any?) :
    d_2,
    SampleStream,
    L_2 {

    constructor(
        layout: ConstraintLayout,
        recyclerView: RecyclerView
    ) : this(b = recyclerView)

    constructor(executor: TaskExecutor) : this(b = AtomicInteger(0))

    /**
     * On API 28 and up, a null device makes requireNonNull throw NullPointerException before the
     * compat object is built. Older levels wrap the handler in an ErrorCallback instead.
     */
    constructor(
        device: CameraDevice,
        handler: Handler
    ) : this(
        b = if (Build.VERSION.SDK_INT >= 28)
            CameraDeviceCompatApi28(Objects.requireNonNull(device), null)
        else
            CameraDeviceCompatBase(device, ErrorCallback(handler, 12))
    )

    @Throws(IOException::class)
    override fun e(): FileChannel {
        val parcelFileDescriptor = b as ParcelFileDescriptor

        // statSize is -1 when the descriptor is not a regular file. The descriptor is closed
        // before the exception so it is not left open.
        if (parcelFileDescriptor.statSize == -1L) {
            parcelFileDescriptor.close()
            throw IllegalArgumentException("Not a file: $parcelFileDescriptor")
        }
        // The returned channel comes from an auto-close stream, which closes the descriptor when
        // the stream is closed.
        val inputStream = ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor)
        val channel: FileChannel = inputStream.channel
        return channel
    }

    // Type 10 holds a map; every other type holds a list.
    public constructor(i: Int) : this((if (i != 10) ArrayList<Any>() else ArrayMap<Any, Any>(0)))

    override fun continueLoading(loadInfo: LoadInfo): Boolean {
        var anyProgress = false
        while (true) {
            // The overall next position is the smallest among unfinished loaders; MIN_VALUE means
            // every loader is finished, which ends the loop.
            val nextLoadPositionUs: Long = getNextLoadPositionUs()
            if (nextLoadPositionUs == Long.MIN_VALUE) {
                return anyProgress
            }
            val loaders = b as Array<SampleStream>
            var roundProgress = false
            for (loader in loaders) {
                val nextLoadPositionUs2: Long = loader.getNextLoadPositionUs()
                // A loader is driven if it is the furthest behind, or if it is already at or
                // before playback. For example, loaders at 5000 and 8000 with playback at 6000
                // drive only the first, while playback at 9000 drives both.
                val isBehind: Boolean =
                    nextLoadPositionUs2 != Long.MIN_VALUE && nextLoadPositionUs2 <= loadInfo.playbackPositionUs
                if (nextLoadPositionUs2 == nextLoadPositionUs || isBehind) {
                    roundProgress = roundProgress or loader.continueLoading(loadInfo)
                }
            }
            anyProgress = anyProgress or roundProgress
            // Repeats while some loader reports progress, since loading one loader can change the
            // minimum. The result tells whether any round made progress.
            if (!roundProgress) return anyProgress
        }
    }

    fun b(view: WebView) {
        val adState = b as AdState
        val adLoader = adState.adLoader
        // Nothing is registered unless both a loader and a native ad exist, and start runs only
        // after the view is registered.
        if (adLoader != null) {
            val nativeAd = adState.nativeAd
            if (nativeAd != null) {
                adLoader.registerView(
                    view,
                    LruCache2(nativeAd.getView().adChoicesView, 3, 15)
                )
                adLoader.start()
            }
        }
    }

    fun c(placement: String?, request: CallableReferenceBase) {
        val adState = b as AdState

        // Any pending refresh is cancelled before the new load begins.
        adState.refreshTimer?.cancel()
        val helper = AdLoadHelper()
        val isEmpty = TextUtils.isEmpty(placement)
        val view = adState.containerView
        // TextUtils.isEmpty is also true for null, so the else branch always sees a non-null
        // placement and the !! cannot throw.
        if (isEmpty) {
            helper.loadDefault(request, 1, view.context)
        } else {
            val context = view.context
            request.metrics.record(3, 7000)
            helper.load(request, placement!!, 1, context)
        }
    }

    override fun getBufferedPositionUs(): Long {
        val loaders = b as Array<SampleStream>
        // Finished loaders report MIN_VALUE and are skipped. For example, [MIN_VALUE, 3000, 7000]
        // gives 3000, while an empty array or one where every loader is finished returns
        // MIN_VALUE.
        var min = Long.MAX_VALUE
        for (loader in loaders) {
            val bufferedPositionUs: Long = loader.getBufferedPositionUs()
            if (bufferedPositionUs != Long.MIN_VALUE) {
                min = Math.min(min, bufferedPositionUs)
            }
        }
        return if (min == Long.MAX_VALUE) Long.MIN_VALUE else min
    }

    /**
     * Uses the same minimum rule as getBufferedPositionUs; continueLoading depends on the
     * MIN_VALUE result here to know that every loader is done.
     */
    override fun getNextLoadPositionUs(): Long {
        val loaders = b as Array<SampleStream>
        var min = Long.MAX_VALUE
        for (loader in loaders) {
            val nextLoadPositionUs: Long = loader.getNextLoadPositionUs()
            if (nextLoadPositionUs != Long.MIN_VALUE) {
                min = Math.min(min, nextLoadPositionUs)
            }
        }
        return if (min == Long.MAX_VALUE) Long.MIN_VALUE else min
    }

    /**
     * Works only when b is an ArrayList, which the Int constructor creates for any type except 10.
     */
    fun i(reference: ReferenceHolder) {
        (b as ArrayList<Any>).add(reference)
    }

    /**
     * An empty loader array gives false.
     */
    override fun isLoading(): Boolean {
        for (loader in b as Array<SampleStream>) {
            if (loader.isLoading()) {
                return true
            }
        }
        return false
    }

    /**
     * Works on the ArrayMap made for type 10. It throws ClassCastException when tag already maps
     * to a non-null value, and otherwise leaves the map unchanged.
     */
    fun k(tag: TagKey, id: String) {
        val map = b as ArrayMap<Any, Any>
        val containsKey = map[tag] != null
        if (containsKey) {
            throw ClassCastException()
        }
    }

    fun l(sourceBitmap: Bitmap) {

        val photoEditorView = b as PhotoEditorView
        // The filter is reset to NONE before the new source bitmap is set, so the new bitmap
        // starts with no filter effect.
        photoEditorView.filterImageView.setFilterEffect(FilterEffect.NONE)
        photoEditorView.filterImageView.setSourceBitmap(sourceBitmap)
        Log.d(
            PhotoEditorView::class.java.simpleName,
            "onBitmapLoaded() called with: sourceBitmap = [$sourceBitmap]"
        )
    }

    /**
     * Each ad callback forwards to the listener returned by VungleInterstitialAdapter.k, and only
     * when that listener is non-null; nothing is kept for a listener set later.
     */
    override fun onAdClicked(baseAd: BaseAd) {
        val adapter = b as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter)!!.onAdClicked(adapter)
        }
    }

    /**
     * The end of an ad is reported to the listener as a close.
     */
    override fun onAdEnd(baseAd: BaseAd) {
        val adapter = b as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter)!!.onAdClosed(adapter)
        }
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, vungleError: VungleError) {
        // The Vungle error is converted once, logged, and then the same converted error goes to
        // the listener.
        val error = VungleMediationAdapter.getAdError(vungleError)
        val error_message = error.toString()
        Log.w(VungleMediationAdapter.TAG, error_message)
        val adapter = b as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter)!!.onAdFailedToLoad(adapter, error)
        }
    }

    /**
     * Play failures are only logged, and no listener is called.
     */
    override fun onAdFailedToPlay(baseAd: BaseAd, vungleError: VungleError) {
        val error = VungleMediationAdapter.getAdError(vungleError)
        val error_message = error.toString()
        Log.w(VungleMediationAdapter.TAG, error_message)
    }

    override fun onAdImpression(baseAd: BaseAd) {}

    override fun onAdLeftApplication(baseAd: BaseAd) {
        val adapter = b as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter)!!.onAdLeftApplication(adapter)
        }
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        val adapter = b as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter)!!.onAdLoaded(adapter)
        }
    }

    /**
     * The start of an ad is reported to the listener as opened.
     */
    override fun onAdStart(baseAd: BaseAd) {
        val adapter = b as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter)!!.onAdOpened(adapter)
        }
    }


    /**
     * Passes the same position to every loader.
     */
    override fun reevaluateBuffer(l: Long) {
        for (loader in b as Array<SampleStream>) {
            loader.reevaluateBuffer(l)
        }
    }

    companion object {
        @JvmStatic
        fun d(view: View?): Boolean {
            var visible = false
            if (view != null && view.visibility == 0) {
                visible = true
            }
            return visible
        }

        // Picks the window controller implementation for the running API level.
        private fun windowCompat(window: Window, view: View): Any {
            val viewWrapper: ViewWrapper = ViewWrapper(view)
            // The checks run from the highest API level down, so each device takes the first
            // branch it meets: 35 and up, 30 to 34, 26 to 29, then below 26. ZeroCompat serves
            // both 30 to 34 and below 26, each with a different last argument.
            return if (Build.VERSION.SDK_INT >= 35) {
                ParseStatus(window, viewWrapper, 1)
            } else if (Build.VERSION.SDK_INT >= 30) {
                ZeroCompat(window, viewWrapper, 1)
            } else if (Build.VERSION.SDK_INT >= 26) {
                ProtoReader(window, viewWrapper, 0)
            } else {
                ZeroCompat(window, viewWrapper, 0)
            }
        }
    }

    /**
     * Stores the controller chosen for the running API level in b.
     */
    constructor(window: Window, view: View) : this(windowCompat(window, view))
}
