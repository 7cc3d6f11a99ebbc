package com.gardevex.qrscannerlite

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.ParsedResultType
import com.google.zxing.client.result.ResultParser
import org.robolectric.Shadows.shadowOf
import v7.CodeParts

/** The device's part for the result screen: the code the camera's scanner reads from a QR code holding [text]. */
fun scannedCode(text: String): Barcode {
    val parsed = ResultParser.parseResult(Result(text, null, null, BarcodeFormat.QR_CODE))
    val parts = CodeParts(parsed)
    return Barcode(object : BarcodeSource {
        override fun getFormat() = Barcode.FORMAT_QR_CODE
        override fun getValueType() = when (parsed.type) {
            ParsedResultType.ADDRESSBOOK -> Barcode.TYPE_CONTACT_INFO
            ParsedResultType.EMAIL_ADDRESS -> Barcode.TYPE_EMAIL
            ParsedResultType.URI -> Barcode.TYPE_URL
            ParsedResultType.WIFI -> Barcode.TYPE_WIFI
            ParsedResultType.GEO -> Barcode.TYPE_GEO
            ParsedResultType.CALENDAR -> Barcode.TYPE_CALENDAR_EVENT
            else -> Barcode.TYPE_TEXT
        }
        override fun getBoundingBox() = null
        override fun getCornerPoints() = null
        override fun getCalendarEvent() = parts.calendarEvent
        override fun getContactInfo() = parts.contactInfo
        override fun getDriverLicense() = null
        override fun getEmail() = parts.email
        override fun getGeoPoint() = parts.geoPoint
        override fun getPhone() = parts.phone
        override fun getSms() = parts.sms
        override fun getUrl() = parts.url
        override fun getWifi() = parts.wifi
        override fun getDisplayValue() = parsed.displayResult
        override fun getRawValue() = text
        override fun getRawBytes() = null
    })
}

/** The device's maps and calendar apps, which the result screen's location and event buttons look for. */
fun installMapsAndCalendar(context: Context): ComponentName {
    val packages = shadowOf(context.packageManager)
    val maps = ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
    packages.addActivityIfNotPresent(maps)
    packages.addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("geo") })
    val calendar = ComponentName("com.android.calendar", "com.android.calendar.EditEventActivity")
    packages.addActivityIfNotPresent(calendar)
    packages.addIntentFilterForActivity(calendar, IntentFilter(Intent.ACTION_INSERT).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("content") })
    return maps
}
