/*
 * Turns one ad JSON object into a typed ad result, chosen by its "type" field: an image banner, an
 * HTML or MRAID banner, or a promo interstitial that may carry cards, a video and an end card.
 * parseAd dispatches on the type, and each branch first calls parseBaseFields. That method hands
 * the common fields to the shared BaseParser and copies the result's logErrors flag into
 * logEnabled, so later error reports follow the most recently parsed object. parseVideo fills a
 * VideoBanner, using checkPoints and parsePostViewImage, and records failures as codes in a
 * ParseStatus tree. Where AdSettings holds a non-null or non-negative value, that value wins over
 * the JSON for many fields.
 */
package ad.parser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.session.TaggedAction;
import media.ImageData;
import media.VideoData;
import stats.ActivityTracker;
import contact.ContactName;
import mail.MailTextBuilder;
import base.BaseParser;
import image.ImageBannerBuilder;
import report.ErrorReport;
import log.Logger;
import util.ColorParser;

/**
 * Holds one shared BaseParser and a mutable logging switch, so an instance keeps state between
 * calls and is not meant for use on several threads at once.
 */
public final class AdParser {

    /**
     * Passed to the image builder and to every ErrorReport.send call.
     */
    public final Context context;
    /**
     * Gates logError and logRequiredError. parseBaseFields and parseVideo overwrite it with the
     * parsed object's logErrors, so it reflects the last object parsed rather than a fixed
     * setting.
     */
    public boolean logEnabled = true;

    /**
     * Source of overrides: a non-null Boolean, a non-negative delay or a positive style here
     * replaces the JSON value. It also supplies the source id for error reports.
     */
    public final AdSettings config;
    /**
     * Its format labels every error report, and its videoQuality picks the media file in
     * parseVideo.
     */
    public final AdContext logSource;

    /**
     * Shared parser for the common fields of every banner, card, companion and shoppable object
     * this class touches.
     */
    public final BaseParser baseParser;

    /**
     * Any mode other than 1 leaves the base parser as built. parseAd creates a mode-1 instance of
     * its own for promo videos, so the instance that handles the promo is never changed by that
     * step.
     */
    public AdParser(AdSettings config, AdContext logSource, Context context, int mode) {
        this.config = config;
        this.logSource = logSource;
        this.context = context;
        baseParser = new BaseParser(config, logSource, context, 4);
        if (mode == 1) {
            // mode 1 switches the statistics parser of the base parser to setting 2
            ((androidx.camera.core.impl.b0_2) baseParser.statisticsParser).c = 2;
        }
    }

    /**
     * Returns null for an unknown type, for an image banner with no image that parses, and for an
     * HTML banner without source. A non-null result is a fully filled AdUnit, HtmlBanner or
     * InterstitialAdResult. The promo branch calls this method again for its end card.
     */
    public AdResult parseAd(JSONObject adJSON, String mraidSdk, TaggedAction tracker) {
        // A missing type becomes the empty string, which matches no case and is reported as
        // UNKNOWN_TYPE.
        String type = adJSON.optString("type", "");
        switch (type) {
            case "banner":
            case "fullscreen":
                AdUnit adUnit = new AdUnit();
                // Base fields come first so that adUnit.id and adUnit.logErrors are set before the
                // image builder uses them.
                parseBaseFields(adJSON, adUnit);

                // These locals refer to the unit's own lists, so images added below land directly
                // in adUnit.
                ArrayList<ImageData> portraits = adUnit.portraitImages;
                ArrayList<ImageData> landscapes = adUnit.landscapeImages;

                ImageBannerBuilder parser = new ImageBannerBuilder(config, logSource, context);
                parser.logEnabled = adUnit.logErrors;
                String slotId = adUnit.id;

                JSONArray portrait = adJSON.optJSONArray("portrait");
                JSONArray landscape = adJSON.optJSONArray("landscape");
                // An array counts only if it exists and has at least one entry.
                boolean hasProtrait = portrait != null && portrait.length() > 0;
                boolean hasLandscape = landscape != null && landscape.length() > 0;

                // With neither array usable, the response is still reported as IMAGE_BANNER, the
                // image builder logs the error, and null is returned.
                if (!hasProtrait && !hasLandscape) {
                    tracker.onAdResponse(ErrorCode.IMAGE_BANNER);
                    parser.logError("No images in InterstitialAdImageBanner", slotId);
                    return null;
                }
                // Entries that are not objects, or that parseImage turns into null, are skipped
                // silently. For example, a portrait array of three entries where one is a string
                // yields at most two images.
                if (portrait != null) {
                    for (int p = 0; p < portrait.length(); p++) {
                        final JSONObject imgJSON = portrait.optJSONObject(p);
                        if (imgJSON != null) {
                            ImageData imageData = parser.parseImage(slotId, imgJSON);
                            if (imageData != null) {
                                portraits.add(imageData);
                            }
                        }
                    }
                }
                if (landscape != null) {
                    for (int l = 0; l < landscape.length(); l++) {
                        final JSONObject imgJSON = landscape.optJSONObject(l);
                        if (imgJSON != null) {
                            ImageData imageData = parser.parseImage(slotId, imgJSON);
                            if (imageData != null) {
                                landscapes.add(imageData);
                            }
                        }
                    }
                }

                // The unit is kept only if at least one image survived. Two portrait entries that
                // both fail parseImage, with no landscape array, give null, and on that path no
                // tracker code is sent because the check above was passed.
                boolean hasLandscapeAfterParse = !new ArrayList<>(landscapes).isEmpty();
                boolean hasPortraitAfterParse = !new ArrayList<>(portraits).isEmpty();
                if (hasLandscapeAfterParse || hasPortraitAfterParse)
                    tracker.onAdResponse(ErrorCode.IMAGE_BANNER);

                return (hasLandscapeAfterParse || hasPortraitAfterParse) ? adUnit : null;
            case "html":
                HtmlBanner banner = new HtmlBanner();
                parseBaseFields(adJSON, banner);

                // Reading starts at the root of the ParseStatus tree, and the tracker is passed
                // along.
                String htmlSource = BaseParser.readHtmlSource(adJSON, tracker, ParseStatus.ROOT);

                // An empty or missing source reports NO_HTML_SOURCE and a required-field error,
                // then leaves the switch and reaches the final return null.
                if (TextUtils.isEmpty(htmlSource)) {
                    tracker.onAdResponse(ErrorCode.NO_HTML_SOURCE);
                    logRequiredError("Banner with type 'html' has no source field", banner.id);
                } else {
                    // MRAID injection runs only when an SDK string is given and injectMraid
                    // returns non-null; only then does the banner's type become "mraid". It runs
                    // before script injection, so ScriptInjector receives the source that already
                    // includes MRAID.
                    if (!TextUtils.isEmpty(mraidSdk)) {
                        String mraidSource = BaseParser.injectMraid(mraidSdk, htmlSource);
                        if (mraidSource != null) {
                            htmlSource = mraidSource;
                            banner.type = "mraid";
                        }
                    }
                    // Scripts are injected only when the base fields set scriptData.
                    if (banner.scriptData != null)
                        htmlSource = ScriptInjector.inject(htmlSource);
                    banner.forceWebMediaPlayback = adJSON.optBoolean("forceWebMediaPlayback");
                    banner.source = htmlSource;
                    // When "timeToReward" is absent, the value already on the banner is kept.
                    banner.timeToReward = (float) adJSON.optDouble("timeToReward", banner.timeToReward);
                    return banner;
                }
                break;

            case "promo":
                InterstitialAdResult interstitialAd = new InterstitialAdResult();
                parseBaseFields(adJSON, interstitialAd);

                // Each color falls back to the style's current value when its key is absent.
                // titleTextColor falls back to textColor as just assigned, so a JSON textColor
                // with no titleTextColor gives both the same color.
                JSONObject styleSettings = adJSON.optJSONObject("styleSettings");
                if (styleSettings != null) {
                    PromoStyle style = interstitialAd.styleSettings;
                    style.textColor = ColorParser.optColor(styleSettings, "textColor", style.textColor);
                    style.titleTextColor = ColorParser.optColor(styleSettings, "titleTextColor", style.textColor);
                    style.ctaButtonColor = ColorParser.optColor(styleSettings, "ctaButtonColor", style.ctaButtonColor);
                    style.ctaButtonTouchColor = ColorParser.optColor(styleSettings, "ctaButtonTouchColor", style.ctaButtonTouchColor);
                    style.ctaButtonTextColor = ColorParser.optColor(styleSettings, "ctaButtonTextColor", style.ctaButtonTextColor);
                    style.backgroundColor = ColorParser.optColor(styleSettings, "backgroundColor", style.backgroundColor);
                    style.domainTextColor = ColorParser.optColor(styleSettings, "domainTextColor", style.domainTextColor);
                    style.progressBarColor = ColorParser.optColor(styleSettings, "progressBarColor", style.progressBarColor);
                    style.barColor = ColorParser.optColor(styleSettings, "barColor", style.barColor);
                    // Only values in the closed range 0 to 1 are taken. For example, 1.5 or -0.2
                    // leaves the previous alpha in place.
                    float overlay = (float) styleSettings.optDouble("barOverlayAlpha", style.barOverlayAlpha);
                    if (0.0F <= overlay && overlay <= 1.0F) {
                        style.barOverlayAlpha = overlay;
                    }
                    // A store icon is created only for a non-empty string; otherwise the style
                    // keeps whatever icon it had.
                    String storeIcon = styleSettings.optString("storeIcon");
                    if (!TextUtils.isEmpty(storeIcon)) {
                        style.storeIcon = new ImageData(storeIcon);
                    }
                }

                // A positive config style overrides the JSON. Zero or a negative value lets the
                // JSON "style" decide, with the ad's current style as the default.
                int style = config.style;
                interstitialAd.style = style > 0 ? style : adJSON.optInt("style", interstitialAd.style);
                // When the result already holds a video, a missing "closeOnClick" defaults to
                // false; otherwise the current value is kept.
                interstitialAd.closeOnClick = adJSON.optBoolean("closeOnClick", interstitialAd.video != null ? false : interstitialAd.closeOnClick);
                interstitialAd.videoRequired = adJSON.optBoolean("videoRequired", interstitialAd.videoRequired);


                JSONArray cardsJson = adJSON.optJSONArray("cards");
                ArrayList<InterstitialCard> cards = interstitialAd.cards;

                // The label lets the classpath probe abandon card parsing without leaving the
                // method. When RecyclerView can't be loaded, cards stays empty and the video
                // branch below runs instead.
                cardsParsing:
                if (cardsJson != null) {
                    try {
                        Class.forName(RecyclerView.class.getName());
                    } catch (Throwable t) {
                        Logger.debug(null, "UiUtils: RecyclerView doesn't exist, add RecyclerView dependency to show cards");
                        break cardsParsing;
                    }
                    for (int i = 0; i < cardsJson.length(); i++) {
                        JSONObject cardJson = cardsJson.optJSONObject(i);
                        // Entries that are not JSON objects are skipped.
                        if (cardJson == null) {
                            continue;
                        }

                        InterstitialCard card = new InterstitialCard();
                        card.clickArea = ClickArea.DEFAULT;

                        // cards inherit the promo banner's fields before their own are parsed
                        card.id = interstitialAd.id;
                        card.deeplink = interstitialAd.deeplink;
                        card.bundleId = interstitialAd.bundleId;
                        card.urlScheme = interstitialAd.urlScheme;
                        card.navigationType = interstitialAd.navigationType;
                        card.domain = interstitialAd.domain;
                        card.category = interstitialAd.category;
                        card.directLink = interstitialAd.directLink;
                        card.clickArea = interstitialAd.clickArea;
                        card.ctaText = interstitialAd.ctaText;
                        card.description = interstitialAd.description;
                        card.ageRestrictions = interstitialAd.ageRestrictions;
                        card.rating = interstitialAd.rating;
                        card.votes = interstitialAd.votes;
                        card.clickArea = interstitialAd.clickArea;

                        // The card's own JSON is parsed over the inherited values, so any field
                        // present in the card replaces the promo's value.
                        baseParser.parseBanner(cardJson, card);

                        // The flag is set only when the "title" key is absent from the card JSON,
                        // whatever value the base parser left in the card.
                        if (!cardJson.has("title")) {
                            card.titleMissing = true;
                        }

                        // A card is kept only with a non-empty tracking link and an image. The
                        // card's own "cardID", when present, replaces the inherited id only for
                        // cards that are kept. For example, a card with a link but no image is
                        // logged as "no image" and dropped.
                        if (TextUtils.isEmpty(card.trackingLink)) {
                            card = null;
                            logRequiredError("no tracking link in interstitialAdCard", interstitialAd.id);
                        } else if (card.image != null) {
                            card.id = cardJson.optString("cardID", card.id);
                        } else {
                            card = null;
                            logRequiredError("no image in interstitialAdCard", interstitialAd.id);
                        }

                        if (card != null) {
                            cards.add(card);
                        }
                    }
                }


                // Video and end card are looked at only when no card survived. A "cards" array
                // whose entries are all invalid therefore still lets a video be used.
                if (cards.isEmpty()) {
                    JSONObject videoJson = adJSON.optJSONObject("video");
                    if (videoJson != null) {
                        VideoBanner videoBanner = new VideoBanner();
                        videoBanner.id = interstitialAd.id;
                        videoBanner.logErrors = interstitialAd.logErrors;
                        // The video is parsed by a separate mode-1 parser, so this instance's base
                        // parser and its logEnabled flag are left unchanged.
                        if (new AdParser(config, logSource, context, 1).parseVideo(videoJson, videoBanner, ParseStatus.ROOT)) {
                            ActivityTracker trackerVideo = videoBanner.statistics;
                            // The promo's statistics are merged into the video tracker, along with
                            // the video duration, only when the video tracker already holds
                            // entries.
                            if (!trackerVideo.isEmpty()) {
                                trackerVideo.merge(interstitialAd.statistics, videoBanner.duration);
                            }
                            // The video is attached only when parseVideo returned true.
                            interstitialAd.video = videoBanner;

                            // Only an autoplaying video passes its close settings on to the promo.
                            if (videoBanner.autoplay) {
                                interstitialAd.allowClose = videoBanner.allowClose;
                                interstitialAd.allowCloseDelay = videoBanner.allowCloseDelay;
                            }
                        }

                        // The end card is read whenever a "video" object exists, even if that
                        // video failed to parse. It goes through this same method with the same
                        // MRAID SDK and tracker. A resulting end card with an empty id takes the
                        // promo's id.
                        final JSONObject endCardJson = adJSON.optJSONObject("endcard");
                        if (endCardJson != null) {
                            AdResult endCard = parseAd(endCardJson, mraidSdk, tracker);
                            if (endCard != null && endCard.id.length() == 0) {
                                endCard.id = interstitialAd.id;
                            }
                            interstitialAd.endCard = endCard;
                        }
                    }
                }

                // The icon is set only for a non-empty link; its click link may then be empty.
                String adIconLink = adJSON.optString("adIconLink");
                if (!TextUtils.isEmpty(adIconLink)) {
                    interstitialAd.adIcon = new ImageData(adIconLink);
                    interstitialAd.adIconClickLink = adJSON.optString("adIconClickLink");
                }

                return interstitialAd;

            default:
                tracker.onAdResponse(ErrorCode.UNKNOWN_TYPE);
        }
        // Reached after an HTML banner without source, and after an unknown type.
        return null;
    }

    /**
     * Sends an error report of type "Required field"; it behaves the same as logError with that
     * type. Nothing is sent while logEnabled is false. The source id is config.sourceId, or
     * config.defaultSourceId when that is null.
     */
    public void logRequiredError(String message, String slotId) {
        if (!logEnabled) { return; }
        final String sourceId = (config.sourceId == null) ?
                config.defaultSourceId :
                config.sourceId;
        final String ad_format = logSource.format;
        ErrorReport report = ErrorReport.create("Required field");
        report.message = message;
        report.adFormat = ad_format;
        report.bannerId = slotId;
        report.sourceId = sourceId;
        report.send(context);
    }

    /**
     * Sends an error report of the caller's type with the format from logSource and the given
     * banner id. Nothing is sent while logEnabled is false.
     */
    public void logError(String type, String message, String slotId) {
        if (!logEnabled) { return; }
        final String sourceId = (config.sourceId == null) ?
                config.defaultSourceId :
                config.sourceId;
        final String ad_format = logSource.format;
        ErrorReport report = ErrorReport.create(type);
        report.message = message;
        report.adFormat = ad_format;
        report.bannerId = slotId;
        report.sourceId = sourceId;
        report.send(context);
    }

    /**
     * The base fields must be parsed first, because their logErrors value becomes the new
     * logEnabled. A non-null config.allowBackButton overrides the JSON. A missing
     * "allowCloseDelay" keeps the result's current delay. A close icon is set only for a non-empty
     * "close_icon_hd".
     */
    public void parseBaseFields(JSONObject json, AdResult result) {
        baseParser.parseBanner(json, result);
        logEnabled = result.logErrors;
        Boolean allowBack = config.allowBackButton;
        result.allowBackButton = allowBack != null ? allowBack : json.optBoolean("allowBackButton", result.allowBackButton);
        result.allowCloseDelay = (float) json.optDouble("allowCloseDelay", result.allowCloseDelay);
        String closeUrl = json.optString("close_icon_hd");
        if (!TextUtils.isEmpty(closeUrl)) {
            result.closeIcon = new ImageData(closeUrl);
        }
    }

    /**
     * Returns true for a banner of type "statistics", or once a media file has been selected.
     * Returns false for a non-positive duration, for missing media files, and when no usable media
     * file remains. Failures are recorded under parserStack as codes 3006 to 3009.
     */
    public boolean parseVideo(JSONObject json, VideoBanner banner, ParseStatus parserStack) {
        baseParser.parseBanner(json, banner);
        logEnabled = banner.logErrors;

        // Statistics-only banners skip the duration, option and media checks; only the point
        // values are validated.
        if ("statistics".equals(banner.type)) {
            checkPoints(json, banner);
            return true;
        }
        final float duration = banner.duration;
        // For example, a duration of 0 or -1 logs "Bad value", records 3007 and stops parsing.
        if (duration <= 0.0f) {
            logError("Bad value", "wrong videoBanner duration "+duration, banner.id);
            parserStack.report(3007, "wrong parsed getDuration()="+duration);
            return false;
        } else {
            // Close text defaults to the literal "Close"; the other two texts keep the banner's
            // current values when absent.
            banner.closeActionText = json.optString("closeActionText", "Close");
            banner.replayActionText = json.optString("replayActionText", banner.replayActionText);
            banner.closeDelayActionText = json.optString("closeDelayActionText", banner.closeDelayActionText);

            // Each flag below follows the same rule: a non-null config Boolean wins, otherwise the
            // JSON value, otherwise the banner's current value.
            Boolean automute = config.automute;
            banner.automute = automute != null ? automute : json.optBoolean("automute", banner.automute);
            banner.showPlayerControls = json.optBoolean("showPlayerControls", banner.showPlayerControls);
            Boolean autoplay = config.autoplay;
            banner.autoplay = autoplay != null ? autoplay : json.optBoolean("autoplay", banner.autoplay);
            banner.hasCtaButton = json.optBoolean("hasCtaButton", banner.hasCtaButton);

            checkPoints(json, banner);

            Boolean allowClose = config.allowClose;
            banner.allowClose = allowClose != null ? allowClose : json.optBoolean("allowClose", banner.allowClose);
            Boolean hasPause = config.hasPause;
            banner.hasPause = hasPause != null ? hasPause : json.optBoolean("hasPause", banner.hasPause);
            Boolean allowReplay = config.allowReplay;
            banner.allowReplay = allowReplay != null ? allowReplay : json.optBoolean("allowReplay", banner.allowReplay);
            final float allowCloseDelay = config.allowCloseDelay;
            // The config delay is used when it is at least 0. A negative or NaN value falls back
            // to the JSON. For example, -1 uses "allowCloseDelay" from the JSON, while 2.5 is used
            // as is.
            banner.allowCloseDelay = !(allowCloseDelay >= 0.0f) ? (float) json.optDouble("allowCloseDelay", banner.allowCloseDelay) : allowCloseDelay;

            final JSONObject interactiveJSON = json.optJSONObject("shoppable");
            if (interactiveJSON != null) {
                // The "src" value is Base64 text. Base64.decode throws on malformed input; that is
                // caught here and logged as "Bad value", and the shoppable part is then skipped.
                String encodedContent = interactiveJSON.optString("src");
                if (TextUtils.isEmpty(encodedContent)) {
                    Logger.debug(null, "CommonVideoParser: encoded shoppable source is empty or null");
                } else {
                    String interactiveData = null;
                    try {
                        byte[] decodedContent = Base64.decode(encodedContent, Base64.DEFAULT);
                        interactiveData = new String(decodedContent);
                    } catch (Throwable t) {
                        Logger.debug(null, "CommonVideoParser: shoppable source parsing is ended with exception - " + t);
                        logError("Bad value", "Shoppable banner has invalid or empty source", banner.id);
                    }
                    if (interactiveData != null) {
                        // A missing or negative "interactionTimeout" becomes 2 seconds, and the
                        // result is capped at the video duration. For example, a timeout of 10
                        // with a duration of 6.5 gives min(10, 6.5) = 6.5, truncated to 6.
                        int showOnTime;
                        if (!interactiveJSON.has("interactionTimeout")) {
                            logError("Bad value", "Shoppable banner hasn't interactionTimeout", banner.id);
                            showOnTime = 2;
                        } else {
                            showOnTime = interactiveJSON.optInt("interactionTimeout");
                        }
                        if (showOnTime < 0) {
                            logError("Bad value", "Shoppable banner has invalid interactionTimeout", banner.id);
                            showOnTime = 2;
                        }
                        showOnTime = (int)Math.min(showOnTime, banner.duration);
                        ShoppableBase shoppableBase;
                        // The shoppable object is parsed as a banner of type "shoppable" through
                        // the shared base parser.
                        shoppableBase = new ShoppableBanner();
                        shoppableBase.type = "shoppable";
                        baseParser.parseBanner(interactiveJSON, shoppableBase);
                    }
                }
            }
            JSONObject shoppableAdsDataJson = json.optJSONObject("shoppableAdsData");
            // The label lets a missing or empty "items" array end this block without ending video
            // parsing.
            shoppableAdsData:
            if (shoppableAdsDataJson != null) {
                String slotId = banner.id;
                ActivityTracker tracker = new ActivityTracker(TrackingMode.DEFAULT);
                androidx.camera.core.impl.b0_2 parser = new androidx.camera.core.impl.b0_2(config, logSource, context);
                // The flag is kept because the show-statistic check below applies only when a
                // "statistics" key was present.
                boolean hasStatistics = shoppableAdsDataJson.has("statistics");
                if (hasStatistics) {
                    parser.b(tracker, shoppableAdsDataJson, slotId, -1.0F, ParseStatus.ROOT);
                }
                JSONArray items = shoppableAdsDataJson.optJSONArray("items");
                if (items == null) {
                    Logger.debug(null, "ShoppableAdsDataParser: can't parse \u2013 ShoppableAdItems'");
                    break shoppableAdsData;
                }
                int length = items.length();
                if (length == 0) {
                    Logger.debug(null, "ShoppableAdsDataParser: can't parse \u2013 shoppableAdItems size is 0");
                    break shoppableAdsData;
                }
                ArrayList<ShoppableItem> shoppableItems = new ArrayList<>();
                String failure = null;
                for (int n = 0; n < length; n++) {
                    // Entries that are not objects are skipped rather than counted as failures.
                    JSONObject itemJson = items.optJSONObject(n);
                    if (itemJson == null) {
                        Logger.debug(null, "ShoppableAdsDataParser: can't parse \u2013 hasn't shoppableItemJson");
                        continue;
                    }
                    ShoppableItem item;
                    // getString throws when a key is missing, so a missing required key and an
                    // empty one both make the item invalid. The optional keys are read only when
                    // present, so their absence doesn't throw.
                    try {
                        // an item needs url, id, picture and text
                        if (TextUtils.isEmpty(itemJson.getString("url"))) {
                            Logger.debug(null, "ShoppableAdsDataParser: can't parse ShoppableAdsItem \u2013 hasn't url");
                            item = null;
                        } else if (TextUtils.isEmpty(itemJson.getString("id"))) {
                            Logger.debug(null, "ShoppableAdsDataParser: can't parse ShoppableAdsItem \u2013 hasn't id");
                            item = null;
                        } else if (TextUtils.isEmpty(itemJson.getString("picture"))) {
                            Logger.debug(null, "ShoppableAdsDataParser: can't parse ShoppableAdsItem \u2013 hasn't picture");
                            item = null;
                        } else if (TextUtils.isEmpty(itemJson.getString("text"))) {
                            Logger.debug(null, "ShoppableAdsDataParser: can't parse ShoppableAdsItem \u2013 hasn't text");
                            item = null;
                        } else {
                            if (itemJson.has("oldPrice")) {
                                itemJson.getString("oldPrice");
                            }
                            if (itemJson.has("price")) {
                                itemJson.getString("price");
                            }
                            if (itemJson.has("deeplink")) {
                                itemJson.getString("deeplink");
                            }
                            if (itemJson.has("deeplink_fallback_url")) {
                                itemJson.getString("deeplink_fallback_url");
                            }
                            parser.b(new ActivityTracker(TrackingMode.DEFAULT), itemJson, slotId, -1.0F, ParseStatus.ROOT);
                            item = new ShoppableItem(1);
                        }
                    } catch (Throwable t) {
                        MailTextBuilder.logFailure(t,
                                new StringBuilder("ShoppableAdsDataParser: can't parse ShoppableAdsItem \u2013 "),
                                null);
                        item = null;
                    }
                    // The first invalid item stops the loop and marks the whole block as failed.
                    // For example, items [valid, invalid, valid] stop at index 1.
                    if (item == null) {
                        failure = "ShoppableAdsDataParser: can't parse shoppableAdsItem";
                        break;
                    }
                    shoppableItems.add(item);
                }
                // With no failure during the loop, there is still a failure when no item was added
                // (every entry was a non-object), or when statistics were given but have neither
                // "shoppableAdsItemShow" nor "show". Failures are only written to the debug log,
                // and parseVideo goes on.
                if (failure == null) {
                    if (shoppableItems.size() == 0) {
                        failure = "ShoppableAdsDataParser: can't parse \u2013 no one valid shoppableAdItem";
                    } else if (hasStatistics && !tracker.contains("shoppableAdsItemShow") && !tracker.contains("show")) {
                        failure = "ShoppableAdsDataParser: hasn't show stat'";
                    }
                }
                if (failure != null) {
                    Logger.debug(null, failure);
                }
            }
            JSONArray companionArray = json.optJSONArray("companionAds");
            if (companionArray != null) {
                for (int c = 0; c < companionArray.length(); c++) {
                    final JSONObject companionJSON = companionArray.optJSONObject(c);
                    if (companionJSON != null) {
                        final String slotId = banner.id;
                        CompanionBanner companion = new CompanionBanner();
                        companion.type = "companion";
                        baseParser.parseBanner(companionJSON, companion);

                        // A companion needs a non-zero width and height after base parsing. For
                        // example, 300 by 0 is logged and dropped.
                        if (companion.width == 0 || companion.height == 0) {
                            logError("Required field", "Unable to add companion banner with width " + companion.width + " and height " +
                                            companion.height, slotId);
                            companion = null;
                        } else {
                            int assetWidth = companionJSON.optInt("assetWidth");
                            int assetHeight = companionJSON.optInt("assetHeight");
                            int expandedWidth = companionJSON.optInt("expandedWidth");
                            int expandedHeight = companionJSON.optInt("expandedHeight");
                            companion.staticResource = companionJSON.optString("staticResource");
                            String iframe = companionJSON.optString("iframeResource");
                            companion.htmlResource = companionJSON.optString("htmlResource");
                            String apiFramework = companionJSON.optString("apiFramework");
                            String adSlotID = companionJSON.optString("adSlotID");

                            String required = companionJSON.optString("required");

                            // The "required" attribute must be empty, "all", "any" or "none". Any
                            // other value is logged as "Bad value", but the companion is still
                            // added.
                            if (!TextUtils.isEmpty(required) &&
                                    !"all".equals(required) && !"any".equals(required) && !"none".equals(required)) {
                                logError("Bad value", "Wrong companion required attribute:" + required, slotId);
                            }
                        }
                        if (companion != null) {
                            banner.companionBanners.add(companion);
                        }
                    }
                }
            }

            final String url = json.optString("previewLink");
            // A preview is built only for a non-empty link; missing sizes become 0 through optInt.
            if (!TextUtils.isEmpty(url)) {
                int width = json.optInt("previewWidth");
                int height = json.optInt("previewHeight");
                ImageData previewImage = ImageData.create(width, height, url);
                banner.preview = previewImage;
            }


            final JSONObject ctaJson = json.optJSONObject("cta");
            // The CTA needs a non-empty url and button text; otherwise ctaButton is set to null,
            // replacing any earlier value. Colors use Integer.MAX_VALUE as the marker for an
            // absent key. The icon goes through parsePostViewImage, so its errors carry PostView
            // wording.
            if (ctaJson != null) {
                ContactName ctaButton;
                final String
                        buttonText, ctaUrl,
                        additionalText;

                ctaUrl = ctaJson.optString("url");
                if (TextUtils.isEmpty(ctaUrl)) {
                    Logger.debug(null, "CommonVideoParser: CTA button hasn't button link");
                    ctaButton = null;
                    logError("Required field", "CTA button hasn't button link", banner.id);
                } else {
                    buttonText = ctaJson.optString("buttonText");
                    if (TextUtils.isEmpty(buttonText)) {
                        Logger.debug(null, "CommonVideoParser: CTA button hasn't button link text");
                        ctaButton = null;
                        logError("Required field", "CTA button hasn't button link text", banner.id);
                    } else {
                        additionalText = ctaJson.optString("additionalText");
                        if (TextUtils.isEmpty(additionalText)) {
                            Logger.debug(null, "CommonVideoParser: CTA button hasn't text");
                        }

                        int buttonColor = ColorParser.optColor(ctaJson, "buttonColor", Integer.MAX_VALUE);
                        if (buttonColor == Integer.MAX_VALUE) {
                            Logger.debug(null, "CommonVideoParser: CTA button hasn't button color");
                        }

                        int buttonTextColor = ColorParser.optColor(ctaJson, "buttonTextColor", Integer.MAX_VALUE);
                        if (buttonTextColor == Integer.MAX_VALUE) {
                            Logger.debug(null, "CommonVideoParser: CTA button hasn't button text color");
                        }

                        if (ctaJson.has("icon")) {
                            final JSONObject imgJson = ctaJson.optJSONObject("icon");
                            if (imgJson != null) {
                                parsePostViewImage(imgJson, banner);
                            }
                        }

                        ctaButton = new ContactName(ctaUrl, false);
                    }
                }
                banner.ctaButton = ctaButton;

            }

            final JSONObject postJSON = json.optJSONObject("postView");
            // A post view needs at least text or a background image; with neither, a "Bad value"
            // error is logged.
            if (postJSON != null) {
                String text = postJSON.optString("text");
                if (TextUtils.isEmpty(text)) {
                    Logger.debug(null, "CommonVideoParser: PostView hasn't text");
                }

                ImageData backgroundImage = null;
                if (postJSON.has("backgroundImage")) {
                    final JSONObject imgJson = postJSON.optJSONObject("backgroundImage");
                    if (imgJson != null) {
                        backgroundImage = parsePostViewImage(imgJson, banner);
                    }
                }
                if (backgroundImage == null) {
                    Logger.debug(null, "CommonVideoParser: PostView hasn't backgroundImage");
                }

                boolean itemsAroundCenterX = !TextUtils.isEmpty(text) || backgroundImage != null;
                if (!itemsAroundCenterX) {
                    Logger.debug(null, "CommonVideoParser: PostView Text or Background Image should exist but both are empty");
                    logError("Bad value", "PostView missing the text and background image. At least one of them should exist", banner.id);
                } else {
                    boolean pauseOnHide = postJSON.optBoolean("pauseOnHide", false);

                    int colorOverlay = ColorParser.optColor(postJSON, "overlay", Integer.MAX_VALUE);
                    if (colorOverlay == Integer.MAX_VALUE) {
                        Logger.debug(null, "CommonVideoParser: PostView hasn't overlay");
                    }

                    double postViewDuration = postJSON.optDouble("duration", 3);
                }
            }

            final JSONArray mediaFiles = json.optJSONArray("mediafiles");
            // The "mediafiles" status child is created before the empty check, so the 3006 code is
            // recorded under it.
            final ParseStatus mediaStack = parserStack.child("mediafiles");
            if (mediaFiles == null || mediaFiles.length() == 0) {
                Logger.debug(null, "CommonVideoParser: Mediafiles array is empty");
                logError("Required field", "unable to find mediaFiles in MediaBanner", banner.id);
                mediaStack.report(3006, "unable to find mediaFiles in MediaBanner");
                return false;
            }

            ArrayList<VideoData> videoDataList = new ArrayList<>();

            // Each entry gets its own status child. A non-object records 3007. An empty src or a
            // width or height not above 0 records 3007. An .m3u8 file without HLS support records
            // 3009 and is dropped.
            for(int m = 0; m < mediaFiles.length(); m++) {
                final JSONObject mediaFile = mediaFiles.optJSONObject(m);
                ParseStatus child = mediaStack.childAt(m);
                if (mediaFile != null) {
                    final String slotId = banner.id;
                    VideoData videoData;
                    final String src = mediaFile.optString("src");
                    final int width = mediaFile.optInt("width");
                    final int height = mediaFile.optInt("height");
                    if (TextUtils.isEmpty(src) || width <= 0 || height <= 0) {
                        videoData = null;
                        logError("Bad value", "bad mediafile object, src = " + src + ", width = " + width + ", height = " + height, slotId);
                        child.report(3007, "bad mediafile object, src = " + src + ", width = " + width + ", height = " + height);
                    } else {
                        videoData = new VideoData(src, width, height);

                        int bitrate = mediaFile.optInt("bitrate");

                        if (src.endsWith(".m3u8") && !MediaSupport.hlsSupported) {
                            Logger.debug(null, "CommonVideoParser: HLS Video does not supported, add 'androidx.media3:media3-exoplayer-hls' dependency to play HLS video ");
                            child.report(3009, "HLS Video does not supported, add...");
                            videoData = null;
                        }
                    }
                    if (videoData != null)
                        videoDataList.add(videoData);
                } else {
                    child.reportCode(3007);
                }
            }

            // The choice among the valid files depends on logSource.videoQuality. A null choice
            // records 3007 and then falls through to record 3008 as well; an empty list records
            // only 3008.
            if (videoDataList.size() > 0) {
                 VideoData videoData = VideoData.selectQuality(logSource.videoQuality, videoDataList);
                 if (videoData != null) {
                    banner.videoData = videoData;
                    return true;
                 }
                parserStack.reportResult(3007, "Unable to find best video data for q="+logSource.videoQuality);
            }
            parserStack.reportResult(3008, "no video data parsed");
            return false;
        }
    }

    /**
     * Only validates, and only for keys that the config leaves unset, which is marked by a
     * negative value; the banner is not changed. For example, with config.point at -1 and a JSON
     * "point" of -0.5, "Wrong value -0.5 for point" is logged.
     */
    public void checkPoints(JSONObject json, VideoBanner banner) {
        final AdSettings config = this.config;
        if (config.point < 0) {
            if (json.has("point")) {
                float point = (float) json.optDouble("point");
                if (point < 0) {
                    logError("Bad value", "Wrong value " + point + " for point", banner.id);
                }
            }
        }
        if (config.pointP < 0) {
            if (json.has("pointP")) {
                float pointP = (float) json.optDouble("pointP");
                if (pointP < 0) {
                    logError("Bad value", "Wrong value " + pointP + " for pointP", banner.id);
                }
            }
        }
    }

    /**
     * Used for both the CTA icon and the post-view background. It needs a non-empty url, and a
     * width and height that are present and not negative; missing sizes default to -1 and fail. A
     * size of 0 is accepted. Any failure is logged and returns null.
     */
    public ImageData parsePostViewImage(JSONObject imgJson, VideoBanner banner) {
        final String backgroundImageUrl = imgJson.optString("url");
        if (TextUtils.isEmpty(backgroundImageUrl)) {
            Logger.debug(null, "CommonVideoParser: PostView background image hasn't url");
            logError("Required field","PostView background image hasn't url", banner.id);
            return null;
        }
        int backgroundImageWidth = imgJson.optInt("width", -1);
        if (backgroundImageWidth < 0) {
            Logger.debug(null, "CommonVideoParser: PostView background image hasn't width");
            logError("Required field", "PostView background image hasn't width", banner.id);
            return null;
        }
        int backgroundImageHeight = imgJson.optInt("height", -1);
        if (backgroundImageHeight < 0) {
            Logger.debug(null, "CommonVideoParser: PostView background image hasn't height");
            logError("Required field", "PostView background image hasn't height", banner.id);
            return null;
        }
        return ImageData.create(backgroundImageWidth, backgroundImageHeight, backgroundImageUrl);
    }
}
