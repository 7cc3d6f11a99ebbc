/*
 * Serves as one callback object for several unrelated interfaces, with the constructor's kind
 * number choosing what the branching methods do. Native ad loads go into a slot of NativeAdHelper
 * or AdsHolder, component creation goes to one of three TransportRegistrar factories, and
 * isEnabled answers true for a single kind. The other methods ignore kind: they release held
 * resources, encode crash reports to bytes, rebuild track group lists from bundles and parse JSON
 * through a shared parser.
 */
package app.ads

import ads.AdsHolder
import advertisement.nativead.NativeAdHelper
import android.os.Bundle
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.components.ComponentContainer as ComponentProvider
import com.google.firebase.components.ComponentFactory
import divs.DivValue
import divs.DivValueParser
import expressions.ParsingEnvironment
import media.ResourceHolder
import media.TrackGroupList
import mediautil.BundleListUtil
import mediautil.Consumer
import org.json.JSONException
import org.json.JSONObject
import parsing.ParserComponent
import playback.BundleCreator
import playback.Bundleable
import playback.TrackGroup
import reports.CrashReport
import transport.PayloadTransformer
import java.nio.charset.Charset

/** Callback shared by several components; [kind] selects the behaviour. */
class NativeAdCallback(@JvmField val kind: Int) :
    ComponentFactory<Any?>,
    NativeAd.OnNativeAdLoadedListener,
    Consumer,
    BundleCreator,
    PayloadTransformer {

    /**
     * Any object that is not a ResourceHolder fails the cast before anything is released.
     */
    override fun accept(o: Any?) {
        (o as ResourceHolder).resource.release()
    }

    override fun apply(o: Any?): Any? {
        val report = o as CrashReport
        // Encodes the report to a string with the ReportJsonTransform encoder, then returns that
        // string's UTF-8 bytes.
        return ReportJsonTransform.encoder.encode(report).toByteArray(Charset.forName("UTF-8"))
    }

    fun isEnabled(): Boolean {
        // Only kind 25 returns true; every other kind returns false.
        return when (kind) {
            25 -> true
            else -> false
        }
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        val parcelableArrayList = bundle.getParcelableArrayList<Bundle>(TrackGroupList.KEY_GROUPS)
        // A bundle without the groups list yields an empty TrackGroupList rather than null;
        // otherwise each stored bundle is turned back into a TrackGroup through its CREATOR and
        // passed as varargs.
        return if (parcelableArrayList == null) {
            TrackGroupList()
        } else {
            TrackGroupList(
                *(BundleListUtil.fromBundleList(TrackGroup.CREATOR, parcelableArrayList) as List<TrackGroup>).toTypedArray(),
            )
        }
    }

    override fun onNativeAdLoaded(ad: NativeAd) {
        // Kinds 10 to 21 each store the ad in their own NativeAdHelper field and clear that slot's
        // loading flag; any other kind stores it in AdsHolder.nativeAd and clears no flag.
        // Example: kind 15 sets languageNativeAd and sets languageLoading to false.
        when (kind) {
            10 -> {
                NativeAdHelper.detectedCodeNativeAd = ad
                NativeAdHelper.detectedCodeLoading = false
            }

            11 -> {
                NativeAdHelper.scanResultNativeAd = ad
                NativeAdHelper.scanResultLoading = false
            }

            12 -> {
                NativeAdHelper.extraNativeAdH = ad
                NativeAdHelper.extraFlagT = false
            }

            13 -> {
                NativeAdHelper.extraNativeAdL = ad
                NativeAdHelper.extraFlagX = false
            }

            14 -> {
                NativeAdHelper.featureThreeNativeAd = ad
                NativeAdHelper.featureThreeLoading = false
            }

            15 -> {
                NativeAdHelper.languageNativeAd = ad
                NativeAdHelper.languageLoading = false
            }

            16 -> {
                NativeAdHelper.genericNativeAd = ad
                NativeAdHelper.genericLoading = false
            }

            17 -> {
                NativeAdHelper.pasteOnImageNativeAd = ad
                NativeAdHelper.pasteOnImageLoading = false
            }

            18 -> {
                NativeAdHelper.featureTwoNativeAd = ad
                NativeAdHelper.featureTwoLoading = false
            }

            19 -> {
                NativeAdHelper.featureOneNativeAd = ad
                NativeAdHelper.featureOneLoading = false
            }

            20 -> {
                NativeAdHelper.extraNativeAdK = ad
                NativeAdHelper.extraFlagW = false
            }

            21 -> {
                NativeAdHelper.fullScreenNativeAd = ad
                NativeAdHelper.fullScreenLoading = false
            }

            else -> AdsHolder.nativeAd = ad
        }
    }

    override fun create(container: ComponentProvider): Any? {
        // Kind 27 uses TransportRegistrar.c and kind 28 uses b; every other kind falls back to a,
        // so an unexpected kind still returns a component.
        return when (kind) {
            27 -> TransportRegistrar.c(container)
            28 -> TransportRegistrar.b(container)
            else -> TransportRegistrar.a(container)
        }
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun parseAdFromJson(env: ParsingEnvironment, json: JSONObject): DivValue {
            // Deserializes with the value parser held by the shared ParserComponent instance, and
            // any JSONException it throws reaches the caller.
            return (ParserComponent.instance.valueParser.value as DivValueParser).deserialize(env, json)
        }
    }
}
