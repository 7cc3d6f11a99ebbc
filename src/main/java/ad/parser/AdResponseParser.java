/*
 * Turns server ad responses into response objects in one of two modes, chosen by the constructor's
 * format. Format 0 builds an AdResponse from either a VAST XML document or a JSON payload; any
 * other value builds a BannerResponse holding a standard HTML banner. parseResponse handles raw
 * text: it detects VAST by the leading tag, or else unwraps the JSON and picks the section for the
 * context's ad type. It then falls back to mediation, queues an additionalData redirect onto the
 * settings, or hands the first banner to a banner parser, while parseBanner takes a single banner
 * object directly. The mraidJs field is shared state: parseResponse overwrites it from each JSON
 * response and the banner parsers inject it into HTML sources, so a standard banner parsed before
 * any JSON response gets no script. Failures reach the TaggedAction as error codes, and validation
 * problems are also sent as ErrorMessage reports.
 */
package ad.parser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import androidx.camera.core.impl.b0_2;
import base.MarkupAdParser;
import app.util2.DivUtils;
import app.session.BindingHolder;
import app.session.TaggedAction;
import logging.AdLog;
import media.ImageData;
import mediation.MediationAd;
import parsing.BaseParser;
import report.ErrorMessage;
import stats.ActivityTracker;
import util.MailTextBuilder;
import viewability.OmDataParser;
import waterfall.PopupMenuWrapper;

/**
 * Implements both the single-banner and raw-response entry points; which branch each method takes
 * is fixed by format for the lifetime of the instance.
 */
public final class AdResponseParser extends MarkupAdParser implements AdResponseBuilder {
    /**
     * 0 selects the AdResponse path (VAST video or JSON ad); every other value selects the
     * standard banner path with BannerResponse.
     */
    public final int format;
    /**
     * Script text read from the "mraid.js" key of a JSON response; null until parseResponse has
     * handled one, and replaced by each later JSON response.
     */
    public String mraidJs;

    public AdResponseParser(int format) {
        this.format = format;
    }

    /**
     * Parses one banner object that is already extracted from a response. Format 0 delegates to
     * AdParser with the current mraidJs and wraps the result in an AdResponse. Other formats build
     * a BannerResponse whose hasAdditionalAds starts true and whose banner comes from
     * parseStandardBanner. A null parse result reports NO_AD to the action and returns null, so
     * callers get either a response with a banner or null.
     */
    @Override
    public final BaseResponse parseBanner(
            final JSONObject responseObj, final AdSettings settings, final AdContext context,
            final TaggedAction action, final Context ctx) {
        switch (format) {
            case 0: {
                // Built per call from the given settings and context, so no parser instance is
                // reused between banners.
                AdParser adParser = new AdParser(settings, context, ctx, 0);
                AdResult ad = adParser.parse(responseObj, mraidJs, action);
                if (ad == null) {
                    action.onAdResponse(ErrorCode.NO_AD);
                    return null;
                }
                AdResponse adResponse = new AdResponse();
                adResponse.banner = ad;
                return adResponse;
            }
            default: {
                // the banner has to fit into a section object of the requested ad type
                try {
                    JSONArray bannersArray = new JSONArray();
                    bannersArray.put(responseObj);
                    JSONObject sectionObject = new JSONObject();
                    sectionObject.put("banners", bannersArray);
                    new JSONObject().put(context.adType, sectionObject);
                } catch (Throwable throwable) {
                    // A failure while wrapping the banner in a section object reports INVALID_JSON
                    // to the action and yields null, so no partial response is returned.
                    action.onAdResponse(ErrorCode.INVALID_JSON);
                    return null;
                }
                BannerResponse bannerResponse = new BannerResponse();
                // Set before parsing, so a banner given here is always treated as allowing further
                // ads, unlike parseResponse where a settings object can switch the flag off.
                bannerResponse.hasAdditionalAds = true;
                StandardBanner standardBanner = parseStandardBanner(
                        responseObj, settings, context, action, ctx);
                if (standardBanner == null) {
                    // Null covers both an unsupported banner type and a missing source; in the
                    // source case parseStandardBanner has already reported EMPTY_SOURCE, so the
                    // action then receives NO_AD as well.
                    action.onAdResponse(ErrorCode.NO_AD);
                    return null;
                }
                bannerResponse.banner = standardBanner;
                return bannerResponse;
            }
        }
    }

    /**
     * Parses raw response text. For format 0, text that starts with "<VAST" or "<?xml" after
     * trimming is read as VAST, and anything else is unwrapped as JSON. The passed response is
     * reused when non-null and created otherwise. On several format 0 failures it is returned
     * unchanged, which may be null, while the banner path returns null on failure.
     */
    @Override
    public final BaseResponse parseResponse(
            String responseString, AdSettings settings, BaseResponse response, AdContext context,
            MarkupContext markupContext, MarkupListener markupListener,
            ArrayList loadingAdsHandlers, TaggedAction action, Context ctx) {
        switch (format) {
            case 0: {
                AdResponse adResponse = (AdResponse) response;
                // Trimmed only for detection; the XML parser reads the untrimmed text.
                String responseStr = responseString.trim();

                // Example: "  <?xml ..." trims to a string starting with "<?xml" and takes the
                // VAST path even if the root element is not VAST; in that case no VideoBanner is
                // found and NO_VAST is reported.
                boolean vastCheck = responseStr.startsWith("<VAST") ||
                        responseStr.startsWith("<?xml");

                if (vastCheck) {
                    // Collects everything found during the walk below: video banners, events,
                    // stats, companions, omData, title and any wrapper settings.
                    VastParser vastParser = new VastParser(context, settings);
                    ArrayList videoBanners = vastParser.videoBanners;
                    XmlPullParser parser = Xml.newPullParser();
                    // Breaking out of this label skips the walk and goes straight to the
                    // videoBanners check, so a setup failure ends as NO_VAST.
                    parsing:
                    {
                        try {
                            // With namespace processing off, getName returns tag names as written,
                            // and the exact string comparisons below match against that form.
                            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                            parser.setInput(new StringReader(responseString));
                        } catch (Throwable throwable) {
                            MailTextBuilder.logError(
                                    throwable, new StringBuilder("VastParser: Unable to parse VAST - "), null);
                            break parsing;
                        }
                        AdSettings vastSettings = vastParser.settings;
                        ArrayList sourceStats;
                        if (vastSettings.stats != null) {
                            // The settings' stats are copied and appended to inheritedStats, which
                            // later becomes the stats of a wrapper redirect or is added to the
                            // first inline banner.
                            sourceStats = new ArrayList<>(vastSettings.stats);
                        } else {
                            sourceStats = null;
                        }
                        ArrayList inheritedStats = vastParser.inheritedStats;
                        if (sourceStats != null) {
                            inheritedStats.addAll(sourceStats);
                        }
                        // Companions carried in the settings, such as those a wrapper level passed
                        // down, join the parser's list so they end up on every inline video banner
                        // alongside companions parsed here.
                        ArrayList sourceCompanions = vastSettings.companions;
                        ArrayList companions = vastParser.companions;
                        if (sourceCompanions != null) {
                            companions.addAll(sourceCompanions);
                        }
                        // 1 is the end of the document, 2 the start of a tag
                        for (int eventType = VastParser.eventType(parser);
                                eventType != 1 && eventType != Integer.MIN_VALUE;
                                eventType = VastParser.next(parser)) {
                            // Only a VAST start tag opens the ad walk; other events are passed
                            // over by the outer loop.
                            if (eventType == 2 && "VAST".equalsIgnoreCase(parser.getName())) {
                                // A nextTag result of 2 means a child start tag; any other result
                                // ends this child loop, which is how the walk returns up a level.
                                while (VastParser.nextTag(parser) == 2) {
                                    if (VastParser.eventType(parser) != 2 || !"Ad".equals(parser.getName())) {
                                        continue;
                                    }
                                    while (VastParser.nextTag(parser) == 2) {
                                        if (VastParser.eventType(parser) != 2) {
                                            continue;
                                        }
                                        String name = parser.getName();
                                        // Each Ad child is handled as a Wrapper, as an InLine, or
                                        // skipped whole.
                                        boolean isWrapper = "Wrapper".equals(name);
                                        ArrayList events = vastParser.events;
                                        ArrayList stats = vastParser.stats;
                                        ActivityTracker tracker = vastSettings.tracker;
                                        if (isWrapper) {
                                            // Marks the parser as holding a wrapper; an InLine met
                                            // later in the same document sets it back to false.
                                            vastParser.isWrapper = true;
                                            AdLog.log(null, "VastParser: VAST file contains wrapped ad information");
                                            int redirectCount = vastSettings.redirectCount;
                                            // Caps the wrapper chain: each redirect's settings
                                            // carry redirectCount + 1, so a wrapper read with
                                            // count 4 still yields a redirect with count 5, and a
                                            // wrapper read with count 5 is skipped with a log.
                                            if (redirectCount < 5) {
                                                // Stays null unless a VASTAdTagURI child is read; if
                                                // several appear, the last one wins.
                                                String adTagUri = null;
                                                while (VastParser.nextTag(parser) == 2) {
                                                    if (VastParser.eventType(parser) == 2) {
                                                        String childName = parser.getName();
                                                        if ("Impression".equals(childName)) {
                                                            vastParser.parseImpression(parser);
                                                        } else if ("Creatives".equals(childName)) {
                                                            vastParser.parseCreatives(parser);
                                                        } else if ("Extensions".equals(childName)) {
                                                            vastParser.parseExtensions(parser);
                                                        } else if ("VASTAdTagURI".equals(childName)) {
                                                            adTagUri = VastParser.readText(parser);
                                                        } else if ("AdVerifications".equals(childName)) {
                                                            vastParser.parseAdVerifications(parser);
                                                        } else {
                                                            // Unknown children are skipped whole so their nested
                                                            // tags never reach the name checks.
                                                            VastParser.skip(parser);
                                                        }
                                                    }
                                                }
                                                if (adTagUri != null) {
                                                    String title = vastSettings.title;
                                                    // The redirect target gets fresh settings built from
                                                    // the tag URI; the block below copies into it
                                                    // everything it inherits from this document and from
                                                    // the outer settings.
                                                    AdSettings wrappedSettings = new AdSettings(adTagUri, null);
                                                    vastParser.wrapperSettings = wrappedSettings;
                                                    // Incremented here so the limit check at the next
                                                    // wrapper level sees the deeper count.
                                                    wrappedSettings.redirectCount = redirectCount + 1;
                                                    // The inheritedStats list, which already holds the
                                                    // outer settings' stats, is assigned as the
                                                    // redirect's stats list.
                                                    wrappedSettings.stats = inheritedStats;
                                                    wrappedSettings.omData = vastParser.omData;
                                                    // The outer settings' title wins; the title parsed
                                                    // from this document is used only when the outer one
                                                    // is null or empty.
                                                    if (TextUtils.isEmpty(title)) {
                                                        title = vastParser.title;
                                                    }
                                                    wrappedSettings.title = title;
                                                    AdSettings wrapperSettings = vastParser.wrapperSettings;
                                                    // The shared companions list goes to the redirect,
                                                    // so companions collected at every wrapper level
                                                    // accumulate down the chain.
                                                    wrapperSettings.companions = companions;
                                                    // Player and click flags pass through from the outer
                                                    // settings unchanged, so values set at the top of a
                                                    // chain reach the final inline ad.
                                                    wrapperSettings.allowClose = vastSettings.allowClose;
                                                    wrapperSettings.hasPause = vastSettings.hasPause;
                                                    wrapperSettings.allowSeek = vastSettings.allowSeek;
                                                    wrapperSettings.allowSkip = vastSettings.allowSkip;
                                                    wrapperSettings.allowTrackChange = vastSettings.allowTrackChange;
                                                    wrapperSettings.directLink = vastSettings.directLink;
                                                    wrapperSettings.openInBrowser = vastSettings.openInBrowser;
                                                    wrapperSettings.allowCloseDelay = vastSettings.allowCloseDelay;
                                                    wrapperSettings.allowReplay = vastSettings.allowReplay;
                                                    wrapperSettings.adChoices = vastSettings.adChoices;
                                                    wrapperSettings.advertisingLabel = vastSettings.advertisingLabel;
                                                    ActivityTracker wrapperTracker = wrapperSettings.tracker;
                                                    // Stats and event names parsed from this wrapper are
                                                    // added to the redirect's tracker. The outer
                                                    // settings' tracker is then merged with -1.0 in the
                                                    // slot where inline banners pass their real
                                                    // duration.
                                                    wrapperTracker.addAll(stats);
                                                    ((HashSet) wrapperTracker.eventSet).addAll(events);
                                                    wrapperTracker.merge(tracker, -1.0F);
                                                    AdSettings redirect = vastParser.wrapperSettings;
                                                    // The finished redirect is queued on the outer
                                                    // settings' redirects list.
                                                    vastSettings.redirects.add(redirect);
                                                } else {
                                                    // Without a tag URI no redirect is queued, although
                                                    // the wrapper's children have already been parsed
                                                    // into the parser.
                                                    AdLog.log(null,
                                                            "VastParser: Got VAST wrapper, but no vastAdTagUri");
                                                }
                                            } else {
                                                AdLog.log(null,
                                                        "VastParser: Got VAST wrapper, but max redirects limit exceeded");
                                                // Skipping the wrapper element moves the parser past
                                                // it, so the walk continues with the next child of
                                                // Ad.
                                                VastParser.skip(parser);
                                            }
                                            // Moves on to the next child of Ad; a wrapper never
                                            // falls through to the InLine handling.
                                            continue;
                                        }
                                        if ("InLine".equals(name)) {
                                            vastParser.isWrapper = false;
                                            AdLog.log(null, "VastParser: VAST file contains inline ad information.");
                                            // Same child dispatch as the wrapper branch minus
                                            // VASTAdTagURI, which is skipped here like any other
                                            // unknown child.
                                            while (VastParser.nextTag(parser) == 2) {
                                                if (VastParser.eventType(parser) != 2) {
                                                    continue;
                                                }
                                                String childName = parser.getName();
                                                if ("Impression".equals(childName)) {
                                                    vastParser.parseImpression(parser);
                                                    continue;
                                                }
                                                if ("Creatives".equals(childName)) {
                                                    vastParser.parseCreatives(parser);
                                                    continue;
                                                }
                                                if ("Extensions".equals(childName)) {
                                                    vastParser.parseExtensions(parser);
                                                    continue;
                                                }
                                                if ("AdVerifications".equals(childName)) {
                                                    vastParser.parseAdVerifications(parser);
                                                    continue;
                                                }
                                                VastParser.skip(parser);
                                            }
                                            // Finalises each video banner the parser holds once
                                            // the InLine children have been read.
                                            for (int index = 0; index < videoBanners.size(); index++) {
                                                VideoBanner videoBanner = (VideoBanner) videoBanners.get(index);
                                                ActivityTracker bannerTracker = videoBanner.tracker;
                                                // The outer settings' tracker is merged using the
                                                // banner's own duration.
                                                bannerTracker.merge(tracker, videoBanner.duration);
                                                String title = vastSettings.title;
                                                if (TextUtils.isEmpty(title)) {
                                                    title = vastParser.title;
                                                }
                                                videoBanner.title = title;
                                                // Each recorded event is applied to the banner
                                                // through the parser, by name and value.
                                                for (TrackedEvent event : (ArrayList<TrackedEvent>) events) {
                                                    vastParser.applyEvent(event.name, event.value, videoBanner);
                                                }
                                                bannerTracker.addAll(stats);
                                                for (VastCreative companion : (ArrayList<VastCreative>) companions) {
                                                    videoBanner.companions.add(companion);
                                                }
                                                // Inherited stats from outer settings and wrappers
                                                // go only to the first banner, so with three banners
                                                // they are attached once, not three times.
                                                if (index == 0) {
                                                    bannerTracker.addAll(inheritedStats);
                                                }
                                                videoBanner.omData = vastParser.omData;
                                            }
                                            continue;
                                        }
                                        VastParser.skip(parser);
                                    }
                                }
                            }
                        }
                    }
                    // Only the first video banner becomes the result; any further banners stay in
                    // the parser.
                    if (!videoBanners.isEmpty()) {
                        if (adResponse == null) {
                            adResponse = new AdResponse();
                        }
                        VideoBanner videoBanner = (VideoBanner) videoBanners.get(0);
                        InterstitialAdResult interstitialAdResult = new InterstitialAdResult();
                        interstitialAdResult.title = videoBanner.getTitle();
                        interstitialAdResult.videoBanner = videoBanner;
                        interstitialAdResult.mode = 1;
                        interstitialAdResult.metadata = videoBanner.metadata;
                        interstitialAdResult.description = videoBanner.getDescription();
                        // adChoices comes from the settings passed to this call, not from the VAST
                        // document.
                        interstitialAdResult.adChoices = settings.adChoices;
                        // Each non-null Boolean in the settings overrides the value on the banner
                        // or result; a null leaves the parsed value in place.
                        Boolean boolValue = settings.allowClose;
                        if (boolValue != null) {
                            videoBanner.allowClose = boolValue;
                        }
                        boolValue = settings.hasPause;
                        if (boolValue != null) {
                            videoBanner.hasPause = boolValue;
                        }
                        boolValue = settings.allowReplay;
                        if (boolValue != null) {
                            videoBanner.allowReplay = boolValue;
                        }
                        boolValue = settings.directLink;
                        if (boolValue != null) {
                            interstitialAdResult.directLink = boolValue;
                        }
                        boolValue = settings.openInBrowser;
                        if (boolValue != null) {
                            interstitialAdResult.openInBrowser = boolValue;
                        }
                        float closeDelay = settings.allowCloseDelay;
                        // A negative delay means unset; zero or more replaces the banner's delay,
                        // so 3.0 is applied and -1.0 changes nothing.
                        if (closeDelay >= 0.0F) {
                            videoBanner.allowCloseDelay = closeDelay;
                        }
                        ActivityTracker tracker = videoBanner.tracker;
                        // Click and ctaClick stats from the video banner are copied onto the
                        // result's tracker, so the result carries both groups.
                        StatGroup clickStats = tracker.get("click");
                        ActivityTracker resultTracker = interstitialAdResult.tracker;
                        resultTracker.addAll((ArrayList) clickStats.stats);
                        resultTracker.addAll((ArrayList) tracker.get("ctaClick").stats);
                        adResponse.banner = interstitialAdResult;
                        // The banner's omData is used only when the result has none of its own.
                        if (interstitialAdResult.omData == null) {
                            interstitialAdResult.omData = videoBanner.omData;
                        }
                        // Iterates a copy of the companions list; the first companion with an HTML
                        // or static resource becomes the end card, and the companions after it are
                        // ignored.
                        Iterator iterator = new ArrayList<>(videoBanner.companions).iterator();
                        AdResult endCard;
                        do {
                            if (!iterator.hasNext()) {
                                // No usable companion: the response goes back with the video
                                // result and no end card.
                                return adResponse;
                            }
                            VastCreative companion = (VastCreative) iterator.next();
                            String htmlResource = companion.htmlResource;
                            ActivityTracker companionTracker = companion.tracker;
                            // HTML is checked first, so a companion with both resources yields an
                            // HTML end card; the companion's tracker is merged with 0.0 as the
                            // duration.
                            if (htmlResource != null) {
                                HtmlEndCard htmlEndCard = new HtmlEndCard();
                                endCard = htmlEndCard;
                                endCard.id = companion.id;
                                htmlEndCard.html = companion.htmlResource;
                                endCard.tracker.merge(companionTracker, 0.0F);
                                endCard.metadata = companion.metadata;
                            } else if (companion.staticResource != null) {
                                ImageEndCard imageEndCard = new ImageEndCard();
                                endCard = imageEndCard;
                                endCard.id = companion.id;
                                String staticResource = companion.staticResource;
                                if (staticResource != null) {
                                    ImageData imageData = ImageData.create(
                                            companion.width, companion.height, staticResource);
                                    imageEndCard.images.add(imageData);
                                    endCard.tracker.merge(companionTracker, 0.0F);
                                    endCard.metadata = companion.metadata;
                                }
                            } else {
                                // A companion with neither resource yields null, which keeps the
                                // loop going.
                                endCard = null;
                            }
                        } while (endCard == null);
                        interstitialAdResult.endCard = endCard;
                        return adResponse;
                    } else {
                        // No video banner was found or parsing could not start; the method still
                        // returns at its end, giving back the response unchanged and possibly
                        // null.
                        action.onAdResponse(ErrorCode.NO_VAST);
                    }
                } else {
                    // JSON path: the text is unwrapped into a JSON object, and a null result means
                    // it could not be read.
                    JSONObject responseObj = MarkupAdParser.unwrapMraid(
                            responseString, markupContext, markupListener,
                        loadingAdsHandlers, action, MarkupFormat.BANNER);
                    if (responseObj == null) {
                        action.onAdResponse(ErrorCode.XML_ERROR);
                        // Returns the response as passed, which may be null, since no new one has
                        // been created yet.
                        return adResponse;
                    }
                    if (adResponse == null) {
                        adResponse = new AdResponse();
                    }
                    // Shared with parseBanner and parseStandardBanner, so it is set before any
                    // banner below is parsed.
                    mraidJs = responseObj.optString("mraid.js");
                    JSONObject processedResponseObj;
                    String adType = context.adType;
                    // Fullscreen and rewarded requests accept either section, preferring
                    // "fullscreen": a rewarded request whose response has only a "rewarded" object
                    // still finds it on the second lookup.
                    if ("fullscreen".equals(adType) || "rewarded".equals(adType)) {
                        processedResponseObj = responseObj.optJSONObject("fullscreen");
                        if (processedResponseObj == null) {
                            processedResponseObj = responseObj.optJSONObject("rewarded");
                        }
                    } else {
                        // Other ad types need a section named exactly like the type.
                        processedResponseObj = responseObj.optJSONObject(adType);
                    }
                    if (processedResponseObj == null) {
                        // Without a matching section, the mediation block is parsed when mediation
                        // is enabled and attached if it yields an ad, yet NO_BANNERS is still
                        // reported and the response returned.
                        if (context.mediationEnabled) {
                            JSONObject mediationObject = responseObj.optJSONObject("mediation");
                            if (mediationObject != null) {
                                PopupMenuWrapper parser = new PopupMenuWrapper(
                                        this, settings, context, ctx);
                                MediationAd mediationAd = parser.parseMediation(
                                        mediationObject, action);
                                if (mediationAd != null) {
                                    adResponse.mediation = mediationAd;
                                }
                            }
                        }
                        action.onAdResponse(ErrorCode.NO_BANNERS);
                        return adResponse;
                    }
                    JSONArray bannersArray = processedResponseObj.optJSONArray("banners");
                    // A missing or empty banners array reports NO_AD and returns the response
                    // without a banner.
                    if (bannersArray == null || bannersArray.length() <= 0) {
                        action.onAdResponse(ErrorCode.NO_AD);
                        return adResponse;
                    }
                    // Only the first entry is examined; a first entry that is not an object
                    // returns the response with no banner and no error code from here.
                    JSONObject bannerObject = bannersArray.optJSONObject(0);
                    if (bannerObject != null) {
                        String adDataType = bannerObject.optString("type", "");
                        // An additionalData banner carries no creative but a URL to load next; it
                        // is turned into redirect settings queued on the current settings.
                        if ("additionalData".equals(adDataType)) {
                            AdSettings newSettings = null;
                            b0_2 parser = new b0_2(settings, context, ctx);
                            AdSettings currentSettings = settings;
                            // Same limit as for VAST wrappers: current settings at count 5 or more
                            // stop the chain with MAX_REDIRECTS.
                            int maxRedirects = 5;
                            int redirectsCount = currentSettings.redirectCount;

                            if (redirectsCount >= maxRedirects) {
                                action.onAdResponse(ErrorCode.MAX_REDIRECTS);
                                AdLog.log(null, "AdditionalDataParser: Got additional data, but "
                                        + "max redirects limit exceeded");
                            } else {
                                int k = currentSettings.id;
                                // The banner id falls back to the current settings' id when the
                                // key is missing.
                                int id = bannerObject.optInt("id", k);
                                String url = bannerObject.optString("url");
                                // A missing or empty url reports NO_URL and a Required field
                                // error, and nothing is queued.
                                if (!TextUtils.isEmpty(url)) {
                                    newSettings = new AdSettings(url, null);
                                    // The redirect count grows by one per hop, for example from 2
                                    // to 3, and the check above compares it with 5 when the next
                                    // additionalData arrives.
                                    newSettings.redirectCount = redirectsCount + 1;
                                    newSettings.id = id;

                                    // These three take the banner's value, or keep the fresh
                                    // settings' defaults when a key is absent; the current
                                    // settings don't affect them.
                                    newSettings.doAfter = bannerObject.optBoolean(
                                            "doAfter", newSettings.doAfter);
                                    newSettings.doOnEmptyResponseFromId = bannerObject.optInt(
                                            "doOnEmptyResponseFromId", newSettings.doOnEmptyResponseFromId);
                                    newSettings.isMidrollPoint = bannerObject.optBoolean(
                                        "isMidrollPoint", newSettings.isMidrollPoint);

                                    // For the fields below, the current settings win when set; the
                                    // banner value is used only when they are unset, shown by a
                                    // negative number or null.
                                    float closeDelay = currentSettings.allowCloseDelay;
                                    if (closeDelay < 0.0f) {
                                        // Example: current delay -1.0 and banner allowCloseDelay
                                        // 2.5 give 2.5, while a current 4.0 stays 4.0 whatever the
                                        // banner says.
                                        closeDelay = (float) bannerObject.optDouble(
                                                "allowCloseDelay", newSettings.allowCloseDelay);
                                    }
                                    newSettings.allowCloseDelay = closeDelay;
                                    Boolean allowClose = currentSettings.allowClose;
                                    // Example: current allowClose null and banner {"allowClose":
                                    // false} give false; a current TRUE stays TRUE; if both are
                                    // absent the value stays null, so the redirect also treats it
                                    // as unset.
                                    if (allowClose == null) {
                                        if (bannerObject.has("allowClose")) {
                                            allowClose = bannerObject.optBoolean("allowClose");
                                        } else {
                                            allowClose = null;
                                        }
                                    }
                                    newSettings.allowClose = allowClose;
                                    // The same rule holds for each Boolean flag below: a non-null
                                    // current value is kept, and otherwise the banner key is read
                                    // only when it is present.
                                    Boolean hasPause = currentSettings.hasPause;
                                    if (hasPause == null) {
                                        if (bannerObject.has("hasPause")) {
                                            hasPause = bannerObject.optBoolean("hasPause");
                                        } else {
                                            hasPause = null;
                                        }
                                    }
                                    newSettings.hasPause = hasPause;
                                    Boolean allowSeek = currentSettings.allowSeek;
                                    if (allowSeek == null) {
                                        if (bannerObject.has("allowSeek")) {
                                            allowSeek = bannerObject.optBoolean("allowSeek");
                                        } else {
                                            allowSeek = null;
                                        }
                                    }
                                    newSettings.allowSeek = allowSeek;
                                    Boolean allowSkip = currentSettings.allowSkip;
                                    if (allowSkip == null) {
                                        if (bannerObject.has("allowSkip")) {
                                            allowSkip = bannerObject.optBoolean("allowSkip");
                                        } else {
                                            allowSkip = null;
                                        }
                                    }
                                    newSettings.allowSkip = allowSkip;
                                    Boolean allowTrackChange = currentSettings.allowTrackChange;
                                    if (allowTrackChange == null) {
                                        if (bannerObject.has("allowTrackChange")) {
                                            allowTrackChange = bannerObject.optBoolean(
                                                    "allowTrackChange");
                                        } else {
                                            allowTrackChange = null;
                                        }
                                    }
                                    newSettings.allowTrackChange = allowTrackChange;
                                    Boolean openInBrowser = currentSettings.openInBrowser;
                                    if (openInBrowser == null) {
                                        if (bannerObject.has("openInBrowser")) {
                                            openInBrowser = bannerObject.optBoolean(
                                                    "openInBrowser");
                                        } else {
                                            openInBrowser = null;
                                        }
                                    }
                                    newSettings.openInBrowser = openInBrowser;
                                    Boolean directLink = currentSettings.directLink;
                                    if (directLink == null) {
                                        if (bannerObject.has("directLink")) {
                                            directLink = bannerObject.optBoolean("directLink");
                                        } else {
                                            directLink = null;
                                        }
                                    }
                                    newSettings.directLink = directLink;
                                    Boolean allowReplay = currentSettings.allowReplay;
                                    if (allowReplay == null) {
                                        if (bannerObject.has("allowReplay")) {
                                            allowReplay = bannerObject.optBoolean("allowReplay");
                                        } else {
                                            allowReplay = null;
                                        }
                                    }
                                    newSettings.allowReplay = allowReplay;
                                    Boolean allowBackButton = currentSettings.allowBackButton;
                                    if (allowBackButton == null) {
                                        if (bannerObject.has("allowBackButton")) {
                                            allowBackButton = bannerObject.optBoolean(
                                                    "allowBackButton");
                                        } else {
                                            allowBackButton = null;
                                        }
                                    }
                                    newSettings.allowBackButton = allowBackButton;
                                    Boolean automute = currentSettings.automute;
                                    if (automute == null) {
                                        if (bannerObject.has("automute")) {
                                            automute = bannerObject.optBoolean("automute");
                                        } else {
                                            automute = null;
                                        }
                                    }
                                    newSettings.automute = automute;
                                    Boolean autoplay = currentSettings.autoplay;
                                    if (autoplay == null) {
                                        if (bannerObject.has("autoplay")) {
                                            autoplay = bannerObject.optBoolean("autoplay");
                                        } else {
                                            autoplay = null;
                                        }
                                    }
                                    newSettings.autoplay = autoplay;
                                    int style = currentSettings.style;
                                    // A negative style means unset; the banner value, or the fresh
                                    // settings' default when the key is absent, replaces it.
                                    if (style < 0) {
                                        style = bannerObject.optInt("style", newSettings.style);
                                    }
                                    newSettings.style = style;

                                    int clickArea = currentSettings.clickArea;
                                    // Same negative-means-unset rule as style.
                                    if (clickArea < 0) {
                                        clickArea = bannerObject.optInt("clickArea", newSettings.clickArea);
                                    }
                                    newSettings.clickArea = clickArea;
                                    Boolean logErrors = currentSettings.logErrors;
                                    // The resolved logErrors also decides whether adChoices
                                    // parsing below logs errors.
                                    if (logErrors == null) {
                                        if (bannerObject.has("logErrors")) {
                                            logErrors = bannerObject.optBoolean("logErrors");
                                        } else {
                                            logErrors = null;
                                        }
                                    }
                                    newSettings.logErrors = logErrors;
                                    float point = currentSettings.point;
                                    // point is read only when unset and present in the banner; a
                                    // negative banner value such as -3.0 is reported as a Bad
                                    // value error and stored as -1.0.
                                    if (point < 0.0f) {
                                        if (bannerObject.has("point")) {
                                            point = (float) bannerObject.optDouble("point");
                                            if (point < 0.0f) {
                                                String requestId = currentSettings.requestId;
                                                ErrorMessage error = ErrorMessage.create("Bad value");
                                                error.message = "Wrong value -1.0 for point in additionalData object";
                                                error.slotId = context.slotId;
                                                // The request id falls back to the settings URL when
                                                // none was assigned.
                                                error.requestId = requestId == null ? currentSettings.url : requestId;
                                                error.send(ctx);
                                                point = -1.0f;
                                            }
                                        }
                                    }
                                    newSettings.point = point;
                                    float pointP = currentSettings.pointP;
                                    if (pointP < 0.0f) {
                                        if (bannerObject.has("pointP")) {
                                            pointP = (float) bannerObject.optDouble("pointP");
                                            // pointP must lie between 0 and 100; 150.0 is reported
                                            // as "Wrong value 150.0 for pointP in additionalData
                                            // object" and stored as -1.0, while a missing key
                                            // keeps the current negative value.
                                            if (pointP < 0.0f || pointP > 100.0f) {
                                                String message = "Wrong value " + pointP + " for pointP in additionalData object";
                                                String requestId = currentSettings.requestId;
                                                ErrorMessage error = ErrorMessage.create("Bad value");
                                                error.message = message;
                                                error.slotId = context.slotId;
                                                error.requestId = requestId == null ? currentSettings.url : requestId;
                                                error.send(ctx);
                                                pointP = -1.0f;
                                            }
                                        }
                                    }
                                    newSettings.pointP = pointP;
                                    ArrayList sourceStats;
                                    // Current stats are copied and appended to the new settings'
                                    // list, or become that list when it is null, so the redirect
                                    // carries the same stats.
                                    if (currentSettings.stats != null) {
                                        sourceStats = new ArrayList<>(currentSettings.stats);
                                    } else {
                                        sourceStats = null;
                                    }
                                    ArrayList targetStats = newSettings.stats;
                                    if (targetStats == null) {
                                        newSettings.stats = sourceStats;
                                    } else if (sourceStats != null) {
                                        targetStats.addAll(sourceStats);
                                    }
                                    BindingHolder bindingHolder = currentSettings.omData;
                                    // An omdata object in the banner is parsed on top of the
                                    // current omData; without it the current omData carries over
                                    // unchanged.
                                    JSONObject omdataObject = bannerObject.optJSONObject("omdata");
                                    if (omdataObject != null) {
                                        OmDataParser omDataParser = new OmDataParser(context, currentSettings.url, true, ctx);
                                        bindingHolder = omDataParser.parse(bindingHolder, omdataObject);
                                    }
                                    newSettings.omData = bindingHolder;
                                    JSONArray serviceStatisticsArray = bannerObject.optJSONArray("serviceStatistics");
                                    if (serviceStatisticsArray != null) {
                                        int i = 0;
                                        // Entries that are not objects, or that parse to null, are
                                        // dropped; the rest are appended in order.
                                        while (i < serviceStatisticsArray.length()) {
                                            JSONObject serviceStatisticObject = serviceStatisticsArray.optJSONObject(i);
                                            if (serviceStatisticObject != null) {
                                                ServiceStatistic serviceStatistic = parser.a(serviceStatisticObject, -1.0f, ParseStatus.DEFAULT);
                                                if (serviceStatistic != null) {
                                                    newSettings.serviceStatistics.add(serviceStatistic);
                                                }
                                            }
                                            i++;
                                        }
                                    }
                                    // The new settings' id is passed as text, together with the
                                    // banner object and the redirect's tracker.
                                    String zoneId = String.valueOf(newSettings.id);
                                    parser.b(newSettings.tracker, bannerObject, zoneId, -1.0f, ParseStatus.DEFAULT);
                                    BindingHolder adChoicesHolder = currentSettings.adChoices;
                                    // adChoices from the current settings win; otherwise the
                                    // banner's adChoices object, if any, is parsed.
                                    if (adChoicesHolder == null) {
                                        JSONObject adChoicesObject = bannerObject.optJSONObject("adChoices");
                                        if (adChoicesObject != null) {
                                            String requestId = newSettings.requestId;
                                            int slotId = context.slotId;
                                            // logErrors here is the value resolved above; null
                                            // counts as true, so errors are logged unless
                                            // explicitly turned off.
                                            boolean shouldLogErrors = logErrors != null ? logErrors.booleanValue() : true;
                                            BindingHolder parsedAdChoicesHolder = DivUtils.parseAdChoices(
                                                    adChoicesObject, null, requestId, slotId,
                                                    shouldLogErrors, ParseStatus.DEFAULT, ctx);
                                            adChoicesHolder = parsedAdChoicesHolder;
                                        }
                                    }
                                    newSettings.adChoices = adChoicesHolder;

                                    String s = currentSettings.advertisingLabel;
                                    // The label comes from the current settings if non-null, else
                                    // from the banner when the key exists, and otherwise stays
                                    // null.
                                    if (s == null) {
                                        if (bannerObject.has("advertisingLabel")) {
                                            s = bannerObject.optString(
                                                    "advertisingLabel");
                                        }
                                    }
                                    newSettings.advertisingLabel = s;
                                } else {
                                    action.onAdResponse(ErrorCode.NO_URL);
                                    String message = "No url in additionalData Id = " + id;
                                    String requestId = currentSettings.requestId;
                                    ErrorMessage error = ErrorMessage.create("Required field");
                                    error.message = message;
                                    error.slotId = context.slotId;
                                    error.requestId = requestId == null ? currentSettings.url : requestId;
                                    error.send(ctx);
                                }
                            }

                            // Only a fully built redirect is queued; the max-redirect and
                            // missing-url branches leave newSettings null. In either case the
                            // response goes back with no banner set.
                            if (newSettings != null) {
                                currentSettings.redirects.add(newSettings);
                            }
                        } else {
                            // Any other banner type is parsed as an ad by AdParser, using the
                            // mraidJs just read.
                            AdParser interstitialAdParser = new AdParser(settings, context, ctx, 0);
                            AdResult interstitialAd = interstitialAdParser.parse(bannerObject, mraidJs, action);
                            // A null result leaves the response's banner field untouched.
                            if (interstitialAd != null) {
                                adResponse.banner = interstitialAd;
                            }
                        }
                    }
                }
                // Reached by the VAST failure path and by every JSON outcome that did not return
                // earlier.
                return adResponse;
            }
            default: {
                BannerResponse bannerResponse = (BannerResponse) response;
                JSONObject responseObj = MarkupAdParser.unwrapMraid(
                        responseString, markupContext, markupListener, loadingAdsHandlers, action,
                        MarkupFormat.BANNER);
                if (responseObj == null) {
                    action.onAdResponse(ErrorCode.XML_ERROR);
                    // Unlike format 0, this path returns null rather than the passed response.
                    return null;
                }
                if (bannerResponse == null) {
                    // A new response defaults to allowing additional ads; a passed-in response
                    // keeps its own flag unless a settings object overrides it.
                    bannerResponse = new BannerResponse();
                    bannerResponse.hasAdditionalAds = true;
                }
                mraidJs = responseObj.optString("mraid.js");

                JSONObject processedResponseObj;

                String adType = context.adType;
                // Sized standard types prefer a generic "standard" section and fall back to their
                // own size, while a plain "standard" request tries standard, then 320x50, then
                // 728x90. Example: adType standard_728x90 with only standard_320x50 present finds
                // nothing and goes to the mediation check.
                switch (adType) {
                    case "standard_320x50": {
                        processedResponseObj = responseObj.optJSONObject("standard");
                        if (processedResponseObj != null) break;
                        processedResponseObj = responseObj.optJSONObject("standard_320x50");
                        break;
                    }
                    case "standard_728x90": {
                        processedResponseObj = responseObj.optJSONObject("standard");
                        if (processedResponseObj != null) break;
                        processedResponseObj = responseObj.optJSONObject("standard_728x90");
                        break;
                    }
                    case "standard": {
                        processedResponseObj = responseObj.optJSONObject("standard");
                        if (processedResponseObj != null) break;
                        processedResponseObj = responseObj.optJSONObject("standard_320x50");
                        if (processedResponseObj != null) break;
                        processedResponseObj = responseObj.optJSONObject("standard_728x90");
                        break;
                    }
                    default:
                        processedResponseObj = responseObj.optJSONObject(adType);
                }

                if (processedResponseObj == null) {
                    // Here a parsed mediation ad returns the response directly with no error code;
                    // otherwise NO_BANNERS is reported and null returned.
                    if (context.mediationEnabled) {
                        JSONObject mediationObject = responseObj.optJSONObject("mediation");
                        if (mediationObject != null) {
                            PopupMenuWrapper parser = new PopupMenuWrapper(
                                    this, settings, context, ctx);
                            MediationAd mediationAd = parser.parseMediation(mediationObject, action);
                            if (mediationAd != null) {
                                bannerResponse.mediation = mediationAd;
                                return bannerResponse;
                            }
                        }
                    }
                    action.onAdResponse(ErrorCode.NO_BANNERS);
                    return null;
                }

                JSONArray bannersArray = processedResponseObj.optJSONArray("banners");

                if (bannersArray == null || bannersArray.length() <= 0) {
                    action.onAdResponse(ErrorCode.NO_AD);
                    return null;
                }

                // A settings object in the section may set hasAdditionalAds; when the key is
                // missing, the current value stays.
                JSONObject settingsObject = processedResponseObj.optJSONObject("settings");
                if (settingsObject != null) {
                    bannerResponse.hasAdditionalAds = settingsObject.optBoolean(
                            "hasAdditionalAds", bannerResponse.hasAdditionalAds);
                }

                if (bannersArray.length() > 0) {
                    // Only the first banner is parsed; later entries are ignored.
                    JSONObject bannerObject = bannersArray.optJSONObject(0);
                    if (bannerObject != null) {
                        StandardBanner standardBanner = parseStandardBanner(
                                bannerObject, settings, context, action, ctx);
                        if (standardBanner != null) {
                            bannerResponse.banner = standardBanner;
                            return bannerResponse;
                        }
                    }
                }
                // Reached when the first entry is not an object or parseStandardBanner rejects it.
                action.onAdResponse(ErrorCode.NO_AD);
                return null;
            }
        }
    }

    /**
     * Builds a standard banner from one JSON banner object. BaseParser fills the common fields,
     * then the type must be html and a non-empty source must exist, or else null is returned. When
     * mraidJs holds script, it is injected into the source and the type becomes mraid. Validation
     * errors are sent as reports only when the banner's logErrors flag is set.
     */
    public StandardBanner parseStandardBanner(
            final JSONObject bannerObject, final AdSettings settings, final AdContext context,
            final TaggedAction action, final Context ctx) {
        BaseParser parser = new BaseParser(settings, context, ctx, 4);

        StandardBanner standardBanner = new StandardBanner();
        // Default of 60, kept unless the JSON gives a timeout of at least 5.
        standardBanner.timeout = 60;
        String mraidJsString = mraidJs;

        parser.parseFields(bannerObject, standardBanner);
        // Read after parseFields, so it reflects what was filled from the banner JSON.
        boolean validationAllowed = standardBanner.logErrors;

        String bannerType = standardBanner.type;
        // Any type other than html, including a missing one, is logged and gives null without an
        // error code to the action.
        if (!"html".equals(bannerType)) {
            AdLog.log(null, "StandardAdBannerParser: Standard banner with unsupported type " + bannerType);
            return null;
        }

        if (bannerObject.has("timeout")) {
            int timeout = bannerObject.optInt("timeout");
            // Example: timeout 10 is used; timeout 3 keeps 60 and, with logErrors set, reports
            // "Wrong banner timeout: 3".
            if (timeout >= 5) {
                standardBanner.timeout = timeout;
            } else {
                String message = "Wrong banner timeout: " + timeout;
                String bannerId = standardBanner.id;
                if (validationAllowed) {
                    sendErrorMessage(context, settings, "Required field", message, bannerId, ctx);
                }
            }
        }

        String source = BaseParser.getSource(bannerObject, action, ParseStatus.DEFAULT);
        // An empty source reports EMPTY_SOURCE to the action before returning null.
        if (TextUtils.isEmpty(source)) {
            action.onAdResponse(ErrorCode.EMPTY_SOURCE);
            String message = "Banner has no source field";
            String bannerId = standardBanner.id;
            if (validationAllowed) {
                sendErrorMessage(context, settings, "Required field", message, bannerId, ctx);
            }
            return null;
        }

        // Uses the mraidJs value captured at the start of this method, and the banner keeps that
        // script in its own field.
        if (!TextUtils.isEmpty(mraidJsString)) {
            standardBanner.mraidJs = mraidJsString;
            String mraidSource = BaseParser.injectMraid(mraidJsString, source);
            // A null injection result keeps the plain source and the html type.
            if (mraidSource != null) {
                standardBanner.source = mraidSource;
                standardBanner.type = "mraid";
                source = mraidSource;
            }
        }

        // The chosen source goes through AdLoader2.process when the banner has markup and is
        // stored as is otherwise; this assignment replaces the one made in the injection step.
        standardBanner.source = standardBanner.markup != null ? AdLoader2.process(source) : source;
        return standardBanner;
    }

    /**
     * Sends one report tagged with slot, banner id and request id; the request id falls back to
     * the settings URL when null.
     */
    private static void sendErrorMessage(
            AdContext context, AdSettings settings,
            String type, String message, String bannerId, Context ctx) {
        String requestId = settings.requestId;

        ErrorMessage error = ErrorMessage.create(type);
        error.message = message;
        error.slotId = context.slotId;
        error.bannerId = bannerId;
        error.requestId = requestId == null ? settings.url : requestId;
        error.send(ctx);
    }
}
