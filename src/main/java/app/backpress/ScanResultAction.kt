/*
 * Runs one of several scan-result screen actions, chosen by kind when the object is invoked as a
 * no-argument function. Kinds 0 to 3 read the shared lastBarcode and turn its contact, geo point,
 * calendar event or email into an intent for contacts, maps, calendar or mail. Kind 4 navigates to
 * history details, kind 5 builds a Dialog, kind 6 inflates and binds a card-edit layout, and any
 * other kind opens the barcode generator with the fragment's history model. Only kinds 5 and 6
 * return a real value; the others return Unit.
 */
package app.backpress

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.util.Log
import android.widget.Button
import android.widget.EditText
import androidx.core.net.toUri
import app.ui.binding.CardEditBinding
import calendar.CalendarEvent
import com.google.android.material.card.MaterialCardView
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.ScanResultFragment
import contact.ParsedContact
import event.EventTime
import model.DoublePair
import model.StringArrayHolder
import model.StringHolder
import model.ThreeStrings
import androidx.navigation.fragment.findNavController
import person.ContactName
import app.main.lastBarcode
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.TimeZone

class ScanResultAction(val fragment: ScanResultFragment, val kind: Int) :
    Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // When there is no last barcode, this branch does nothing and shows no message.
                lastBarcode?.let {
                    // The contact is read from the barcode's contact info
                    val contact = it.contactInfo
                    // The barcode's contact is copied into a ParsedContact. Only the first phone,
                    // email and address are used below.
                    val parsed: ParsedContact? = if (contact != null) {
                        val personName = contact.name
                        val contactName = if (personName != null) ContactName(personName.formattedName, false) else null
                        val phoneList = ArrayList<StringHolder>()
                        for (phone in contact.phones) phoneList.add(StringHolder(phone.number))
                        val emailList = ArrayList<ThreeStrings>()
                        for (email in contact.emails) emailList.add(ThreeStrings(email.address, email.subject, email.body))
                        val urls: List<String> = contact.urls
                        val addressList = ArrayList<StringArrayHolder>()
                        for (postal in contact.addresses) addressList.add(StringArrayHolder(postal.addressLines))
                        ParsedContact(contactName, contact.organization, contact.title, phoneList, emailList, urls, addressList)
                    } else {
                        null
                    }
                    parsed?.let {
                        val emails = parsed.emails
                        val addresses = parsed.addresses
                        var phones = parsed.phones

                        // A contact is inserted only when it has at least one phone number.
                        // Otherwise the no-phone message goes through the fragment's shareResult.
                        // For example, a contact with two numbers pre-fills just the first.
                        if (phones!!.isEmpty() != true) {
                            val intent = Intent(Intent.ACTION_INSERT).apply {
                                type = ContactsContract.RawContacts.CONTENT_TYPE
                                putExtra(ContactsContract.Intents.Insert.PHONE, phones[0].value)
                            }

                            // The name and company extras are added only when those values are
                            // present.
                            parsed.contactName?.name?.let {
                                intent.putExtra(ContactsContract.Intents.Insert.NAME, it)
                            }

                            parsed.company?.let {
                                intent.putExtra(ContactsContract.Intents.Insert.COMPANY, it)
                            }

                            if (emails.isNotEmpty() == true) {
                                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, emails[0].first)
                            }

                            // A job title is added only when it is non-empty.
                            if (parsed.jobTitle != null && parsed.jobTitle.length!! > 0) {
                                intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, parsed.jobTitle)
                            }

                            if (addresses.isNotEmpty() == true) {
                                intent.putExtra(
                                    ContactsContract.Intents.Insert.POSTAL,
                                    addresses[0].values
                                )
                            }
                            // The insert screen is started for a result, with request code 1.
                            fragment.startActivityForResult(intent, 1)
                        } else {
                            fragment.shareResult(fragment.getString(R.string.no_phone_number_found))
                        }
                    }
                }
            }
            1 -> {
                lastBarcode?.let {
                    val geoPoint = it.geoPoint
                    // In DoublePair, x holds the latitude and y holds the longitude.
                    var latLng: DoublePair? = if (geoPoint != null) DoublePair(geoPoint.lat, geoPoint.lng) else null
                    if(latLng!=null){
                        val lat = latLng.x
                        val lon = latLng.y

                        // The point is used both as the location and as the query. For example,
                        // lat 48.85 and lon 2.35 give "geo:48.85,2.35?q=48.85,2.35".
                        val geoLocationUri: Uri = ("geo:$lat,$lon?q=$lat,$lon").toUri()
                        val mapIntent = Intent(Intent.ACTION_VIEW, geoLocationUri)
                        mapIntent.setPackage("com.google.android.apps.maps")
                        // The intent is bound to one package. If no activity in it resolves,
                        // nothing happens and no message is shown.
                        if (mapIntent.resolveActivity(fragment.requireContext().packageManager) != null) {
                            fragment.startActivity(mapIntent)
                        }

                    }

                }
            }
            2 -> {
                lastBarcode?.let {
                    val calendarEvent = it.calendarEvent
                    // A missing start or end time becomes a null EventTime. The code below then
                    // treats it as an empty string.
                    val parsedEvent: CalendarEvent? = if (calendarEvent != null) {
                        val startTime = calendarEvent.start
                        val endTime = calendarEvent.end
                        CalendarEvent(
                            calendarEvent.summary, calendarEvent.description, calendarEvent.location,
                            calendarEvent.organizer, calendarEvent.status,
                            if (startTime != null) EventTime(startTime.rawValue, false) else null,
                            if (endTime != null) EventTime(endTime.rawValue, false) else null
                        )
                    } else {
                        null
                    }

                    parsedEvent?.let { event ->
                        val start = if (event.start != null && event.start.value != null) event.start.value else ""
                        val end = if (event.end != null && event.end.value != null) event.end.value else ""
                        val organizer = if (event.organizer != null) event.organizer else ""
                        val status = if (event.status != null) event.status else ""
                        val intent = Intent(Intent.ACTION_INSERT)
                        intent.setData(CalendarContract.Events.CONTENT_URI)
                        // The pattern reads the leading date-time digits, and any trailing
                        // characters are ignored by DateFormat.parse. A value ending in "Z" is
                        // read in UTC, and any other value in the device's default zone.
                        val startFormat: DateFormat = SimpleDateFormat("yyyyMMdd'T'HHmmss")
                        if (start?.endsWith("Z") == true) startFormat.timeZone = TimeZone.getTimeZone("UTC")
                        // A value that is malformed or empty throws ParseException, which is
                        // caught here and turned into 0L, the epoch.
                        val beginTime = try {
                            startFormat.parse(start)?.time ?: 0L
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            0L
                        }
                        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime)
                        val endFormat: DateFormat = SimpleDateFormat("yyyyMMdd'T'HHmmss")
                        if (end?.endsWith("Z") == true) endFormat.timeZone = TimeZone.getTimeZone("UTC")
                        val endTime = try {
                            endFormat.parse(end)?.time ?: 0L
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            0L
                        }
                        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                        intent.putExtra(CalendarContract.Events.TITLE, event.title)
                        intent.putExtra(CalendarContract.Events.DESCRIPTION, event.description)
                        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, event.location)
                        intent.putExtra(CalendarContract.Events.ORGANIZER, organizer)
                        intent.putExtra(CalendarContract.Events.STATUS, status)
                        // When no calendar app can take the insert, the fragment shares the
                        // inaccurate date/time message instead.
                        if(intent.resolveActivity(fragment.activity?.packageManager!!) != null) {
                            fragment.startActivity(intent)
                        }else{
                            fragment.shareResult(fragment.getString(R.string.event_date_time_is_inaccurate))
                        }
                    }

                }
            }
            3 -> {
                // These are vars so the let block below can set emailInfo. Each part then defaults
                // to an empty string.
                var emailInfo: ThreeStrings? = null
                var address = ""
                var subject = ""
                var body = ""
                // A null lastBarcode leaves the address empty, so that case ends in the no-email
                // message.
                lastBarcode?.let {
                    val email = it.email
                    emailInfo = if (email != null) ThreeStrings(email.address, email.subject, email.body) else null
                }

                if (emailInfo != null) {
                    address = emailInfo!!.first ?: ""
                    subject = emailInfo!!.second ?: ""
                    body = emailInfo!!.third ?: ""
                }
                // Only subject and body are percent-encoded; a subject of "Hi there" becomes
                // "Hi%20there", and an empty body leaves "&body=" with nothing after it.
                if (address.length > 0) {
                    val uriText: String = ("mailto:" + address +
                            "?subject=" + Uri.encode(subject) +
                            "&body=" + Uri.encode(body))
                    val uri: Uri = uriText.toUri()

                    val intent = Intent(Intent.ACTION_SENDTO)
                    intent.setData(uri)
                    // The mail intent goes through a chooser, and any failure to start it is
                    // logged rather than thrown.
                    try {
                        fragment.startActivity(Intent.createChooser(intent, "Send email"))
                    } catch (e: java.lang.Exception) {
                        Log.i("info", e.toString())
                    }

                } else {
                    fragment.shareResult(fragment.getString(R.string.no_email_found))
                }
            }
            4 -> {
                // This bundle goes to the history details destination, flagging that it was opened
                // from the scan result screen.
                val options = androidx.core.os.bundleOf("fromScanResult" to true)

                // Navigation happens only while the fragment is attached. The current destination
                // must also be the result screen, so a repeated tap after leaving that screen
                // does not navigate twice.
                if (fragment.isAdded) {
                    val navController = fragment.findNavController()
                    val currentDestination =
                        navController.currentDestination

                    if (currentDestination != null && currentDestination.id == R.id.scanResultFragment) {
                        if (fragment.isAdded) {
                            fragment.findNavController()
                                .navigate(R.id.action_scanResultFragment_to_historyDetailsFragment, options, null)
                        }
                    }
                }
            }
            5 -> {
                // The dialog is only built here and handed back to the caller, which must set it
                // up and show it.
                return Dialog(fragment.requireContext())
            }
            6 -> {
                // The layout is inflated without a parent. Its root must be a MaterialCardView, or
                // the cast below throws ClassCastException.
                val view = fragment.layoutInflater.inflate(2131558650, null, false)
                // Id of the child view being looked up, reported when it is missing
                var missingId = 2131362215
                // missingId is moved forward before each lookup, so the exception names the first
                // child view that was not found.
                val firstButton = view.findViewById<Button>(2131362215)
                if (firstButton != null) {
                    missingId = 2131362243
                    val secondButton = view.findViewById<Button>(2131362243)
                    if (secondButton != null) {
                        missingId = 2131362555
                        val editText = view.findViewById<EditText>(2131362555)
                        if (editText != null) {
                            val root = view as MaterialCardView
                            return CardEditBinding(root, firstButton, secondButton, editText)
                        }
                    }
                }
                // Any missing child view ends here, so this kind either returns a complete binding
                // or throws.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
            else -> {
                Log.i("MyScanResult", "initListeners: ${fragment.historyModel}")
                // The static flag is set to true before navigating to the generator, which
                // receives the fragment's history model under "qrCodeModel".
                ScanResultFragment.isInitialized = true
                fragment.findNavController().navigate(
                    R.id.action_scanResultFragment_to_barcodeGeneratorFragment,
                    androidx.core.os.bundleOf("qrCodeModel" to fragment.historyModel),
                    null
                )
            }
        }
        // Every kind that does not return earlier yields Unit.
        return Unit
    }
}
