/*
 * Holds analytics event logging with a lazily created shared FirebaseAnalytics instance, plus
 * unrelated static helpers. The helpers cover view trees, RecyclerView scrolling that branches on
 * the linear layout manager's p field, future combining with a timeout, typeface lookup and
 * blocking coroutines. Only the analytics instance is shared state, and it is set on the first
 * logAnalyticsEvent call. Subclasses supply trackEvent and may narrow accepts.
 */
package app.util2

import coroutine.CoroutineLauncher

import style.FontWeight
import style.SizeUnit

import app.AppPreferences
import drawable.ViewVisibilityUtils
import ui.ViewUtils
import spacing.SpacingUtils

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView

import androidx.camera.core.impl.L_2
import androidx.core.view.allViews
import androidx.customview.poolingcontainer.PoolingContainerListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.analytics.FirebaseAnalytics

import scroll.ScrollDirection

import completion.CompletionResolver
import entry.Entry
import executor.CallbackExecutor
import executor.ScheduledTaskExecutor
import fonts.TypefaceRegistry
import futures.FutureUtils
import futures.ListFuture
import futures.TimeoutFuture
import image.CachedImage
import image.ImageSource
import result.FutureResult
import stream.StreamSource
import typeface.TypefaceProvider
import viewtag.ListenerHolder
import wrap.Wrapper

import java.io.IOException

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope

import org.json.JSONException
import org.json.JSONObject

abstract class AppUtils {
    /**
     * The default accepts every entry; subclasses override it to filter.
     */
    open fun accepts(localCertificate: Entry): Boolean {
        return true
    }

    abstract fun trackEvent(name: String?)

    companion object {
        // Assigned on the first successful logAnalyticsEvent call and reused by every later call.
        lateinit var myFirebaseAnalytics: FirebaseAnalytics

        fun logAnalyticsEvent(context: Context, value: String) {
            try {
                val appContext = context.applicationContext

                // The instance is built from the application context, so it does not keep a
                // reference to a short-lived context.
                if (!::myFirebaseAnalytics.isInitialized) {
                    myFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext)
                }

                // Each dot or whitespace character becomes one underscore after trimming, so "
                // Home.Tab  Click" becomes "home_tab__click".
                val cleanedName = value.trim().lowercase()
                    .replace("[.\\s]".toRegex(), "_")
                    .lowercase()

                val params = Bundle().apply {
                    // The cleaned name is both the only key and its value in the bundle.
                    putString(cleanedName, cleanedName)
                }

                myFirebaseAnalytics.b(params, cleanedName)

                Log.d("AnalyticsLogger", "postAnalytic: $cleanedName")
            } catch (e: Exception) {
                Log.d("AnalyticsLogger", "Error logging event: ${e.localizedMessage}$e")
            }
        }


        fun isExactMeasureSpec(measureSpec: Int): Boolean {
            val mode = View.MeasureSpec.getMode(measureSpec)
            return mode == View.MeasureSpec.EXACTLY
        }

        /**
         * Whether the uri is a content uri of the media provider.
         */
        fun isMediaStoreUri(uri: Uri?): Boolean {
            return uri != null && "content" == uri.scheme && "media" == uri.authority
        }

        fun releasePoolingContainerListeners(v: View) {
            // allViews yields v itself and then all of its descendants, so v's own listeners are
            // released too.
            for (child in v.allViews) {
                // A tag of another type makes this cast throw. A view without a holder gets an
                // empty one stored under the same tag, so every visited view has a holder
                // afterwards.
                var holder = child.getTag(2131363559) as ListenerHolder?
                if (holder == null) {
                    holder = ListenerHolder()
                    child.setTag(2131363559, holder)
                }
                val listeners = holder.listeners
                // Each view's pooling-container listeners are released, newest first.
                for (i in listeners.lastIndex downTo 0) {
                    (listeners[i] as PoolingContainerListener).onRelease()
                }
            }
        }

        fun traverseParents(
            editorInfo: EditorInfo,
            ic: InputConnection?,
            edit: TextView
        ) {
            // The walk runs only with a live connection and no hint text. It stops at the first
            // parent that is not a View, for example null at the top of a detached tree.
            if(ic != null && editorInfo.hintText == null) {
                var parent = edit.parent
                while(parent is View) {
                    parent = parent.parent
                }
            }
        }

        /**
         * Puts a value into this [JSONObject] if the [value] is not null or empty.
         */
        @Throws(JSONException::class)
        fun JSONObject.putIfNotEmpty(key: String, value: String?) {
            if (!value.isNullOrEmpty()) {
                put(key, value)
            }
        }

        /**
         * Network permission names.
         */
        @JvmField
        val requiredPermissions = arrayOf(
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE"
        )

        /**
         * Returns the rotation in quarter turns.
         *
         * @throws IllegalArgumentException if degrees isn't 0, 90, 180 or 270
         */
        fun rotationToQuarterTurns(rotationDegrees: Int): Int {
            // For example, 180 gives 2, while -90 or 360 throws.
            return when (rotationDegrees) {
                0 -> 0
                90 -> 1
                180 -> 2
                270 -> 3
                else -> throw IllegalArgumentException("Invalid rotation: $rotationDegrees")
            }
        }

        /**
         * Tapjoy activity class names.
         */
        @JvmField
        val tapjoyActivities = arrayOf(
            "com.tapjoy.TJAdUnitActivity",
            "com.tapjoy.TJContentActivity"
        )

        fun wrapObject(value: Any?): Wrapper {
            return Wrapper(0, value, null)
        }
        fun getLinearLayoutManager(recyclerView: RecyclerView): LinearLayoutManager? {
            val layoutManager = recyclerView.layoutManager
            // Subclasses of LinearLayoutManager, such as GridLayoutManager, also pass this check.
            return if (layoutManager is LinearLayoutManager) {
                layoutManager
            } else {
                null
            }
        }

        fun RecyclerView.getItemCount(): Int {
            // Without a layout manager the count is 0.
            return layoutManager?.Z() ?: 0
        }
        /**
         * Returns the position of the element adjacent in [direction], falling back to
         * another layout manager position when that one is -1.
         *
         * @return -1 if there is no linear layout manager.
         */
        fun RecyclerView.getAdjacentPosition(direction: ScrollDirection): Int {
            val layoutManager = getLinearLayoutManager(this) ?: return -1

            val position: Int? = when (direction) {
                ScrollDirection.PREVIOUS -> {
                    layoutManager.l1()
                }
                ScrollDirection.NEXT -> {
                    // A p of 0 checks horizontal forward scrolling and 1 checks vertical forward
                    // scrolling. Any other value counts as unable to scroll.
                    val isScrollingHorizontally = when (getLinearLayoutManager(this)?.p) {
                        0 -> canScrollHorizontally(1)
                        1 -> canScrollVertically(1)
                        else -> false
                    }

                    // Despite the name, this is true when the list can still scroll forward along
                    // its axis, and only then is l1 used for NEXT.
                    if (isScrollingHorizontally) {
                        layoutManager.l1()
                    } else {
                        layoutManager.p1()
                    }
                }
            }.takeIf { it != -1 }

            return position ?: when (direction) {
                ScrollDirection.PREVIOUS -> layoutManager.q1()
                ScrollDirection.NEXT -> layoutManager.o1()
            }
        }

        /**
         * Returns maximum possible scroll range along the scrolling direction, plus specified padding.
         * For example, if parent scrolls vertically, returns computeVerticalScrollRange - height +
         * paddingTop + paddingBottom.
         * If parent scrolls horizontally, returns computeHorizontalScrollRange - width +
         * paddingLeft + paddingRight.
         */
        fun RecyclerView.getScrollRangeWithPadding(): Int {
            // A missing linear manager or any p other than 0 takes the vertical branch. For
            // example, a range of 3000, a height of 1000 and paddings of 16 and 16 give 2032.
            return when (getLinearLayoutManager(this)?.p) {
                0 ->
                    computeHorizontalScrollRange() - width +
                            paddingLeft + paddingRight
                else ->
                    computeVerticalScrollRange() - height +
                            paddingTop + paddingBottom
            }
        }

        /**
         * Boxes the value and discards the result.
         */
        fun Int.boxInteger() {
            java.lang.Integer(this)
        }
        fun RecyclerView.scrollByDistance(
            distance: Int,
            distanceType: SizeUnit,
            metrics: DisplayMetrics,
            isSmooth: Boolean,
        ) {
            // The distance is converted to pixels before the layout-manager check. SP values are
            // rounded after conversion.
            val distanceInPx = when (distanceType) {
                SizeUnit.PX -> {
                    distance
                }
                SizeUnit.DP -> {
                    ViewUtils.dpToPx(distance, metrics)
                }
                SizeUnit.SP -> {
                    SpacingUtils.roundToInt(ViewUtils.spToPx(distance, metrics))
                }
            }

            val layoutManager = getLinearLayoutManager(this) ?: return
            val scrollBy: (Int, Int) -> Unit =
                when {
                    // The bound references give both modes the same (dx, dy) call shape used
                    // below.
                    isSmooth -> this::smoothScrollBy
                    else -> this::scrollBy
                }

            // The distance is a target offset, not a delta. A target of 500 px with a current
            // offset of 200 scrolls by 300. A p other than 0 or 1 does nothing.
            when (layoutManager.p) {
                0 ->
                    scrollBy(distanceInPx - computeHorizontalScrollOffset(), 0)
                1 ->
                    scrollBy(0, distanceInPx - computeVerticalScrollOffset())
            }
        }

        /**
         * Combines the futures of the given items, with a 5 second timeout.
         */
        fun combineFutures(
            immediateFutures: List<L_2>,
            valueOnFailure: CallbackExecutor?,
            executor: ScheduledTaskExecutor,
        ): FutureResult {
            val futureList = ArrayList<FutureResult>()

            for (future in immediateFutures) {
                // The wrapped futures keep the order of the input items.
                futureList.add(FutureUtils.wrap(future.c()))
            }

            val immutableFutures = ListFuture(
                ArrayList(futureList),
                false,
                ExecutorFactory.defaultExecutor()
            )

            // The timeout wraps the combined list future. The resolver then gets that timed
            // future, the failure callback and the original items.
            val timeoutFuture = AppPreferences.toResultFuture(
                TimeoutFuture(immutableFutures, executor, 5000L)
            )

            return AppPreferences.toResultFuture(
                CompletionResolver(timeoutFuture, valueOnFailure, immediateFutures)
            )
        }

        fun createImageRequest(drawable: PictureDrawable, imageUrl: Uri): CachedImage {
            return CachedImage(
                ViewVisibilityUtils.renderPicture(drawable),
                imageUrl,
                ImageSource.MEMORY
            )
        }

        fun createTypeface(
            registry: TypefaceRegistry,
            lookupName: String?,
            isItalic: FontWeight,
            weightBits: Long?,
        ): Typeface {
            // Shifting right by 31 yields 0 or -1 exactly when the value fits in an Int. So 700
            // stays 700, 3_000_000_000 clamps to Int.MAX_VALUE and -3_000_000_000 clamps to
            // Int.MIN_VALUE.
            val weight = if (weightBits != null) {
                val legacyInt = weightBits.let {
                    if ((it shr 31).let { shifted -> shifted == 0L || shifted == -1L })
                        it.toInt()
                    else if (it > 0) Integer.MAX_VALUE
                    else Integer.MIN_VALUE
                }
                legacyInt
            } else {
                null
            }

            // A null name or a name missing from the map falls back to the registry's default
            // provider.
            val provider = lookupName?.let { key -> (registry.typefaceProviders as Map<String, TypefaceProvider>)[key] }
                ?: (registry.defaultProvider as TypefaceProvider)

            return ViewUtils.getTypeface(
                ViewUtils.resolveFontWeight(isItalic, weight),
                provider
            )
        }

        /**
         * Clears the current thread's interrupt flag, then runs [block] blocking.
         */
        fun <T> runBlockingCoroutine(block: suspend CoroutineScope.() -> T): T {
            // The caller can no longer see afterwards that an interrupt had been requested before
            // this call.
            Thread.interrupted()
            return CoroutineLauncher.runBlocking(EmptyCoroutineContext) { block() }
        }

        fun closeQuietly(source: StreamSource?) {
            // A null source does nothing. Only IOException is swallowed; any other exception from
            // close still propagates.
            try {
                source?.close()
            } catch (e: IOException) {
            }
        }
    }
}
