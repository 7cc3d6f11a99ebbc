// Stand-in for ML Kit's barcode as this build names it (v7.e_2; ML Kit's decoder is native and cannot run here): a real ML Kit Barcode whose source `a` is a code that ZXing read.
package v7

import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.ParsedResultType
import com.google.zxing.client.result.ResultParser

class e_2(@JvmField val a: ReadCode) : Barcode(a) {
    constructor(result: Result) : this(ReadCode(result))
}

/** One code read from a picture: a() is its raw value, c() the value shown, d() ML Kit's value type. */
class ReadCode(private val result: Result) : BarcodeSource {
    private val parsed = ResultParser.parseResult(result)

    fun a(): String? = rawValue

    fun c(): String? = displayValue

    fun d(): Int = valueType

    override fun getRawValue(): String? = result.text

    override fun getDisplayValue(): String? = parsed.displayResult

    override fun getRawBytes(): ByteArray? = result.rawBytes

    /** ML Kit's format flag for ZXing's format; 0 (unknown) for the formats ML Kit does not read. */
    override fun getFormat(): Int = when (result.barcodeFormat) {
        BarcodeFormat.CODE_128 -> Barcode.FORMAT_CODE_128
        BarcodeFormat.CODE_39 -> Barcode.FORMAT_CODE_39
        BarcodeFormat.CODE_93 -> Barcode.FORMAT_CODE_93
        BarcodeFormat.CODABAR -> Barcode.FORMAT_CODABAR
        BarcodeFormat.DATA_MATRIX -> Barcode.FORMAT_DATA_MATRIX
        BarcodeFormat.EAN_13 -> Barcode.FORMAT_EAN_13
        BarcodeFormat.EAN_8 -> Barcode.FORMAT_EAN_8
        BarcodeFormat.ITF -> Barcode.FORMAT_ITF
        BarcodeFormat.QR_CODE -> Barcode.FORMAT_QR_CODE
        BarcodeFormat.UPC_A -> Barcode.FORMAT_UPC_A
        BarcodeFormat.UPC_E -> Barcode.FORMAT_UPC_E
        BarcodeFormat.PDF_417 -> Barcode.FORMAT_PDF417
        BarcodeFormat.AZTEC -> Barcode.FORMAT_AZTEC
        else -> Barcode.FORMAT_UNKNOWN
    }

    /** ML Kit's value type for what ZXing's result parser made of the text. */
    override fun getValueType(): Int = when (parsed.type) {
        ParsedResultType.ADDRESSBOOK -> Barcode.TYPE_CONTACT_INFO
        ParsedResultType.EMAIL_ADDRESS -> Barcode.TYPE_EMAIL
        ParsedResultType.ISBN -> Barcode.TYPE_ISBN
        ParsedResultType.TEL -> Barcode.TYPE_PHONE
        ParsedResultType.PRODUCT -> Barcode.TYPE_PRODUCT
        ParsedResultType.SMS -> Barcode.TYPE_SMS
        ParsedResultType.URI -> Barcode.TYPE_URL
        ParsedResultType.WIFI -> Barcode.TYPE_WIFI
        ParsedResultType.GEO -> Barcode.TYPE_GEO
        ParsedResultType.CALENDAR -> Barcode.TYPE_CALENDAR_EVENT
        else -> Barcode.TYPE_TEXT
    }

    // The structured parts ML Kit fills in (contact, event, Wi-Fi ...), from ZXing's parse of the text.
    private val parts = CodeParts(parsed)
    /**
     * This stub always gives null for the bounding box, corner points and driver-license data, and
     * no value type here maps to TYPE_DRIVER_LICENSE; ML Kit, unlike this stub, fills these in
     * from the barcode it detects.
     */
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
}
