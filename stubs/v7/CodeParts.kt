// Stand-in for the parts ML Kit's native decoder reads out of a code's text (contact, e-mail, event, location, phone, SMS, link, Wi-Fi): here ZXing's result parser reads them.
package v7

import com.google.mlkit.vision.barcode.common.Barcode
import com.google.zxing.client.result.AddressBookParsedResult
import com.google.zxing.client.result.CalendarParsedResult
import com.google.zxing.client.result.EmailAddressParsedResult
import com.google.zxing.client.result.GeoParsedResult
import com.google.zxing.client.result.ParsedResult
import com.google.zxing.client.result.SMSParsedResult
import com.google.zxing.client.result.TelParsedResult
import com.google.zxing.client.result.URIParsedResult
import com.google.zxing.client.result.WifiParsedResult
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/** The parts of a code that ZXing read as [parsed], in ML Kit's types; null for a part the code does not hold. */
class CodeParts(private val parsed: ParsedResult) {
    val contactInfo: Barcode.ContactInfo?
        get() = (parsed as? AddressBookParsedResult)?.let { card ->
            val name = card.names?.firstOrNull()
            // Every phone, e-mail and address kind is TYPE_UNKNOWN and only the formatted name is
            // set, whereas ML Kit also reads the kinds and name parts that a vCard gives.
            Barcode.ContactInfo(
                if (name != null) Barcode.PersonName(name, card.pronunciation, null, null, null, null, null) else null,
                card.org, card.title,
                card.phoneNumbers.orEmpty().map { Barcode.Phone(it, Barcode.Phone.TYPE_UNKNOWN) },
                card.emails.orEmpty().map { Barcode.Email(Barcode.Email.TYPE_UNKNOWN, it, null, null) },
                card.urLs.orEmpty().toList(),
                card.addresses.orEmpty().map { Barcode.Address(Barcode.Address.TYPE_UNKNOWN, arrayOf(it)) },
            )
        }

    val email: Barcode.Email?
        get() = (parsed as? EmailAddressParsedResult)?.let {
            Barcode.Email(Barcode.Email.TYPE_UNKNOWN, it.tos?.firstOrNull(), it.subject, it.body)
        }

    val calendarEvent: Barcode.CalendarEvent?
        get() = (parsed as? CalendarParsedResult)?.let {
            Barcode.CalendarEvent(it.summary, it.description, it.location, it.organizer, null,
                dateTime(it.start), dateTime(it.end))
        }

    val geoPoint: Barcode.GeoPoint?
        get() = (parsed as? GeoParsedResult)?.let { Barcode.GeoPoint(it.latitude, it.longitude) }

    val phone: Barcode.Phone?
        get() = (parsed as? TelParsedResult)?.let { Barcode.Phone(it.number, Barcode.Phone.TYPE_UNKNOWN) }

    val sms: Barcode.Sms?
        get() = (parsed as? SMSParsedResult)?.let { Barcode.Sms(it.body, it.numbers?.firstOrNull()) }

    val url: Barcode.UrlBookmark?
        get() = (parsed as? URIParsedResult)?.let { Barcode.UrlBookmark(it.title, it.uri) }

    val wifi: Barcode.WiFi?
        get() = (parsed as? WifiParsedResult)?.let {
            val type = when (it.networkEncryption?.uppercase()) {
                "WEP" -> Barcode.WiFi.TYPE_WEP
                "WPA", "WPA2", "WPA3", "SAE" -> Barcode.WiFi.TYPE_WPA
                else -> Barcode.WiFi.TYPE_OPEN
            }
            Barcode.WiFi(it.ssid, it.password, type)
        }

    /** A point of time as ML Kit gives it; its raw value is the local time as yyyyMMdd'T'HHmmss (midnight for a whole day). */
    private fun dateTime(date: Date?): Barcode.CalendarDateTime? {
        if (date == null) return null
        val c = Calendar.getInstance().apply { time = date }
        val raw = SimpleDateFormat("yyyyMMdd'T'HHmmss").format(date)
        return Barcode.CalendarDateTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
            c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), false, raw)
    }
}
