/*
 * Bundles many unrelated callbacks into one class. Each interface method casts the two stored
 * objects, target and argument, to the types that callback needs and acts on them, and kind picks
 * the branch in methods that serve more than one use. The callbacks cover tile pattern matching,
 * loading a batch of stored events with their metadata, camera and recorder state hand-off, bottom
 * navigation, renderer input format, splash start, event deletes and dropped-event records, camera
 * future completers, billing replies, map and location handling, a review flow, config fetch
 * status and a realtime config connection. The class keeps no mutable state of its own. A wrong
 * pairing of kind and object types fails only when the callback fires, with a ClassCastException.
 */
package app.callbacks2

import adapters.AsyncAdapter
import app.listeners.TaskEventListener as TaskLogger

import interstitial.InterstitialAdManager as InterstitialAds

import camera.CameraRuntime
import camera.CameraStateValue
import androidx.camera.core.ImageProxy as FrameProxy
import camera.InitRunnable
import camera.StreamInfo
import camera.StreamInfoListener
import camera.SurfaceRequestHandle

import androidx.core.os.CancellationSignal.OnCancelListener as CancelListener

import catalog.ProductCatalog

import common.IndexedCallback

import androidx.core.content.ContextCompat as PermissionCompat

import config.ConfigCacheClient as ConfigCache
import config.ConfigContainer as ConfigSnapshot
import config.FetchHandler
import config.FetchMetadata
import config.RealtimeConnection

import configerrors.ConfigServerException
import configerrors.FetchThrottledException

import consumers.CompleterConsumer

import com.google.firebase.components.ComponentContainer as ComponentLookup

import kotlinx.coroutines.CompletableDeferred

import com.google.android.datatransport.Priority as DeliveryPriority

import eventstore.DbFunction
import eventstore.MetadataEntry
import eventstore.SqlEventStore
import eventstore.StoredEvent

import androidx.camera.core.impl.utils.executor.CameraXExecutors as CameraExecutors

import com.google.firebase.components.ComponentFactory

import databinding.FormsCreateBinding

import functions.IndexedFunction

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver

import futures.CallbackRunnable
import androidx.camera.core.impl.utils.futures.FutureChain as ChainedFuture
import androidx.camera.core.impl.utils.futures.Futures as FutureTransforms

import helpers.NoOpLocationCallback
import app.splash.SplashRunnable as SplashTask

import jobs.CancellableJob

import lifecycle.CameraProviderHolder

import media.RecorderStateValue

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason as DropReason

import com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener as ItemSelectedListener

import androidx.navigation.NavController as NavigationController

import pattern.CellCondition
import pattern.CellMatcher
import pattern.Neighbors
import pattern.TileMatcher

import databinding.FormPairInputBinding as LocationPickerBinding

import premium.PremiumState

import preview.TextureViewImpl as TextureSurfaceProvider

import render.RenderController

import androidx.core.util.Preconditions as Checks
import androidx.camera.core.processing.util.GLUtils.InputFormat

import com.google.android.datatransport.runtime.TransportContext as TransportTarget

import upload.EventUploader

import shared.CameraLog as Logs
import app.content.AdConfig2

import versions.NamedVersion
import versions.VersionExtractor

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.location.Location
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import android.view.Surface
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar

import androidx.camera.core.impl.U_2
import androidx.camera.core.impl.V_2
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.v0_2

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.funsol.iap.billing.model.ErrorType
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.ReviewInfo
import com.hbb20.r_2
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.FormsCreateFragment
import com.gardevex.qrscannerlite.ui.fragments.PreviewQRFragment
import com.gardevex.qrscannerlite.ui.fragments.new_splash.NewSplashScreen

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.functions.Function2

import billing.BillingManager as BillingClientHelper
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.play.core.review.ReviewManager

/**
 * Only the methods with a when on kind read it; the others ignore it. target and argument are
 * untyped and are cast on every call, so whoever builds an instance must pass the types the chosen
 * callback expects.
 */
class MultiListener(
    val kind: Int,
    val target: Any,
    val argument: Any
) : ConsumeResponseListener,ProductDetailsResponseListener,
    ComponentFactory<Any>,
    Resolver<Any?>,U_2, OnCompleteListener<Any>,
    GoogleMap.OnMapClickListener, r_2, OnFailureListener,CancelListener, CellMatcher,StreamInfoListener, SynchronizationGuard.CriticalSection<Any?>, ItemSelectedListener,
    DbFunction, SuccessContinuation<Any, Any>, Continuation<Any, Any> {
    /**
     * For any kind but 17, both target and the nested argument must match the same cell. Because
     * && short-circuits, the nested matcher is not asked when target already fails.
     */
    override fun matches(x: Int, y: Int, size: Int, neighbors: Neighbors): Boolean = when (kind) {
        17 -> {
            // The cell size comes from the function; coordinates wrap so the pattern repeats per cell
            val intValue = (target as Function2<Int, Neighbors, Number>).invoke(size, neighbors).toInt()
            (argument as TileMatcher).matches(x % intValue, y % intValue, intValue, neighbors)
        }

        else -> (target as CellCondition).matches(x, y, size, neighbors) && (argument as MultiListener).matches(x, y, size, neighbors)
    }

    /**
     * Fills one batch of at most maxBatchSize events for the transport target in argument. It
     * reads the target's own priority first, then tops up from the other priorities in enum order.
     * It then reads all metadata for the chosen ids in one query and rebuilds each event with its
     * metadata attached. The returned list keeps the load order.
     */
    override fun apply(obj: Any?): Any {
        val db = obj as SQLiteDatabase
        val obsHelper = target as SqlEventStore
        val pref = obsHelper.settings
        var result =
            obsHelper.loadEvents(db, argument as TransportTarget, pref.maxBatchSize)
        for (retryStrategy in DeliveryPriority.values()) {
            // The target's own priority was already read above, so it is skipped here to avoid
            // loading the same events twice.
            if (retryStrategy == argument.priority) {
                continue
            }
            // Each extra query asks only for the remaining room. Example: with a batch size of 100
            // and 70 events already loaded, the next priority is asked for 30, and the loop stops
            // once the room reaches 0.
            val eventsNeeded = pref.maxBatchSize - result.size
            if (eventsNeeded <= 0) {
                break
            }
            result.addAll(
                obsHelper.loadEvents(
                    db, argument.withPriority(retryStrategy), eventsNeeded
                )
            )
        }
        val eventMetadataMap: MutableMap<Long, MutableSet<MetadataEntry>> = HashMap()
        // Inlines the numeric ids into the selection, so no selection arguments are passed.
        // Example: ids 3, 7 and 9 give "event_id IN (3,7,9)".
        val queryBuilder = StringBuilder("event_id IN (")
        for (i in result.indices) {
            queryBuilder.append(result[i].id)
            // Adds a comma only between ids, never after the last one.
            if (i < result.size - 1) {
                queryBuilder.append(',')
            }
        }
        queryBuilder.append(')')
        // use closes the cursor even if reading a row throws.
        db.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            queryBuilder.toString(),
            null,
            null,
            null,
            null
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val eventId = cursor.getLong(0)
                // Groups metadata rows by event id and creates the set when that id's first row
                // arrives.
                var metadataSet = eventMetadataMap[eventId]
                if (metadataSet == null) {
                    metadataSet = HashSet()
                    eventMetadataMap[eventId] = metadataSet
                }
                metadataSet.add(
                    MetadataEntry(
                        cursor.getString(1),
                        cursor.getString(2)
                    )
                )
            }
        }
        // A list iterator lets each event be replaced in place, so the batch order is kept.
        val listIterator: MutableListIterator<StoredEvent> = result.listIterator()
        while (listIterator.hasNext()) {
            val event = listIterator.next()
            // Events without metadata rows stay in the list as they are.
            if (!eventMetadataMap.containsKey(event.id)) {
                continue
            }
            val builder = event.loggedEvent.toBuilder()
            for (metadata in eventMetadataMap[event.id]!!) {
                builder.addMetadata(
                    metadata.name,
                    metadata.value
                )
            }
            // Keeps the same id and transport target and swaps in the logged event rebuilt with
            // metadata.
            val updatedEvent = StoredEvent(
                event.id,
                event.target,
                builder.build()
            )
            listIterator.set(updatedEvent)
        }
        return result
    }

    override fun b(value: V_2) {
        // The observer is handed the stored value, not the incoming one
        when (kind) {
            // Kind 6 forwards the camera state. Any other kind forwards the recorder state. Both
            // go to the observer held in argument.
            6 -> {
                val state = target as CameraStateValue
                (argument as U_2).b(state)
            }
            else -> {
                val state = target as RecorderStateValue
                (argument as U_2).b(state)
            }
        }
    }

    /**
     * Switches bottom-navigation destinations. The menu item id is used directly as the navigation
     * destination id, with no arguments and no options.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        Log.i("navBarTAG", "setOnItemSelectedListener: ")
        Log.d("item", "initAppBarOne: $item")
        // Tapping the item that is already selected does nothing and returns false, so the same
        // destination is not pushed again.
        if (item.itemId == (target as MainActivity).selectedNavItemId) {
            return false
        }
        // The new selection is recorded before navigating, so the next tap on this item is seen as
        // a repeat. Returning true lets the bar show the item as selected.
        target.selectedNavItemId = item.itemId
        (argument as NavigationController).navigate(
            item.itemId,
            null,
            null
        )
        return true
    }


    /**
     * Chooses the renderer input format for a new stream. YUV is used only when the camera
     * supports it and the stream asks for it; otherwise the default format is used.
     */
    override fun onStreamInfo(info: StreamInfo) {
        val fVar = target as RenderController
        val dynamicRange = if ((argument as SurfaceRequestHandle).camera.supportsYuv() && info.yuvRequested) {
            InputFormat.YUV
        } else InputFormat.DEFAULT
        val renderer = fVar.renderer
        Checks.checkState(true, renderer.name)
        // The renderer must already have an output surface; checkNotNull throws if it does not.
        Checks.checkNotNull(renderer.outputSurface)
        // The config is reapplied only when the format actually changes, so repeated stream info
        // with the same format causes no reconfiguration.
        if (renderer.inputFormat != dynamicRange) {
            renderer.inputFormat = dynamicRange
            renderer.applyConfig(renderer.pendingConfig)
        }
    }

    override fun e() {
        // Returns early when the fragment is not added or is detached, so its binding and activity
        // are not touched once it has left the screen.
        if (!(target as NewSplashScreen).isAdded || target.isDetached) return
        val progressBar1 = target.binding.progressBar as ProgressBar
        progressBar1.visibility = View.VISIBLE
        val activity = argument as FragmentActivity
        // The ad unit string is read from resources with "splash" as its format argument.
        val string = (argument as MainActivity).resources.getString(
            R.string.test_native_ad_splash,
            "splash"
        )
        InterstitialAds.load(activity, string)
        // The extra splash task is posted only for non-premium users. continueSplash below runs in
        // every case that passes the first check.
        if (!PremiumState.isPremium) {
            AdConfig2.postOnMainThread(SplashTask(target, 4))
        }
        target.continueSplash()

    }

    /**
     * Runs as a critical section of the synchronization guard and returns null for both kinds.
     */
    override  fun execute(): Any? = when (kind) {
        22 -> {
            ((target as EventUploader).eventStore as SqlEventStore).let {
                val ids = argument as Iterable<StoredEvent>
                // With an empty iterable no statement is compiled, so no DELETE with an empty id
                // list is sent.
                if (ids.iterator().hasNext()) {
                    // Deletes every given event by _id in a single statement, building the id list
                    // with toInClause.
                    val sql = "DELETE FROM " + "events" + " WHERE " + "_id" + " in " + SqlEventStore.toInClause(ids)
                    it.openDatabase().compileStatement(sql).execute()
                }
            }
            null
        }
        else -> {
            (target as EventUploader).let { helper ->
                (argument as HashMap<String, Int>).entries.forEach {
                    val databaseEventId = it.value.toLong()
                    (helper.droppedEventCounter as SqlEventStore).recordDroppedEvent(
                        databaseEventId,
                        DropReason.INVALID_PAYLOD,
                        it.key
                    )
                }
            }
            null
        }
    }



    /**
     * Starts the work behind a callback-to-future adapter. The returned string only labels the
     * future for debugging. The completer passed in is what finally resolves the future.
     */
    override fun attachCompleter(completer: Completer<Any?>): Any {
        return when (kind) {
            5 -> {
                val camera = target as CameraRuntime
                // The start time is taken before posting, so the time spent waiting in the
                // executor queue is included in what InitRunnable receives.
                val startTime = SystemClock.elapsedRealtime()
                val context = argument as Context
                camera.executor.execute(
                    InitRunnable(
                        camera,
                        context,
                        camera.executor,
                        1,
                        completer,
                        startTime
                    )
                )
                "CameraX initInternal"
            }
            7 -> {
                // The completer is only stored here. Other code that holds the same
                // AtomicReference completes the future later.
                val request = target as SurfaceRequestHandle
                (argument as AtomicReference<Any>).set(completer)
                "SurfaceRequest-surface-recreation(${request.hashCode()})"
            }
            20 -> {
                val holder = target as CameraProviderHolder
                val cameraX = argument as CameraRuntime
                // The chain is built under the holder's lock. It waits for the holder's init
                // future, then runs the camera runtime step, then hands the outcome to the
                // completer through the listener.
                synchronized(holder.lock) {
                    val initialized = FutureTransforms.transformAsync(
                        ChainedFuture.from(holder.initFuture),
                        AsyncAdapter(
                            IndexedFunction(cameraX, 7),
                            24
                        ),
                        CameraExecutors.directExecutor()
                    )
                    // With the direct executor, the listener runs on whichever thread completes
                    // the chained future.
                    initialized.addListener(
                        CallbackRunnable(
                            0,
                            initialized,
                            IndexedCallback(
                                15,
                                completer,
                                cameraX
                            )
                        ),
                        CameraExecutors.directExecutor()
                    )
                }
                "ProcessCameraProvider-initializeCameraX"
            }

            else -> {
                val view = target as TextureSurfaceProvider
                Logs.debug(
                    "TextureViewImpl",
                    "Surface set on Preview."
                )
                // Gives the preview surface to the pending surface request. The result is reported
                // to the completer through CompleterConsumer.
                view.surfaceRequest.provideSurface(
                    argument as Surface,
                    CameraExecutors.directExecutor(),
                    CompleterConsumer(
                        completer,
                        3
                    )
                )
                "provideSurface[request=${view.surfaceRequest} surface=${argument as Surface}]"
            }
        }
    }

    /**
     * Cancels the job first, then runs the follow-up in argument.
     */
    override fun onCancel() {
        (target as CancellableJob).cancel()
        (argument as v0_2).run()
    }

    override fun onComplete(task: Task<Any>) {
        when(kind){
            // Kind 8 handles the in-app review request. On success it launches the review flow and
            // attaches loggers for completion and failure.
            8->{
                if (task.isSuccessful) {
                    val reviewInfo = task.result as ReviewInfo
                    // A fragment that is no longer attached has no activity, so the flow is not
                    // launched.
                    val activity = (target as PreviewQRFragment).activity ?: return
                    val flow = (argument as ReviewManager).launchReviewFlow(activity, reviewInfo)
                    flow.addOnCompleteListener(TaskLogger(6))
                    flow.addOnFailureListener(TaskLogger(5))
                } else {
                    Log.i("MyRatingTag", "showInAppRating: error")
                }

            }
            else->{
                // Other kinds handle the last known location for the form's map picker.
                val location = task.result as Location?
                val fragment = target as FormsCreateFragment
                // With no last known location, it asks for a fresh fix instead of filling the
                // form.
                if (location == null) {
                    // Requests a single update (numUpdates 1) at priority 100, which is high
                    // accuracy. The interval is 5 ms and there is no minimum gap.
                    val locationRequest = LocationRequest().apply {
                        setPriority(100)
                        setInterval(5L)
                        setFastestInterval(0L)
                        setNumUpdates(1)
                    }
                    // 0 is PackageManager.PERMISSION_GRANTED, so either fine or coarse location
                    // permission is enough to make the request.
                    if (PermissionCompat.checkSelfPermission(
                            fragment.requireContext(), "android.permission.ACCESS_FINE_LOCATION"
                        ) == 0 || PermissionCompat.checkSelfPermission(
                            fragment.requireContext(), "android.permission.ACCESS_COARSE_LOCATION"
                        ) == 0) {
                        // The request is made only when the current thread has a Looper, because
                        // the callback is delivered on that looper.
                        Looper.myLooper()?.let {
                            (fragment.lazyLauncherState.value as FusedLocationProviderClient).requestLocationUpdates(
                                locationRequest, NoOpLocationCallback(), it
                            )
                        }
                    }
                } else {
                    // With a location, it fills the latitude and longitude fields, then shows one
                    // marker and centres the map on it.
                    Log.d("location", "getCurrentLocation: $location")
                    val latLng = LatLng(location.latitude, location.longitude)
                    val bV = fragment.binding
                    val bPickerAddLocationBinding = bV.stubOne as LocationPickerBinding
                    (bPickerAddLocationBinding.first as EditText).setText(location.latitude.toString())
                    (bPickerAddLocationBinding.second as EditText).setText(location.longitude.toString())
                    (argument as GoogleMap).apply {
                        // clear removes any earlier marker, so at most one location marker is
                        // shown.
                        clear()
                        addMarker(
                            MarkerOptions()
                                .position(latLng)
                                .title("Current Location")
                        )
                        // The camera jumps to the point first, then animates to zoom level 20 on
                        // the same spot.
                        moveCamera(
                            CameraUpdateFactory.newLatLng(
                                latLng
                            )
                        )
                        animateCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                latLng, 20f
                            )
                        )
                    }
                }

            }
        }
    }

    override fun onConsumeResponse(result: BillingResult, purchaseToken: String) {
        val purchase = argument as Purchase
        // Response code 0 is BillingResponseCode.OK.
        if (result.responseCode == 0) {
            BillingClientHelper.log("Purchase consumed")
            if (BillingClientHelper.callbacks != null) {
                com.bumptech.glide.d_2.t("onPurchaseConsumed")
            }
        } else {
            // The failure message includes the debug message and the code, and the registered
            // callbacks, if any, receive CONSUME_ERROR.
            val error =
                "Failed to consume purchase: ${result.debugMessage} (code: ${result.responseCode})"
            BillingClientHelper.log(error)
            BillingClientHelper.callbacks?.onError(ErrorType.CONSUME_ERROR)
        }
    }

    /**
     * When frame analysis fails, it logs the error and releases both the bitmap and the camera
     * frame.
     */
    override fun onFailure(e: Exception) {
        Log.d("TAG", "startCameraXdbug15")
        Log.i("MyTestingTag", "startCameraX: ", e)
        (target as Bitmap).recycle()
        (argument as FrameProxy).close()

    }

    /**
     * Each map tap replaces the previous marker. The tapped point's latitude and longitude are
     * written into the two picker fields.
     */
    override fun onMapClick(it: LatLng) {
        (target as GoogleMap).apply {
            clear()
            addMarker(MarkerOptions().position(it))
        }
        val addLocationBinding = (argument as FormsCreateBinding).stubOne as LocationPickerBinding
        (addLocationBinding.first as EditText).setText(it.latitude.toString())
        (addLocationBinding.second as EditText).setText(it.longitude.toString())
    }

    /**
     * Kind 1 handles in-app product details; any other kind handles subscription details. On
     * response code 0, every returned product is appended to the shared catalog list.
     */
    override fun onProductDetailsResponse(result: BillingResult, list: List<ProductDetails>) {
        when (kind){
            1->{
                if (result.responseCode == 0) {
                    for (productDetails in list) {
                        BillingClientHelper.log("In-app product details: $productDetails")
                        ProductCatalog.productDetailsList().add(productDetails)
                    }
                } else {
                    val error =
                        "Failed to retrieve In-APP prices: ${result.debugMessage}"
                    BillingClientHelper.log(error)
                }
                (argument as CompletableDeferred<Unit>).complete(Unit)

            }
            else->{
                if (result.responseCode == 0) {
                for (productDetails in list) {
                    BillingClientHelper.log("Subscription product details: $productDetails")
                    ProductCatalog.productDetailsList().add(productDetails)
                }
            } else {
                val error =
                    "Failed to retrieve SUBS prices: ${result.debugMessage}"
                BillingClientHelper.log(error)
            }
            (argument as CompletableDeferred<Unit>).complete(Unit)

            }

        }

    }

    /**
     * The incoming value is ignored. The snapshot in argument becomes the client's cached task
     * under the client's lock, and the same snapshot is returned as a new completed task.
     */
    override fun then(obj: Any?): Task<Any> = (target as ConfigCache).let { client ->
        (argument as ConfigSnapshot).let {
            synchronized(client) {
                client.cachedTask = Tasks.forResult(it)
            }
            Tasks.forResult<Any>(it)
        }
    }

    /**
     * Builds a named version component. The name comes from target, and the value comes from
     * applying the extractor to the Context taken from the container.
     */
    override fun create(container: ComponentLookup): Any {
        val str = target as String
        val context = container.get(Context::class.java) as Context
        return NamedVersion(str, (argument as VersionExtractor).extract(context))
    }

    /**
     * Kind 27 records the fetch outcome, kind 28 starts a fetch, and any other kind runs one
     * realtime connection attempt.
     */
    override fun then(task: Task<Any>): Any? {
        var connectionFailed = true
        when (kind) {
            27 -> {
                val c = target as FetchHandler
                val date = argument as Date

                // A successful fetch stores status -1 and the fetch time. A throttled fetch stores
                // 2, any other exception stores 1, and a failed task with no exception writes
                // nothing. Each write holds the metadata lock.
                if (task.isSuccessful) {
                    val metadata = c.metadata
                    synchronized(metadata.lock) {
                        metadata.prefs.edit().putInt("last_fetch_status", -1)
                            .putLong("last_fetch_time_in_millis", date.time).apply()
                    }
                } else {
                    val exception = task.exception
                    if (exception != null) {
                        if (exception is FetchThrottledException) {
                            val metadata = c.metadata
                            synchronized(metadata.lock) {
                                metadata.prefs.edit().putInt("last_fetch_status", 2).apply()
                            }
                        } else {
                            val metadata = c.metadata
                            synchronized(metadata.lock) {
                                metadata.prefs.edit().putInt("last_fetch_status", 1).apply()
                            }
                        }
                    }
                }

                // The incoming task is returned unchanged, so the chain sees the original fetch
                // result.
                return task
            }
            28 -> {
                val result = argument as HashMap<String, Long>
                // Delegates to fetch with 0 as the middle argument and the map in argument as the
                // last.
                return (target as FetchHandler).fetch(task, 0L, result)
            }
            else -> {
                val connectionTask = argument as Task<*>
                val _this = target as RealtimeConnection
                var inputStream: InputStream? = null
                var errorStream: InputStream? = null
                var num: Int? = null
                try {
                    // A failed connection task is rethrown as IOException so it takes the same
                    // cleanup and retry path as a failure while reading.
                    if (!connectionTask.isSuccessful) {
                        throw IOException(connectionTask.exception)
                    }
                    val result = connectionTask.result as HttpURLConnection
                    _this.connection = result
                    val responseCode: Int = _this.connection.responseCode
                    // The status is kept in num before any streams are read, so later handling
                    // knows whether the server answered.
                    num = responseCode
                    inputStream = if (responseCode == 200) result.inputStream else null
                    errorStream = _this.connection.errorStream
                    // On 200 it resets retries to 8, clears the backoff, then opens the stream and
                    // listens on it.
                    if (responseCode == 200) {
                        synchronized(_this) {
                            _this.retriesRemaining = 8
                        }
                        _this.fetchMetadata.setRealtimeBackoff(0, FetchMetadata.NO_BACKOFF)
                        _this.stream = _this.openStream(_this.connection)
                        _this.stream.listen()
                    }
                    // Streams are closed and the running flag is cleared before deciding what to
                    // do next, so a new attempt can start.
                    _this.closeStreams(inputStream, errorStream)
                    synchronized(_this) {
                        _this.running = false
                    }
                    // Only a foreground connection with no status or a retryable status counts as failed
                    if (_this.inBackground || (num != null && !RealtimeConnection.isRetryable(num))) {
                        connectionFailed = false
                    }
                    if (connectionFailed) {
                        _this.recordFailure(
                            Date(
                                _this.clock.currentTimeMillis()
                            )
                        )
                    }
                    // It retries after a counted failure or after a 200 stream ends. Otherwise the
                    // status is reported as a ConfigServerException. Example: a foreground 403
                    // that isRetryable rejects is not counted as a failure, so it reaches the
                    // error path, and the message is read from the error stream.
                    if (connectionFailed || num == 200) {
                        _this.retryAfterBackoff()
                    } else {
                        var format: String = String.format(
                            "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                            num
                        )
                        if (num == 403) {
                            format = RealtimeConnection.readErrorMessage(_this.connection.errorStream)
                        }
                        _this.onConnectionError(ConfigServerException(num!!, format, 0))
                    }
                    // Clearing the connection and stream keeps the next attempt from reusing this
                    // attempt's objects.
                    _this.connection = null
                    _this.stream = null
                }
                catch (e: IOException) {
                    // In the background an I/O failure resets retries to 8; in the foreground it
                    // is logged instead. The same close, record and retry steps follow as in the
                    // normal path.
                    if (_this.inBackground) {
                        synchronized(_this) {
                            _this.retriesRemaining = 8
                        }
                    } else {
                        Log.d(
                            "FirebaseRemoteConfig",
                            "Exception connecting to real-time RC backend. Retrying the connection...",
                            e
                        )
                    }
                    _this.closeStreams(inputStream, errorStream)
                    synchronized(_this) {
                        _this.running = false
                    }
                    if (_this.inBackground || (num != null && !RealtimeConnection.isRetryable(num))) {
                        connectionFailed = false
                    }
                    if (connectionFailed) {
                        _this.recordFailure(
                            Date(
                                _this.clock.currentTimeMillis()
                            )
                        )
                    }
                    if (connectionFailed || num!! == 200) {
                        _this.retryAfterBackoff()
                    } else {
                        var format2 = String.format(
                            "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                            num
                        )
                        if (num == 403) {
                            format2 = RealtimeConnection.readErrorMessage(_this.connection.errorStream)
                        }
                        _this.onConnectionError(ConfigServerException(num!!, format2, 0))
                    }

                    _this.connection = null
                    _this.stream = null
                }
                catch (e: Throwable) {
                    _this.closeStreams(inputStream, errorStream)
                    synchronized(_this) {
                        _this.running = false
                    }
                    if (_this.inBackground || (num != null && !RealtimeConnection.isRetryable(num))) {
                        connectionFailed = false
                    }
                    if (connectionFailed) {
                        _this.recordFailure(
                            Date(
                                _this.clock.currentTimeMillis()
                            )
                        )
                    }
                    if (connectionFailed || num!! == 200) {
                        _this.retryAfterBackoff()
                    } else {
                        var format3 = String.format(
                            "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                            num
                        )
                        if (num == 403) {
                            format3 = RealtimeConnection.readErrorMessage(_this.connection.errorStream)
                        }
                        _this.onConnectionError(ConfigServerException(num!!, format3, 0))
                    }
                    throw e
                }
                // After a handled attempt, the continuation returns a completed task with a null
                // result.
                return Tasks.forResult(null)
            }
        }
    }
}
