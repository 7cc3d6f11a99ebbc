/*
 * Holds four untyped argument slots and an int kind, and on run picks one deferred call by kind
 * and casts the slots to the types that call expects. Kinds 0 and 1 apply a config and options
 * through a delegate and settle a Completer, kind 2 finishes releasing a surface, kind 3 routes an
 * event to a registered backend and reports to a callback, kind 26 persists user metadata for a
 * session, and the rest forward the slots to static helpers. Nothing checks the slots against the
 * kind, so a misplaced argument shows up only as a ClassCastException inside run.
 */
package mediation.dispatch

import backend.DefaultTransportBackend
import common.IoUtils
import core.Config
import core.SurfaceRequest
import downloads.DownloadCallback
import futures.CallbackFuture
import futures.Completer
import handlers.CompletionHandler
import images.ImageTarget
import log.Logs
import metadata.UserMetadata
import options.OptionsApplier
import persistence.MetadataJson
import persistence.MetadataStore
import scheduler.EventScheduler
import scheduling.ScheduleCallback
import store.EventStore
import tasks.TaskCallback
import transport.TransportContext
import transport.TransportEvent
import view.TextureViewImpl

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.Surface
import android.view.ViewGroup
import android.widget.ImageView

import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.a1_2
import com.applovin.impl.h2_2
import com.applovin.impl.l2
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.y1_2
import com.applovin.impl.z1_2
import com.applovin.sdk.AppLovinAd
import com.google.ads.mediation.mintegral.MintegralMediationAdapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.G6_2
import com.inmobi.media.S7_2
import com.inmobi.media.f5
import com.inmobi.media.hd_2
import com.inmobi.media.id_2
import com.inmobi.media.z6_2
import com.ironsource.rr
import com.ironsource.sr
import com.ironsource.yr
import com.my.tracker.obfuscated.f0_2
import com.my.tracker.obfuscated.n0
import com.my.tracker.obfuscated.x0_2
import com.my.tracker.obfuscated.x1_2
import com.my.tracker.obfuscated.z2
import com.my.tracker.personalize.PersonalizeApiClient
import com.my.tracker.personalize.PersonalizeRequest
import com.my.tracker.personalize.PersonalizeResponse
import com.vungle.ads.internal.load.`c_2$b`
import com.vungle.ads.internal.load.`f_2$a`
import com.yandex.mobile.ads.impl.a21
import com.yandex.mobile.ads.impl.s10
import com.yandex.mobile.ads.impl.ut0

import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.concurrent.atomic.AtomicMarkableReference

import kotlin.jvm.internal.G_2

import org.json.JSONObject

/**
 * Runs one of several deferred calls; [kind] selects the call and the four
 * slots hold its arguments.
 */
class TaskDispatcher(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val kind: Int
) : Runnable {

    /**
     * Builds a kind 13 task with context in the second slot and configuration in the third, the
     * layout that branch 13 casts back before calling the adapter with configuration ahead of
     * context.
     */
    constructor(
        adapter: MintegralMediationAdapter,
        configuration: Map<*, *>,
        context: Context,
        callback: InitializationCompleteCallback
    ) : this(adapter, context, configuration, callback, 13)

    /**
     * Dispatch is a single when on kind; every value above 28, and any negative one, falls to the
     * final else branch, so an unknown kind is not rejected but has its slots cast as that
     * branch's arguments.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val config = second as Config
                val options = third as Map<*, *>
                val completer = fourth as Completer
                val updater = first as OptionsUpdater
                // Only RuntimeException is caught, so the completer gets null on success or that
                // exception; any other throwable escapes run and leaves the completer unset.
                try {
                    updater.delegate.update(config, options)
                    completer.set(null)
                } catch (
                    e: RuntimeException) {
                    completer.setException(e)
                }
            }

            // Same flow as kind 0, except the delegate comes from an OptionsApplier in the first
            // slot.
            1 -> {
                val config = second as Config
                val options = third as Map<*, *>
                val completer = fourth as Completer
                val applier = first as OptionsApplier
                try {
                    applier.delegate.update(config, options)
                    completer.set(null)
                } catch (e: RuntimeException) {
                    completer.setException(e)
                }
            }

            2 -> {
                val provider = first as TextureViewImpl
                Logs.debug("TextureViewImpl", "Safe to release surface.")

                // The not-in-use listener is cleared right after it is called, so it fires at most
                // once and a later release with no new listener skips this step.
                provider.surfaceNotInUseListener?.let {
                    it.onSurfaceNotInUse()
                    provider.surfaceNotInUseListener = null
                }
                (second as Surface).release()

                // Identity checks clear the pending future and request only if they are still the
                // ones captured in this task; a newer future or request set on the provider since
                // then is left in place.
                if (provider.surfaceReleaseFuture === third as CallbackFuture?) {
                    provider.surfaceReleaseFuture = null
                }

                if (provider.surfaceRequest === fourth as SurfaceRequest?) {
                    provider.surfaceRequest = null
                }
            }

            3 -> {
                val transportContext = second as TransportContext
                val backendName = transportContext.backendName
                val callback = third as ScheduleCallback
                val event = fourth as TransportEvent
                val scheduler = first as EventScheduler
                val logger = EventScheduler.LOGGER

                try {
                    // A null lookup means no backend is registered under the context's name; the
                    // callback then receives an IllegalArgumentException and nothing is stored.
                    val backend = scheduler.backendRegistry.get(backendName)

                    when (backend) {
                        null -> {
                            val errorMessage =
                                "Transport backend '" + backendName + "' is not registered"
                            logger.warning(errorMessage)
                            callback.onSchedule(IllegalArgumentException(errorMessage))
                        }
                        else -> {
                            // The backend decorates the event before storage; the store write runs
                            // as a TaskCallback of kind 6 inside the guard's critical section, and
                            // the callback gets null only after that section returns.
                            val decorated = (backend as DefaultTransportBackend).decorate(event)
                            val guard = scheduler.guard
                            val criticalSection = TaskCallback(6, scheduler, transportContext, decorated)
                            (guard as EventStore).runCriticalSection(criticalSection)
                            callback.onSchedule(null)
                        }
                    }
                } catch (
                    ex: Exception) {
                    // Any Exception from the lookup, decoration or critical section is logged by
                    // its message and handed to the callback instead of propagating out of run.
                    logger.warning("Error scheduling event " + ex.message)
                    callback.onSchedule(ex)

                }
            }
            // From here each kind except 26 passes the slots to a static helper with no logic of
            // its own; the slots go in their stored order except for kinds 6 and 13.
            4 -> a1_2.b(
                first as a1_2,
                second as com.applovin.impl.adview.a_2,
                third as Activity,
                fourth as String
            )
            5 -> com.applovin.impl.h_2.a(
                first as com.applovin.impl.h_2,
                second as com.applovin.impl.h_2.b_2,
                third as String,
                fourth as String
            )
            // The slots are reordered for this helper: first, then third, then fourth, then
            // second.
            6 -> h2_2.c(
                first as h2_2,
                third as Context,
                fourth as AppLovinFullscreenAdViewObserver,
                second as ViewGroup
            )
            7 -> l2.r(
                first as AppLovinAdViewEventListener,
                second as AppLovinAd,
                third as AppLovinAdView,
                fourth as AppLovinAdViewDisplayErrorCode
            )
            8 -> MaxFullscreenAdImpl.j(
                first as MaxFullscreenAdImpl,
                second as Activity,
                third as Context,
                fourth as com.applovin.impl.mediation.d_2.b_2
            )
            9 -> MaxFullscreenAdImpl.c(
                first as MaxFullscreenAdImpl,
                second as String,
                third as String,
                fourth as Activity
            )
            10 -> com.applovin.impl.sdk.c_2.b(
                first as com.applovin.impl.sdk.c_2,
                second as File,
                third as com.applovin.impl.sdk.c_2.c_3,
                fourth as com.applovin.impl.sdk.c_2.a_2
            )
            11 -> ImageViewUtils.c(
                first as String,
                second as com.applovin.impl.sdk.j_2,
                third as ImageView,
                fourth as Uri
            )
            12 -> z1_2.a(
                first as z1_2,
                second as String,
                third as y1_2,
                fourth as JSONObject
            )
            // Matches the secondary constructor's layout: the map comes from the third slot and
            // the context from the second.
            13 -> MintegralMediationAdapter.a(
                first as MintegralMediationAdapter,
                third as Map<*, *>,
                second as Context,
                fourth as InitializationCompleteCallback
            )
            // Both the first and the fourth slot must hold a Context.
            14 -> yr.b(
                first as Context,
                second as rr,
                third as sr,
                fourth as Context
            )
            15 -> n0.h(
                first as ArrayList<*>,
                second as String,
                third as n0.b_2,
                fourth as Context
            )
            16 -> x0_2.b(
                first as Context,
                second as z2,
                third as f0_2,
                fourth as x1_2
            )
            // Kinds 17 and 18 share the client, listener and request slots and differ only in the
            // fourth, a String here and a PersonalizeResponse in kind 18.
            17 -> PersonalizeApiClient.a(
                this.first as PersonalizeApiClient,
                this.second as PersonalizeApiClient.OnCompleteListener,
                this.third as PersonalizeRequest,
                this.fourth as String
            )
            18 -> PersonalizeApiClient.c(
                this.first as PersonalizeApiClient,
                this.second as PersonalizeApiClient.OnCompleteListener,
                this.third as PersonalizeRequest,
                this.fourth as PersonalizeResponse
            )
            19 -> com.vungle.ads.internal.o_2.a(
                first as Context,
                second as String,
                third as com.vungle.ads.internal.o_2,
                fourth as CompletionHandler
            )
            20 -> `c_2$b`.a(
                first as File,
                second as `c_2$b`,
                third as com.vungle.ads.internal.downloader.i_2,
                fourth as com.vungle.ads.internal.load.c_2
            )
            // Kinds 21 and 22 both expect a DownloadCallback in the third slot and a File in the
            // fourth.
            21 -> `f_2$a`.b(
                first as File,
                second as File,
                third as DownloadCallback,
                fourth as File
            )
            22 -> `f_2$a`.a(
                first as com.vungle.ads.internal.downloader.a_2,
                second as com.vungle.ads.internal.downloader.i_2,
                third as DownloadCallback,
                fourth as File
            )
            23 -> a21.b(first as Context, second as ut0, third as a21.a_2, fourth as a21)
            // Kinds 24 and 25 share their first three slots; the fourth is an ImageView here and
            // an ImageTarget in kind 25.
            24 -> s10.d(
                first as G_2,
                second as s10,
                third as String,
                fourth as ImageView
            )
            25 -> s10.e(
                first as G_2,
                second as s10,
                third as String,
                fourth as ImageTarget
            )
            26 -> {
                val userMetadata = first as UserMetadata
                // The user id is read from the AtomicMarkableReference without its mark; a null id
                // skips the user-data file, while the key-value and entry writes below still run.
                val userId = (userMetadata.userIdRef as AtomicMarkableReference<*>).reference as String?
                val sessionId = second as String
                val store = userMetadata.metaDataStore as MetadataStore
                // Writes the current user id to the session's "user-data" file when one is set
                if (userId != null) {
                    // The reference is read again rather than reusing userId, so the file gets
                    // whatever id is current at this point, which can differ from the one that
                    // passed the null check if another thread changed it in between.
                    val currentUserId =
                        (userMetadata.userIdRef as AtomicMarkableReference<*>).reference as String?
                    val file = store.fileStore.getSessionFile(sessionId, "user-data")
                    // The writer starts null so the finally block can hand closeOrLog whatever was
                    // opened, including nothing when creating the stream fails first.
                    var writer: BufferedWriter? = null
                    try {
                        val json: JSONObject = MetadataJson()
                        json.put("userId", currentUserId)
                        val content = json.toString()
                        // Text is encoded with the store's CHARSET, and flush pushes the buffered
                        // JSON to the file before the finally block closes it.
                        writer = BufferedWriter(OutputStreamWriter(FileOutputStream(file), MetadataStore.CHARSET))
                        writer.write(content)
                        writer.flush()
                    } catch (e: Exception) {
                        Log.w("FirebaseCrashlytics", "Error serializing user metadata.", e)
                    } finally {
                        IoUtils.closeOrLog(writer, "Failed to close user metadata file.")
                    }
                }
                val keyValues = third as Map<*, *>
                // An empty map or list skips its write entirely; each write uses the same session
                // id as the user-data file.
                if (!keyValues.isEmpty()) {
                    store.writeKeyValues(sessionId, keyValues, false)
                }
                val entries = fourth as List<*>
                if (!entries.isEmpty()) {
                    store.writeEntries(sessionId, entries)
                }
            }
            27 -> G6_2.a(
                first as G6_2,
                second as Context,
                third as String,
                fourth as z6_2
            )
            28 -> S7_2.a(first as String, second as S7_2, third as JSONObject, fourth as String)
            else -> hd_2.b(first as com.inmobi.media.h_2, second as AdConfig, third as id_2, fourth as f5)
        }
    }
}
