/*
 * Gathers fourteen interfaces into one class, whose kind picks the set that construct() builds.
 * String log callbacks and ad lifecycle callbacks go straight to BitmapUtils. The factory methods
 * return fixed objects: an AdItem per request, an AdLoaderFactory, a stream loader adapter, and a
 * codec adapter chosen by SDK level. decodeChunks reads characters from a ChunkReader, turns them
 * into 6-bit values and packs every four into up to three characters with encodeBase64Chunk, then
 * flushes or rewinds the tail against the reader's ChunkBounds. The companion adds retry rules for
 * load errors, a subtitle MIME check and list lookups on BillingHelper.
 */
package app.ads3

import loaders.LoaderFactory
import loaders.QrGenerator
import loaders.ResourceKey
import loaders.StreamLoader
import loaders.StreamLoaderAdapter
import templating.TemplateProvider
import chunks.ChunkBounds
import chunks.ChunkDecoder
import chunks.ChunkReader
import media.ParserException
import media.TrackTypes
import adapters.ProxyAdapter
import androidx.media3.common.Format
import app.callbacks2.BillingHelper
import app.content.AdItem
import app.content.AdRequest
import app.content.AdRequestFactory
import app.content.DispatchHelper
import app.swipe.draw.SwipeDrawHelper
import applyTemplate.AppPreferences
import android.os.SystemClock
import binding.ObjectFactory
import config.ConfigHolder
import mediautil.Assertions
import mediautil.Util
import com.google.android.gms.ads.nativead.NativeAd
import com.tapjoy.TJActionRequest
import retry.RetryPolicy
import datasource.ContentLoadException
import datasource.InvalidResponseCodeException
import datasource.PlaybackException
import sets.ObjectSet
import sets.SetProvider
import bitmaps.BitmapUtils
import caching.LruCache2
import templates.TemplateResult
import codec.CodecAdapter
import codec.CodecAdapterFactory
import codec.CodecAdapterParams
import listeners.ClosableListener
import advertisement.nativead.NativeAdSettings
import adloader.AdLoaderFactory
import adloader.AdLoaderOptions
import showDiscardDialog.LanguageSettingBinding
import loading.LoadException
import actions.ActionListener
import events.EventSink
import tracking.StateTracker
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

class AdEventBridge(val kind: Int) : LoaderFactory, ObjectFactory, NativeAdSettings, TemplateProvider, ChunkDecoder, AdRequestFactory, TJActionRequest, ActionListener, EventSink, com.hbb20.c_2, SetProvider,
    CodecAdapterFactory, ClosableListener, StateTracker {

    /**
     * The config argument is never read; kind is fixed at 15, so construct() on such an instance
     * yields an ObjectSet.
     */
    constructor(config: ConfigHolder) : this(15)

    /**
     * Only kind 21 yields an insertion-ordered LinkedHashSet; every other kind yields
     * ObjectSet(true).
     */
    override fun construct(): Any = when (kind) {
        21 -> java.util.LinkedHashSet<Any>()
        else -> ObjectSet(true)
    }

    /**
     * Returns null for every template id, so callers never receive a template from here.
     */
    override fun get(templateId: String): TemplateResult? = null

    /**
     * Each string callback from here on passes its argument unchanged to the BitmapUtils method of
     * the same name, with no filtering or formatting.
     */
    override fun onEvent(message: String) {
        BitmapUtils.onEvent(message)
    }

    override fun onTrace(message: String) {
        BitmapUtils.onTrace(message)
    }

    override fun onLog(message: String) {
        BitmapUtils.onLog(message)
    }

    override fun onInfo(data: String) {
        BitmapUtils.onInfo(data)
    }

    override fun onDetail(detail: String) {
        BitmapUtils.onDetail(detail)
    }

    override fun onNotice(notice: String) {
        BitmapUtils.onNotice(notice)
    }

    override fun onStatus(message: String) {
        BitmapUtils.onStatus(message)
    }

    override fun onFailure(error: String) {
        BitmapUtils.onFailure(error)
    }

    override fun onDebug(debug: String) {
        BitmapUtils.onDebug(debug)
    }

    override fun onWarning(data: String) {
        BitmapUtils.onWarning(data)
    }

    /**
     * The ad callbacks drop the NativeAd passed in and call the argument-less BitmapUtils method
     * of the same name.
     */
    override fun onAdOpened(adId: NativeAd) {
        BitmapUtils.onAdOpened()
    }

    override fun onAdClosed(adId: NativeAd) {
        BitmapUtils.onAdClosed()
    }

    override fun onAdLeftApplication(adId: NativeAd) {
        BitmapUtils.onAdLeftApplication()
    }

    override fun onAdRefreshed(adId: NativeAd) {
        BitmapUtils.onAdRefreshed()
    }

    override fun onAdShown(adId: NativeAd) {
        BitmapUtils.onAdShown()
    }

    override fun onAdDismissed(adId: NativeAd) {
        BitmapUtils.onAdDismissed()
    }

    override fun onAdFailed(adId: NativeAd) {
        BitmapUtils.onAdFailed()
    }

    override fun onAdClicked(adId: NativeAd) {
        BitmapUtils.onAdClicked()
    }

    override fun onAdExpired(adId: NativeAd) {
        BitmapUtils.onAdExpired()
    }

    override fun onAdCompleted(adId: NativeAd) {
        BitmapUtils.onAdCompleted()
    }

    /**
     * Identity: returns the same reference, null included.
     */
    override fun transform(obj: Any?): Any? = obj

    override fun createService(container: LanguageSettingBinding): Any {
        val options = container.get(AdLoaderOptions::class.java)
        return AdLoaderFactory(0)
    }

    override fun createRequest(request: AdRequest): Any {
        return AdItem(request)
    }

    /**
     * Arrays of up to 1024 entries come back as the same array; longer ones become a new 1024-slot
     * array.
     */
    override fun trimStackTrace(elements: Array<StackTraceElement?>): Array<StackTraceElement?> {
        return when {
            elements.size <= 1024 -> elements
            else -> {
                // Keep the first and last 512 frames
                val result = arrayOfNulls<StackTraceElement>(1024)
                System.arraycopy(elements, 0, result, 0, 512)
                // The source start is size - 512, so for 1500 frames indices 988..1499 fill slots
                // 512..1023, and frames 512..987 are dropped.
                System.arraycopy(elements, elements.size - 512, result, 512, 512)
                result
            }
        }
    }

    /**
     * Milliseconds since boot, deep sleep included, from the Android clock.
     */
    override fun getElapsedRealtime(): Long = SystemClock.elapsedRealtime()

    /**
     * Code 7 maps to 6; every other code, zero and negatives included, maps to 3.
     */
    fun mapCode(code: Int): Int = if (code == 7) 6 else 3

    /**
     * reader.output must be a StringBuilder, or the cast throws ClassCastException. Characters are
     * read while hasMore() holds, and every exit from the flush step resets reader.state to 0 in
     * the finally block.
     */
    override fun decodeChunks(reader: ChunkReader) {
        val b64Buffer = StringBuilder()
        val encoded = reader.input
        val output = reader.output as StringBuilder
        while (reader.hasMore()) {
            val ch = reader.readNext()
            // Characters 32..63 keep their code as the value, and 64..94 map to 0..30, so '@'
            // becomes 0 and '^' becomes 30. Any other character is reported to AppPreferences and
            // ends decoding with an exception.
            when (ch) {
                in 32..63 -> b64Buffer.append(ch.toChar())
                in 64..94 -> b64Buffer.append((ch - 64).toChar())
                else -> {
                    AppPreferences.reportInvalidChar(ch.toChar())
                    throw NullPointerException()
                }
            }
            // The position moves past the character before the group check, so countAvailable
            // measures from the next unread index.
            reader.position++
            if (b64Buffer.length >= 4) {
                // Each full group of four values becomes up to three output characters and is then
                // removed from the buffer.
                output.append(encodeBase64Chunk(b64Buffer))
                b64Buffer.delete(0, 4)
                val available = AppPreferences.countAvailable(encoded, reader.position, 4)
                // Reading stops at the first group boundary where fewer than four characters
                // remain, which leaves the tail for the flush below.
                if (available != 4) {
                    reader.state = 0
                    break
                }
            }
        }
        // A 0x1F marker value is appended, so the buffer length is one more than the number of
        // leftover values: a length of 1 means no leftovers, and 4 means three.
        b64Buffer.append('\u001F')
        // Flush the remaining values, or step back when they don't fit
        try {
            val remaining = b64Buffer.length
            if (remaining == 0) return
            // With no leftovers, the reader is aligned to the output length. If more input remains
            // than the bounds have room for, one extra slot is requested and the room is measured
            // again. Decoding ends here once the input fits and at most two slots are free.
            if (remaining == 1) {
                reader.skipTo(output.length)
                var freeSlots = (reader.bounds as ChunkBounds).limit - output.length
                val available2 = encoded.length - reader.offset - reader.position
                if (available2 > freeSlots) {
                    reader.skipTo(output.length + 1)
                    freeSlots = (reader.bounds as ChunkBounds).limit - output.length
                }
                if (available2 <= freeSlots && freeSlots <= 2) return
            }
            // The group loop leaves at most three values, so with the marker the length stays
            // within 4.
            if (remaining > 4) throw IllegalStateException("Count must not exceed 4")
            val emitCount = remaining - 1
            // The marker is packed together with the leftovers: one value v gives (v shl 18) + (31
            // shl 12), which becomes two characters.
            val b64Result = encodeBase64Chunk(b64Buffer)
            // A tail of one or two values at the end of input is replayed, unless the bounds show
            // at least three free slots once room for it is requested. Replaying drops the bounds
            // and moves the position back by emitCount, so those values are read again.
            var replay = !reader.hasMore() && emitCount <= 2
            if (emitCount <= 2) {
                reader.skipTo(output.length + emitCount)
                val freeSlots2 = (reader.bounds as ChunkBounds).limit - output.length
                if (freeSlots2 >= 3) {
                    replay = false
                    reader.skipTo(output.length + b64Result.length)
                }
            }
            if (replay) {
                reader.bounds = null
                reader.position -= emitCount
            } else {
                output.append(b64Result)
            }
        } finally {
            reader.state = 0
        }
    }

    /**
     * SDK levels below 23 and levels 23 through 30 both use DispatchHelper(24); only 31 and above
     * log the track type and use a ProxyAdapter for it.
     */
    override fun createCodecAdapter(params: CodecAdapterParams): CodecAdapter {
        val sdkVer = Util.sdkInt
        return if (sdkVer < 23) {
            DispatchHelper(24).createCodecAdapter(params)
        } else if (sdkVer >= 31) {
            val trackType = TrackTypes.getTrackType(params.format.sampleMimeType)
            Assertions.log(
                "DMCodecAdapterFactory",
                "Creating an asynchronous MediaCodec adapter for track type " + Util.getTrackTypeString(trackType)
            )
            ProxyAdapter(trackType).createCodecAdapter(params)
        } else {
            DispatchHelper(24).createCodecAdapter(params)
        }
    }

    /**
     * Wraps a loader that the factory builds for ResourceKey models and InputStream data.
     */
    override fun createStreamLoader(factory: QrGenerator): StreamLoader =
        StreamLoaderAdapter(factory.build(ResourceKey::class.java, InputStream::class.java), 1)

    companion object {
        fun getPrimaryList(): List<Any?> {
            // The value is cast without a check, so it must already hold a List; a null value
            // throws on the non-null cast.
            return BillingHelper.primaryList.value as List<Any?>
        }

        fun getSecondaryList(): List<Any?> {
            return BillingHelper.secondaryList.value as List<Any?>
        }

        // Packs up to four 6-bit values into 24 bits, the first value in the top bits, and returns
        // the bytes high first. One value gives 1 character, two give 2, and three or four give 3.
        // For example, 32,32,32,32 combine to 8521760 and yield the characters 130, 8, 32.
        fun encodeBase64Chunk(builder: StringBuilder): String {
            val n = builder.length
            check(n != 0) { "StringBuilder must not be empty" }
            val combined = (builder[0].code shl 18) +
                    ((if (n >= 2) builder[1].code else 0) shl 12) +
                    ((if (n >= 3) builder[2].code else 0) shl 6) +
                    (if (n >= 4) builder[3].code else 0)
            val a = (combined shr 16 and 255).toChar()
            val b = (combined shr 8 and 255).toChar()
            val c = (combined and 255).toChar()
            val result = StringBuilder(3)
            result.append(a)
            if (n >= 2) result.append(b)
            if (n >= 3) result.append(c)
            return result.toString()
        }

        fun getRetryPolicy(helper: SwipeDrawHelper, errorInfo: LruCache2): RetryPolicy? {
            // Only an InvalidResponseCodeException with HTTP status 403, 404, 410, 416, 500 or 503
            // can yield a policy; every other error gives null.
            val error = errorInfo.exception as? IOException ?: return null
            if (error is InvalidResponseCodeException) {
                when (error.responseCode) {
                    403, 404, 410, 416, 500, 503 -> {
                        // The policy also needs helper.x to exceed helper.y by at least 2: x 5 and
                        // y 3 give RetryPolicy(2, 60000), while x 4 and y 3 give null.
                        return if (helper.x - helper.y > 1) {
                            RetryPolicy(2, 60000L)
                        } else {
                            null
                        }
                    }
                    else -> {
                        return null
                    }
                }
            }
            return null
        }

        fun getRetryDelayMs(errorInfo: LruCache2): Long {
            // Parser, missing-file, ContentLoadException and LoadException errors skip the delay
            // and return the fixed negative constant at the end.
            var error: Throwable? = errorInfo.exception as IOException?
            if (error !is ParserException && error !is FileNotFoundException &&
                error !is ContentLoadException && error !is LoadException
            ) {
                // A reason code of 2008 anywhere in the cause chain disables the retry
                while (true) {
                    if (error == null) {
                        // The delay grows by 1000 ms for each earlier error and is capped at 5000:
                        // errorCount 3 gives 2000, and errorCount 10 gives 5000.
                        return Math.min((errorInfo.errorCount - 1) * 1000, 5000).toLong()
                    }
                    if (error is PlaybackException && error.reason == 2008) {
                        break
                    }
                    // Walks up the cause chain until it finds a matching PlaybackException or
                    // reaches the end of the chain.
                    error = error.cause
                }
            }
            return -9223372036854775807L
        }

        // An exact, case-sensitive match against eight subtitle MIME types; a null sampleMimeType
        // gives false.
        fun isSubtitleMimeType(format: Format): Boolean {
            val mimeType = format.sampleMimeType
            return mimeType == "text/x-ssa" || mimeType == "text/vtt" || mimeType == "application/x-mp4-vtt" || mimeType == "application/x-subrip" || mimeType == "application/x-quicktime-tx3g" || mimeType == "application/pgs" || mimeType == "application/dvbsubs" || mimeType == "application/ttml+xml"
        }
    }
}
