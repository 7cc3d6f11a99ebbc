/*
 * Immutable record of device, display, locale, package and network-country attributes, each
 * nullable, plus an UnknownFieldSet handed to SdkValue. The equals, hashCode and toString methods
 * all walk the same eighteen fields in constructor order. A field added to one of them must also
 * be added to the other two and to the constructor, or equal objects could hash differently.
 */
package app.content;

import common.NavHost;

public final class DeviceInfo extends SdkValue {
    /**
     * Codec descriptor shared by every instance; its numeric arguments are passed to ModelCodec as
     * given.
     */
    public static final ModelCodec DESCRIPTOR = new ModelCodec(3, 8, DeviceInfo.class);
    /**
     * A null field means the value is absent: toString omits it and hashCode counts it as 0.
     */
    public final String androidId;
    public final String countryNet;
    public final String countrySim;
    public final String deviceId;
    public final String deviceMaker;
    public final String deviceModel;
    public final Integer displayDensity;
    public final Integer displayHeight;
    public final Integer displayWidth;
    public final String imei;
    public final String locale;
    public final String mac;
    public final String osName;
    public final String osVer;
    public final String pkgId;
    public final String pkgSign;
    public final String sdk;
    public final String timezone;

    /**
     * Parameter order differs from field declaration order: mac comes first, androidId last, and
     * density comes before width, which comes before height. Positional callers must follow this
     * order, because swapping two same-typed String arguments still compiles.
     */
    public DeviceInfo(String mac, String deviceId, String deviceMaker, String deviceModel, String osName, String osVer, Integer displayDensity, Integer displayWidth, Integer displayHeight, String locale, String timezone, String pkgId, String pkgSign, String sdk, String countrySim, String countryNet, String imei, String androidId, UnknownFieldSet unknownFields) {
        super(unknownFields);
        this.mac = mac;
        this.deviceId = deviceId;
        this.deviceMaker = deviceMaker;
        this.deviceModel = deviceModel;
        this.osName = osName;
        this.osVer = osVer;
        this.displayDensity = displayDensity;
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
        this.locale = locale;
        this.timezone = timezone;
        this.pkgId = pkgId;
        this.pkgSign = pkgSign;
        this.sdk = sdk;
        this.countrySim = countrySim;
        this.countryNet = countryNet;
        this.imei = imei;
        this.androidId = androidId;
    }

    /**
     * Returns true only when the unknown fields and every one of the eighteen fields match
     * pairwise via NavHost.equal. Any other type, and null, fails the instanceof check and gives
     * false.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo o = (DeviceInfo) other;
        if (!unknownFields().equals(o.unknownFields()) || !NavHost.equal(this.mac, o.mac) || !NavHost.equal(this.deviceId, o.deviceId) || !NavHost.equal(this.deviceMaker, o.deviceMaker) || !NavHost.equal(this.deviceModel, o.deviceModel) || !NavHost.equal(this.osName, o.osName) || !NavHost.equal(this.osVer, o.osVer) || !NavHost.equal(this.displayDensity, o.displayDensity) || !NavHost.equal(this.displayWidth, o.displayWidth) || !NavHost.equal(this.displayHeight, o.displayHeight) || !NavHost.equal(this.locale, o.locale) || !NavHost.equal(this.timezone, o.timezone) || !NavHost.equal(this.pkgId, o.pkgId) || !NavHost.equal(this.pkgSign, o.pkgSign) || !NavHost.equal(this.sdk, o.sdk) || !NavHost.equal(this.countrySim, o.countrySim) || !NavHost.equal(this.countryNet, o.countryNet) || !NavHost.equal(this.imei, o.imei) || !NavHost.equal(this.androidId, o.androidId)) {
            return false;
        }
        return true;
    }

    /**
     * Computes a base-37 polynomial over the unknown fields and then each field in constructor
     * order, wrapping on int overflow, and caches the result in cachedHashCode.
     */
    @Override
    public final int hashCode() {
        int cached = this.cachedHashCode;
        // Zero doubles as the not-yet-computed marker, so an object whose hash really is 0 is
        // recomputed on every call.
        if (cached != 0) {
            return cached;
        }
        // Example: with every field null and unknown-field hash h, each step adds 0, so the result
        // is h times 37 to the 18th power, reduced modulo 2^32.
        int result = unknownFields().hashCode() * 37;
        String mac = this.mac;
        result = (result + (mac != null ? mac.hashCode() : 0)) * 37;
        String deviceId = this.deviceId;
        result = (result + (deviceId != null ? deviceId.hashCode() : 0)) * 37;
        String deviceMaker = this.deviceMaker;
        result = (result + (deviceMaker != null ? deviceMaker.hashCode() : 0)) * 37;
        String deviceModel = this.deviceModel;
        result = (result + (deviceModel != null ? deviceModel.hashCode() : 0)) * 37;
        String osName = this.osName;
        result = (result + (osName != null ? osName.hashCode() : 0)) * 37;
        String osVer = this.osVer;
        result = (result + (osVer != null ? osVer.hashCode() : 0)) * 37;
        Integer displayDensity = this.displayDensity;
        result = (result + (displayDensity != null ? displayDensity.hashCode() : 0)) * 37;
        Integer displayWidth = this.displayWidth;
        result = (result + (displayWidth != null ? displayWidth.hashCode() : 0)) * 37;
        Integer displayHeight = this.displayHeight;
        result = (result + (displayHeight != null ? displayHeight.hashCode() : 0)) * 37;
        String locale = this.locale;
        result = (result + (locale != null ? locale.hashCode() : 0)) * 37;
        String timezone = this.timezone;
        result = (result + (timezone != null ? timezone.hashCode() : 0)) * 37;
        String pkgId = this.pkgId;
        result = (result + (pkgId != null ? pkgId.hashCode() : 0)) * 37;
        String pkgSign = this.pkgSign;
        result = (result + (pkgSign != null ? pkgSign.hashCode() : 0)) * 37;
        String sdk = this.sdk;
        result = (result + (sdk != null ? sdk.hashCode() : 0)) * 37;
        String countrySim = this.countrySim;
        result = (result + (countrySim != null ? countrySim.hashCode() : 0)) * 37;
        String countryNet = this.countryNet;
        result = (result + (countryNet != null ? countryNet.hashCode() : 0)) * 37;
        String imei = this.imei;
        result = (result + (imei != null ? imei.hashCode() : 0)) * 37;
        String androidId = this.androidId;
        result = result + (androidId != null ? androidId.hashCode() : 0);
        this.cachedHashCode = result;
        return result;
    }

    /**
     * Builds an "Info{...}" string listing only non-null fields; the display sizes appear under
     * the short labels displayD, displayW and displayH.
     */
    @Override
    public final String toString() {
        StringBuilder b = new StringBuilder();
        String mac = this.mac;
        if (mac != null) {
            b.append(", mac=");
            b.append(mac);
        }
        String deviceId = this.deviceId;
        if (deviceId != null) {
            b.append(", deviceId=");
            b.append(deviceId);
        }
        String deviceMaker = this.deviceMaker;
        if (deviceMaker != null) {
            b.append(", deviceMaker=");
            b.append(deviceMaker);
        }
        String deviceModel = this.deviceModel;
        if (deviceModel != null) {
            b.append(", deviceModel=");
            b.append(deviceModel);
        }
        String osName = this.osName;
        if (osName != null) {
            b.append(", osName=");
            b.append(osName);
        }
        String osVer = this.osVer;
        if (osVer != null) {
            b.append(", osVer=");
            b.append(osVer);
        }
        Integer displayDensity = this.displayDensity;
        if (displayDensity != null) {
            b.append(", displayD=");
            // The Object cast selects append(Object), which prints the Integer through its string
            // form instead of unboxing it.
            b.append((Object) displayDensity);
        }
        Integer displayWidth = this.displayWidth;
        if (displayWidth != null) {
            b.append(", displayW=");
            b.append((Object) displayWidth);
        }
        Integer displayHeight = this.displayHeight;
        if (displayHeight != null) {
            b.append(", displayH=");
            b.append((Object) displayHeight);
        }
        String locale = this.locale;
        if (locale != null) {
            b.append(", locale=");
            b.append(locale);
        }
        String timezone = this.timezone;
        if (timezone != null) {
            b.append(", timezone=");
            b.append(timezone);
        }
        String pkgId = this.pkgId;
        if (pkgId != null) {
            b.append(", pkgId=");
            b.append(pkgId);
        }
        String pkgSign = this.pkgSign;
        if (pkgSign != null) {
            b.append(", pkgSign=");
            b.append(pkgSign);
        }
        String sdk = this.sdk;
        if (sdk != null) {
            b.append(", sdk=");
            b.append(sdk);
        }
        String countrySim = this.countrySim;
        if (countrySim != null) {
            b.append(", countrySim=");
            b.append(countrySim);
        }
        String countryNet = this.countryNet;
        if (countryNet != null) {
            b.append(", countryNet=");
            b.append(countryNet);
        }
        String imei = this.imei;
        if (imei != null) {
            b.append(", imei=");
            b.append(imei);
        }
        String androidId = this.androidId;
        if (androidId != null) {
            b.append(", androidId=");
            b.append(androidId);
        }
        // Each entry starts with ", ", so replacing the first two characters turns the leading
        // separator into the prefix. For example, mac=a and osVer=9 give ", mac=a, osVer=9" and
        // then "Info{mac=a, osVer=9}". With all fields null the builder is empty, replace clamps
        // its end to length 0, and the result is "Info{}".
        b.replace(0, 2, "Info{");
        b.append('}');
        return b.toString();
    }
}
