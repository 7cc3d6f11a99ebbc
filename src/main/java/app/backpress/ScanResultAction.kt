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
import app.content.BundleUtils
import app.ui.binding.CardEditBinding
import calendar.CalendarEvent
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.mlkit_vision_barcode.zzu
import com.google.android.gms.internal.mlkit_vision_barcode.zzyb
import com.google.android.material.card.MaterialCardView
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.ScanResultFragment
import contact.ParsedContact
import event.EventTime
import model.DoublePair
import model.StringArrayHolder
import model.StringHolder
import model.ThreeStrings
import navhost.NavHelper
import person.ContactName
import scan.ScanResultHolder
import source.BarcodeSource
import viewbinding.BindingUtils
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * Runs one of several actions for the result screen, chosen by kind. Kinds 0 to 4 and the fallback
 * act on the fragment and return Unit, kind 5 returns a new Dialog, and kind 6 returns a
 * CardEditBinding built from a freshly inflated layout.
 */
class ScanResultAction(val fragment: ScanResultFragment, val kind: Int) :
    Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                ScanResultHolder.lastBarcode?.let {
                    val source = it.source
                    // The contact is read from whichever of the two barcode representations backs the result
                    val parsed: ParsedContact? = when (source.kind) {
                        0 -> {
                            val contact = (source.delegate as zzyb).zzd()
                            if (contact != null) {
                                var contactName: ContactName? = null
                                val personName = contact.zza()
                                if (personName != null) {
                                    val formattedName = personName.zzb()
                                    // These calls on the person name have their results discarded.
                                    // Only the formatted name is kept.
                                    personName.zzf()
                                    personName.zze()
                                    personName.zza()
                                    personName.zzd()
                                    personName.zzc()
                                    personName.zzg()
                                    contactName = ContactName(formattedName, false)
                                }
                                val organization = contact.zzb()
                                val title = contact.zzc()
                                val phoneArray = contact.zzf()
                                val phoneList = ArrayList<StringHolder>()
                                if (phoneArray != null) {
                                    for (phone in phoneArray) {
                                        if (phone != null) {
                                            val number = phone.zzb()
                                            phone.zza()
                                            phoneList.add(StringHolder(number))
                                        }
                                    }
                                }
                                val emailArray = contact.zze()
                                val emailList = ArrayList<ThreeStrings>()
                                if (emailArray != null) {
                                    for (email in emailArray) {
                                        if (email != null) {
                                            email.zza()
                                            val address = email.zzb()
                                            val subject = email.zzd()
                                            val body = email.zzc()
                                            emailList.add(ThreeStrings(address, subject, body))
                                        }
                                    }
                                }
                                // A null url array becomes an empty list, so later code never has
                                // to check urls for null.
                                val urls: List<String> = if (contact.zzg() != null)
                                    Preconditions.checkNotNull(contact.zzg()).asList()
                                else
                                    ArrayList()
                                val addressArray = contact.zzd()
                                val addressList = ArrayList<StringArrayHolder>()
                                if (addressArray != null) {
                                    for (postal in addressArray) {
                                        if (postal != null) {
                                            postal.zza()
                                            val lines = postal.zzb()
                                            addressList.add(StringArrayHolder(lines))
                                        }
                                    }
                                }
                                ParsedContact(contactName, organization, title, phoneList, emailList, urls, addressList)
                            } else {
                                null
                            }
                        }
                        else -> {
                            val contact = (source.delegate as zzu).zzm
                            if (contact == null) {
                                null
                            } else {
                                var contactName: ContactName? = null
                                val personName = contact.zza
                                if (personName != null) {
                                    val formattedName = personName.zza
                                    contactName = ContactName(formattedName, false)
                                }
                                val organization = contact.zzb
                                val title = contact.zzc
                                val phoneArray = contact.zzd
                                val phoneList = ArrayList<StringHolder>()
                                if (phoneArray != null) {
                                    for (phone in phoneArray) {
                                        if (phone != null) {
                                            val number = phone.zzb
                                            phoneList.add(StringHolder(number))
                                        }
                                    }
                                }
                                val emailArray = contact.zze
                                val emailList = ArrayList<ThreeStrings>()
                                if (emailArray != null) {
                                    for (email in emailArray) {
                                        if (email != null) {
                                            val address = email.zzb
                                            val subject = email.zzc
                                            val body = email.zzd
                                            emailList.add(ThreeStrings(address, subject, body))
                                        }
                                    }
                                }
                                val urlArray = contact.zzf
                                val urls: List<String> = if (urlArray != null) urlArray.asList() else ArrayList()
                                val addressArray = contact.zzg
                                val addressList = ArrayList<StringArrayHolder>()
                                if (addressArray != null) {
                                    for (postal in addressArray) {
                                        if (postal != null) {
                                            val lines = postal.zzb
                                            addressList.add(StringArrayHolder(lines))
                                        }
                                    }
                                }
                                ParsedContact(contactName, organization, title, phoneList, emailList, urls, addressList)
                            }
                        }
                    }
                    parsed?.let {
                        val emails = parsed.emails
                        val addresses = parsed.addresses
                        var phones = parsed.phones

                        // A contact is only offered for insertion when it has at least one phone
                        // number. Otherwise the user is shown the no-phone message instead.
                        if (phones!!.isEmpty() != true) {
                            val intent = Intent(Intent.ACTION_INSERT).apply {
                                type = ContactsContract.RawContacts.CONTENT_TYPE
                                // Only the first phone, email and address are sent, because each
                                // insert extra holds a single value.
                                putExtra(ContactsContract.Intents.Insert.PHONE, phones[0].value)
                            }

                            parsed.contactName?.name?.let {
                                intent.putExtra(ContactsContract.Intents.Insert.NAME, it)
                            }

                            parsed.company?.let {
                                intent.putExtra(ContactsContract.Intents.Insert.COMPANY, it)
                            }

                            if (emails.isNotEmpty() == true) {
                                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, emails[0].first)
                            }

                            // An empty job title is left out, so the insert form never shows a
                            // blank title field.
                            if (parsed.jobTitle != null && parsed.jobTitle.length!! > 0) {
                                intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, parsed.jobTitle)
                            }

                            if (addresses.isNotEmpty() == true) {
                                intent.putExtra(
                                    ContactsContract.Intents.Insert.POSTAL,
                                    addresses[0].values
                                )
                            }
                            // Request code 1 identifies the contact insert when its result comes
                            // back to the fragment.
                            fragment.startActivityForResult(intent, 1)
                        } else {
                            fragment.shareResult(fragment.getString(R.string.no_phone_number_found))
                        }
                    }
                }
            }
            1 -> {
                ScanResultHolder.lastBarcode?.let {
                    val source = it.source
                    var latLng: DoublePair? = when (source.kind) {
                        0 -> {
                            val geoPoint = (source.delegate as zzyb).zzg()
                            if (geoPoint != null) {
                                val latitude = geoPoint.zza()
                                val longitude = geoPoint.zzb()
                                DoublePair(latitude, longitude)
                            } else {
                                null
                            }
                        }
                        else -> {
                            val geoPoint = (source.delegate as zzu).zzk
                            if (geoPoint != null) {
                                val latitude = geoPoint.zza
                                val longitude = geoPoint.zzb
                                DoublePair(latitude, longitude)
                            } else {
                                null
                            }
                        }
                    }
                    if(latLng!=null){
                        val lat = latLng.x
                        val lon = latLng.y

                        // The coordinates go into both the geo path and the q query. For example,
                        // 12.5 and -3.25 give "geo:12.5,-3.25?q=12.5,-3.25".
                        val geoLocationUri: Uri = ("geo:$lat,$lon?q=$lat,$lon").toUri()
                        val mapIntent = Intent(Intent.ACTION_VIEW, geoLocationUri)
                        // The intent is restricted to one maps package. If that app is not
                        // installed, resolveActivity returns null and the tap does nothing.
                        mapIntent.setPackage("com.google.android.apps.maps")
                        if (mapIntent.resolveActivity(fragment.requireContext().packageManager) != null) {
                            fragment.startActivity(mapIntent)
                        }

                    }

                }
            }
            2 -> {
                ScanResultHolder.lastBarcode?.let {
                    val source = it.source
                    val parsedEvent: CalendarEvent? = when (source.kind) {
                        0 -> {
                            val calendarEvent = (source.delegate as zzyb).zzc()
                            if (calendarEvent != null) {
                                val title = calendarEvent.zzg()
                                val description = calendarEvent.zzc()
                                val location = calendarEvent.zzd()
                                val organizer = calendarEvent.zze()
                                val status = calendarEvent.zzf()
                                val start = BarcodeSource.toEventTime(calendarEvent.zzb())
                                val end = BarcodeSource.toEventTime(calendarEvent.zza())
                                CalendarEvent(title, description, location, organizer, status, start, end)
                            } else {
                                null
                            }
                        }
                        else -> {
                            val calendarEvent = (source.delegate as zzu).zzl
                            if (calendarEvent == null) {
                                null
                            } else {
                                val title = calendarEvent.zza
                                val description = calendarEvent.zzb
                                val location = calendarEvent.zzc
                                val organizer = calendarEvent.zzd
                                val status = calendarEvent.zze
                                val startTime = calendarEvent.zzf
                                // For field-backed delegates, a missing start or end time becomes
                                // a null EventTime. The code below then treats it as an empty
                                // string.
                                val start = if (startTime == null) null else EventTime(startTime.zzh, false)
                                val endTime = calendarEvent.zzg
                                val end = if (endTime != null) EventTime(endTime.zzh, false) else null
                                CalendarEvent(title, description, location, organizer, status, start, end)
                            }
                        }
                    }

                    parsedEvent?.let { event ->
                        val start = if (event.start != null && event.start.value != null) event.start.value else ""
                        val end = if (event.end != null && event.end.value != null) event.end.value else ""
                        val organizer = if (event.organizer != null) event.organizer else ""
                        val status = if (event.status != null) event.status else ""
                        val intent = Intent(Intent.ACTION_INSERT)
                        intent.setData(CalendarContract.Events.CONTENT_URI)
                        val startFormat: DateFormat = SimpleDateFormat("yyyym[m]d[d]'T'HHmm'Z'")
                        // An empty or unparsable time falls back to 0L, which is the epoch, so the
                        // event is still offered rather than dropped.
                        val beginTime = try {
                            startFormat.parse(start)?.time ?: 0L
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            0L
                        }
                        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime)
                        val endFormat: DateFormat = SimpleDateFormat("yyyym[m]d[d]'T'HHmm'Z'")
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
                        // The activity must be attached here, or the !! throws. When no app can
                        // handle the insert, a message about an inaccurate date and time is shown
                        // instead.
                        if(intent.resolveActivity(fragment.activity?.packageManager!!) != null) {
                            fragment.startActivity(intent)
                        }else{
                            fragment.shareResult(fragment.getString(R.string.event_date_time_is_inaccurate))
                        }
                    }

                }
            }
            3 -> {
                var emailInfo: ThreeStrings? = null
                var address = ""
                var subject = ""
                var body = ""
                ScanResultHolder.lastBarcode?.let {
                    val source = it.source
                    emailInfo = when (source.kind) {
                        0 -> {
                            val email = (source.delegate as zzyb).zzf()
                            if (email == null) {
                                null
                            } else {
                                email.zza()
                                val emailAddress = email.zzb()
                                val emailSubject = email.zzd()
                                val emailBody = email.zzc()
                                ThreeStrings(emailAddress, emailSubject, emailBody)
                            }
                        }
                        else -> {
                            val email = (source.delegate as zzu).zzf
                            if (email != null) {
                                val emailAddress = email.zzb
                                val emailSubject = email.zzc
                                val emailBody = email.zzd
                                ThreeStrings(emailAddress, emailSubject, emailBody)
                            } else {
                                null
                            }
                        }
                    }
                }

                // A missing email or any missing part leaves the defaults as empty strings.
                if (emailInfo != null) {
                    address = emailInfo!!.first ?: ""
                    subject = emailInfo!!.second ?: ""
                    body = emailInfo!!.third ?: ""
                }
                // Compose is offered only when an address exists. Subject and body are
                // URI-encoded, but the address is placed into the mailto URI unencoded.
                if (address.length > 0) {
                    val uriText: String = ("mailto:" + address +
                            "?subject=" + Uri.encode(subject) +
                            "&body=" + Uri.encode(body))
                    val uri: Uri = uriText.toUri()

                    val intent = Intent(Intent.ACTION_SENDTO)
                    intent.setData(uri)
                    try {
                        // Any failure to start the chooser is logged and otherwise ignored.
                        fragment.startActivity(Intent.createChooser(intent, "Send email"))
                    } catch (e: java.lang.Exception) {
                        Log.i("info", e.toString())
                    }

                } else {
                    fragment.shareResult(fragment.getString(R.string.no_email_found))
                }
            }
            4 -> {
                val options = BundleUtils.bundleOf("fromScanResult" to true)

                // Navigation happens only while the fragment is attached. The current destination
                // must also be activityMainScreen, so a repeated tap after leaving that screen
                // does not navigate twice.
                if (fragment.isAdded) {
                    val navController = NavHelper.findNavController(fragment)
                    val currentDestination =
                        navController.backStack.currentDestination()

                    if (currentDestination != null && currentDestination.details.id == R.id.activityMainScreen) {
                        if (fragment.isAdded) {
                            NavHelper.findNavController(fragment)
                                .navigate(R.id.action_scanResultFragment_to_historyDetailsFragment, options, null)
                        }
                    }
                }
            }
            5 -> {
                return Dialog(fragment.requireContext())
            }
            6 -> {
                val view = fragment.layoutInflater.inflate(2131558650, null, false)
                // Id of the child view being looked up, reported when it is missing
                var missingId = 2131362215
                val firstButton = BindingUtils.findChildViewById(2131362215, view) as Button?
                if (firstButton != null) {
                    missingId = 2131362243
                    val secondButton = BindingUtils.findChildViewById(2131362243, view) as Button?
                    if (secondButton != null) {
                        missingId = 2131362555
                        val editText = BindingUtils.findChildViewById(2131362555, view) as EditText?
                        if (editText != null) {
                            // The root of the inflated layout is assumed to be a MaterialCardView.
                            // Any other root throws a ClassCastException.
                            val root = view as MaterialCardView
                            return CardEditBinding(root, firstButton, secondButton, editText)
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
            else -> {
                Log.i("MyScanResult", "initListeners: ${fragment.historyModel}")
                // The flag is set before navigating so that the fragment can tell the generator
                // was opened from a scan result.
                ScanResultFragment.isInitialized = true
                NavHelper.findNavController(fragment).navigate(
                    R.id.action_scanResultFragment_to_barcodeGeneratorFragment,
                    BundleUtils.bundleOf("qrCodeModel" to fragment.historyModel),
                    null
                )
            }
        }
        return Unit
    }
}
