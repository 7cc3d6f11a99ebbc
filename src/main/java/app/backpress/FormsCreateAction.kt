/*
 * Runs one of several actions on the create-code fragment, picked by the integer kind given at
 * construction. Kind 0 reads the form for the fragment's current qrCode and, once the input passes
 * that case's checks, builds a text payload and hands it to fragment.generateQrCode with a type
 * label. When a check fails, it sets an error on the field and requests focus instead. Kinds 1 to
 * 3 return system objects taken from the fragment's context or activity. The other kinds navigate,
 * dismiss dialogs or open the location permission dialog. The branches that call requireContext or
 * requireActivity need the fragment to be attached when invoke runs, because those calls throw
 * otherwise.
 */
package app.backpress

import android.content.ClipboardManager
import android.content.Context
import android.location.LocationManager
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import android.webkit.URLUtil
import com.google.android.gms.location.LocationServices
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.FormsCreateFragment
import java.util.Calendar

/**
 * The fragment and kind are fixed when the object is built, so an instance does the same action
 * every time it is invoked. Another action needs a new instance with a different kind.
 */
class FormsCreateAction(
    val fragment: FormsCreateFragment,
    val kind: Int
) : Function0<Any> {

    /**
     * The result is typed Any because the branches return different things. Form handling,
     * navigation and dismissals return Unit, kinds 1 to 3 return a service or client, and kinds 5
     * and 6 return whatever showLocationPermissionDialog returns. Any kind not matched here falls
     * to the last branch.
     */
    override fun invoke(): Any = when (kind) {
        // The keyboard is hidden before any validation, so it closes even when a field error
        // follows. Several wrong-length paths below reopen it with showKeyboard. The hide step is
        // skipped when the fragment has no activity.
        0 -> { fragment.logButtonClick("qr_generate_button")
            Log.i("cacasd", "initListeners:click ")
            fragment.activity?.let { DialogHost.hideKeyboard(it) }
            val b = fragment.binding
            // qrCode may be null. In that case nothing after the keyboard step runs, and the
            // branch still returns Unit.
            val code = fragment.qrCode
            code?.let { qr ->
                when(qr.name){
                    "Text"->{}
                    "Location"->{
                        // The two coordinate texts are neither trimmed nor checked, so the fields
                        // go into the geo URI as they are. For example, 40.7 and -74.0 give
                        // geo:40.7,-74.0.
                        val coordinates = b.stubOne
                        val lat = coordinates.first.text
                        val long = coordinates.second.text
                        fragment.generateQrCode("geo:$lat,$long","Location")
                    }
                    "Event"->{
                        val event_quick = b.toggleOne
                        var isValid = true
                        val title = event_quick.title.text.trim().toString()
                        event_quick.allDay.isChecked
                        // Each date and time tag is turned into text and parsed as a millisecond
                        // count, so it must hold numeric text. A date tag of 0 is treated as "no
                        // date picked". The two time tags are not compared with zero.
                        val startDate = event_quick.startDate.tag.toString().toLong()
                        val endD = event_quick.endDate.tag.toString().toLong()
                        val startT = event_quick.startTime.tag.toString().toLong()
                        val endT = event_quick.endTime.tag.toString().toLong()
                        val location = event_quick.location.text.trim().toString()
                        val desc = event_quick.description.text.trim().toString()
                        // All three checks run before isValid is read, so every missing field
                        // shows its error in the same pass, not only the first one found.
                        if (title.isEmpty()) {
                            event_quick.title.error = fragment.getString(R.string.please_enter_event_title)
                            isValid = false
                        }
                        if (startDate == 0L) {
                            event_quick.startDate.error = fragment.getString(R.string.please_enter_the_event_start_date)
                            isValid = false
                        }
                        if (endD == 0L) {
                            event_quick.endDate.error = fragment.getString(R.string.please_enter_the_event_end_date)
                            isValid = false
                        }
                        if (isValid) {
                            // Date and time come from separate tags, so separate calendars are
                            // used. Only year, month and day are read from startCal and endCal,
                            // and only hour and minute from the two time calendars. Seconds are
                            // always written as 00.
                            val startCal = Calendar.getInstance()
                            startCal.timeInMillis = startDate
                            val endCal = Calendar.getInstance()
                            endCal.timeInMillis = endD
                            startCal.timeInMillis = startDate
                            val startTimeCal = Calendar.getInstance()
                            startTimeCal.timeInMillis = startT
                            endCal.timeInMillis = endD
                            val endTimeCal = Calendar.getInstance()
                            endTimeCal.timeInMillis = endT
                            // The date part comes from startCal and endCal, and the hour and
                            // minute come from the separate time calendars. For a start date of 5
                            // March 2024 and a start time of 09:30, the line is
                            // DTSTART:20240305T093000. MONTH is zero-based, which is why 1 is
                            // added, and twoDigits pads single digits.
                            val eventBuilder = StringBuilder("BEGIN:VEVENT\nSUMMARY:").append(title).append("\nDTSTART:")
                                .append(startCal[Calendar.YEAR])
                                .append(FormsCreateFragment.twoDigits(startCal[Calendar.MONTH] + 1))
                                .append(FormsCreateFragment.twoDigits(startCal[Calendar.DATE]))
                                .append('T')
                                .append(FormsCreateFragment.twoDigits(startTimeCal[Calendar.HOUR_OF_DAY]))
                                .append(FormsCreateFragment.twoDigits(startTimeCal[Calendar.MINUTE]))
                                .append("00\nDTEND:")
                                .append(endCal[Calendar.YEAR])
                                .append(FormsCreateFragment.twoDigits(endCal[Calendar.MONTH] + 1))
                                .append(FormsCreateFragment.twoDigits(endCal[Calendar.DATE]))
                                .append('T')
                                .append(FormsCreateFragment.twoDigits(endTimeCal[Calendar.HOUR_OF_DAY]))
                                .append(FormsCreateFragment.twoDigits(endTimeCal[Calendar.MINUTE]))
                                .append("00\nLOCATION:")
                                .append(location).append("\nDESCRIPTION:").append(desc)
                            // Title, location and description are appended exactly as typed, with
                            // no escaping, between the SUMMARY, LOCATION and DESCRIPTION labels.
                            eventBuilder.append("\nEND:VEVENT")
                            val content = eventBuilder.toString()
                            fragment.generateQrCode(content, "Event")
                        }
                    }
                    "Email"->{
                        val email = b.footerView
                        val to = email.to.text.trim().toString()
                        val subject = email.subject.text.trim().toString()
                        val body = email.body.text.trim().toString()
                        if (to.isNotEmpty() && !TextUtils.isEmpty(to) && Patterns.EMAIL_ADDRESS.matcher(to).matches()) {
                            val sb = StringBuilder("MATMSG:TO:").append(to).append(";SUB:").append(subject).append(";BODY:")
                            sb.append(body)
                            sb.append(";;")
                            fragment.generateQrCode(sb.toString(), "Email")
                        } else {
                            // The error text is looked up through the field's own context.
                            // requestFocus moves the cursor to the recipient so it can be
                            // corrected.
                            email.to.error = email.to.context.getString(R.string.please_enter_correct_email)
                            email.to.requestFocus()
                        }
                    }
                    "PDF417"->{
                        // PDF417, CodaBar, Code128, Aztec and DataMatrix all read the same
                        // dataLabel.secondary field. Each needs only non-empty trimmed text, and
                        // the only difference between them is the label passed to generateQrCode.
                        val pdf417Input = b.dataLabel.secondary
                        val data = pdf417Input.text.trim().toString()
                        if (data.isNotEmpty()) {
                            fragment.generateQrCode(data, "PDF417")
                        } else {
                            pdf417Input.error = pdf417Input.context.getString(R.string.please_enter_your_data)
                            pdf417Input.requestFocus()
                        }
                    }
                    "CodaBar"->{
                        val codaBarInput = b.dataLabel.secondary
                        val data = codaBarInput.text.trim().toString()
                        if (data.isNotEmpty()) {
                            fragment.generateQrCode(data, "CodaBar")
                        } else {
                            codaBarInput.error = codaBarInput.context.getString(R.string.please_enter_your_data)
                            codaBarInput.requestFocus()
                        }
                    }
                    "Code128"->{
                        val code128Input = b.dataLabel.secondary
                        val data = code128Input.text.trim().toString()
                        if (data.isNotEmpty()) {
                            fragment.generateQrCode(data, "Code128")
                        } else {
                            code128Input.error = code128Input.context.getString(R.string.please_enter_your_data)
                            code128Input.requestFocus()
                        }
                    }
                    "EAN13"->{
                        // Only the length is tested: exactly 12 characters after trimming. For
                        // example, 123456789012 passes and 1234567890123 is refused. Both the
                        // empty path and the wrong-length path reopen the keyboard.
                        val ean13Input = b.dataLabel.secondary
                        val input = ean13Input.text.trim().toString()
                        if (input.isNotEmpty()) {
                            if (input.length == 12) {
                                fragment.generateQrCode(input, "EAN13")
                            } else {
                                ean13Input.error = ean13Input.context.getString(R.string.ean13_must_be_12_digit)
                                ean13Input.requestFocus()
                                fragment.requireActivity().showKeyboard(ean13Input)
                            }
                        } else {
                            ean13Input.error = ean13Input.context.getString(R.string.please_enter_your_data)
                            ean13Input.requestFocus()
                            fragment.requireActivity().showKeyboard(ean13Input)
                        }
                    }
                    "EAN8"->{
                        // Exactly 7 characters are required, such as 1234567. The wrong-length
                        // path reopens the keyboard, but the empty path only sets the error and
                        // requests focus.
                        val ean8Input = b.dataLabel.secondary
                        val input = ean8Input.text.trim().toString()
                        if (input.isNotEmpty()) {
                            if (input.length == 7) {
                                fragment.generateQrCode(input, "EAN8")
                            } else {
                                ean8Input.error = ean8Input.context.getString(R.string.ean8_must_be_7_digit)
                                ean8Input.requestFocus()
                                fragment.requireActivity().showKeyboard(ean8Input)
                            }
                        } else {
                            ean8Input.error = ean8Input.context.getString(R.string.please_enter_your_data)
                            ean8Input.requestFocus()
                        }
                    }
                    "UPCA"->{
                        // Accepts 11 or 12 characters. So 12345678901 and 123456789012 both pass,
                        // and a 10-character text gets upca_invalid_length.
                        val upcaInput = b.dataLabel.secondary
                        val input = upcaInput.text.trim().toString()
                        if (input.isNotEmpty()) {
                            if (input.length in 11..12) {
                                fragment.generateQrCode(input, "UPCA")
                            } else {
                                upcaInput.error = upcaInput.context.getString(R.string.upca_invalid_length)
                                upcaInput.requestFocus()
                                fragment.requireActivity().showKeyboard(upcaInput)
                            }
                        } else {
                            upcaInput.error = upcaInput.context.getString(R.string.please_enter_your_data)
                            upcaInput.requestFocus()
                        }
                    }
                    "ITF"->{
                        val itfInput = b.dataLabel.secondary
                        // For example, 123456 passes and 12345 is refused with the even-length
                        // error. An empty field gets the general data message instead.
                        val input = itfInput.text.trim().toString()
                        if (input.isNotEmpty()) {
                            // ITF encodes digits in pairs
                            if (input.length % 2 == 0) {
                                fragment.generateQrCode(input, "ITF")
                            } else {
                                itfInput.error = itfInput.context.getString(R.string.itf_must_be_even_length)
                                itfInput.requestFocus()
                                fragment.requireActivity().showKeyboard(itfInput)
                            }
                        } else {
                            itfInput.error = itfInput.context.getString(R.string.please_enter_your_data)
                            itfInput.requestFocus()
                        }
                    }
                    "UPCE"->{
                        val upceInput = b.dataLabel.secondary
                        val rawInput = upceInput.text.toString().trim()

                        if (rawInput.isNotEmpty()) {
                            val upceText = upceInput.text.trim().toString()
                            if (upceText.isNotEmpty()) {
                                // Requires exactly 7 characters that begin with 1. So 1234567
                                // passes, while 0234567 or 123456 get invalid_upce and the
                                // keyboard.
                                if (upceText.length == 7 && upceText.startsWith("1")) {
                                    fragment.generateQrCode(upceText, "UPCE")
                                } else {
                                    // Show error if validation fails
                                    upceInput.error = upceInput.context.getString(R.string.invalid_upce)
                                    upceInput.requestFocus()
                                    fragment.requireActivity().showKeyboard(upceInput)
                                }
                            } else {
                                upceInput.error = upceInput.context.getString(R.string.please_enter_your_data)
                                upceInput.requestFocus()
                            }
                        } else {
                            // Show error if input is empty
                            upceInput.error = upceInput.context.getString(R.string.please_enter_your_data)
                            upceInput.requestFocus()
                        }
                    }
                    "Aztec"->{
                        val aztecInput = b.dataLabel.secondary

                        val aztecText = aztecInput.text.trim().toString()

                        if (aztecText.isNotEmpty()) {
                            // Generate QR Code
                            fragment.generateQrCode(aztecText, "Aztec")
                        } else {
                            // Show error if input is empty
                            aztecInput.error = aztecInput.context.getString(R.string.please_enter_your_data)
                            aztecInput.requestFocus()
                        }
                    }
                    "Contact"->{
                        val contact = b.iconView

                        val firstName = contact.firstName.text.trim().toString()
                        // Last name, organization, title, street, city and postcode are never
                        // validated. They may be empty and are still written into the card.
                        val lastName = contact.lastName.text.trim().toString()
                        val phone = contact.phone.text.trim().toString()
                        val organization = contact.organization.text.trim().toString()
                        val title = contact.title.text.trim().toString()
                        val email = contact.email.text.trim().toString()
                        val street = contact.street.text.trim().toString()
                        val city = contact.city.text.trim().toString()
                        val postcode = contact.postcode.text.trim().toString()

                        // isValid starts true and any failing check clears it. Every check still
                        // runs, so all bad fields are marked together. Each failure calls
                        // requestFocus, so focus ends on the last failing field in check order:
                        // email if it fails, otherwise phone, otherwise first name.
                        var isValid = true

                        // Validate First Name
                        if (firstName.isEmpty()) {
                            contact.firstName.error = contact.firstName.context.getString(R.string.please_enter_first_name)
                            contact.firstName.requestFocus()
                            isValid = false
                        }

                        // Validate Phone Number
                        if (phone.isEmpty()) {
                            contact.phone.error = contact.phone.context.getString(R.string.please_enter_phone_number)
                            contact.phone.requestFocus()
                            isValid = false
                        }

                        // Validate Email (Optional Field, but must be in correct format if not empty)
                        if (email.isNotEmpty() && !email.isEmpty() && !android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                            contact.email.error = contact.email.context.getString(R.string.please_enter_correct_email)
                            contact.email.requestFocus()
                            isValid = false
                        }

                        // If valid, create the QR Code Content
                        if (isValid) {
                            // This builds a vCard 2.1 text. Empty optional fields still produce
                            // their property lines, for example "ORG:" with nothing after it. N
                            // lists the last name first, with ';' between the names. FN joins the
                            // first name and last name with a space. ADR places street, city
                            // and postcode between the semicolons shown, and the empty positions keep
                            // their separators.
                            val contactBuilder = StringBuilder()
                                .append("BEGIN:VCARD\n")
                                .append("VERSION:2.1\n")
                                .append("N:").append(lastName).append(';').append(firstName).append("\n")
                                .append("FN:").append(firstName).append(' ').append(lastName).append("\n")
                                .append("ORG:").append(organization).append("\n")
                                .append("TITLE:").append(title).append("\n")
                                .append("TEL:").append(phone).append("\n")
                                .append("EMAIL:").append(email).append("\n")
                                .append("ADR:;;")
                                .append(street).append(';').append(city).append(";;").append(postcode).append("\n")
                                .append("END:VCARD")

                            val qrContent = contactBuilder.toString()
                            fragment.generateQrCode(qrContent, "Contact") // Generate QR Code
                        }
                    }
                    "DataMatrix"->{
                        val dataMatrixInput = b.dataLabel.secondary

                        val data = dataMatrixInput.text.trim().toString()

                        if (data.isNotEmpty()) {
                            fragment.generateQrCode(data, "DataMatrix") // Generate QR Code
                        } else {
                            dataMatrixInput.error = dataMatrixInput.context.getString(R.string.please_enter_your_data)
                            dataMatrixInput.requestFocus()
                        }
                    }
                    "App"->{
                        val appInput = b.appView.appInput
                        // Any non-empty text is accepted as the app link. No URL or package format
                        // is checked here.
                        val inputText = appInput.text.trim().toString()

                        if (inputText.isNotEmpty()) {
                            fragment.generateQrCode(inputText, "App")
                        } else {
                            appInput.error = appInput.context.getString(R.string.please_enter_app_link)
                            appInput.requestFocus()
                        }
                    }
                    "Code39"->{
                        val editText = b.dataLabel.secondary
                        // The text is uppercased before the empty check and before encoding, so
                        // abc-1 is sent as ABC-1. The basic Code 39 character set has no lowercase
                        // letters.
                        val inputText = editText.text.trim().toString().uppercase()

                        if (inputText.isNotEmpty()) {
                            fragment.generateQrCode(inputText, "Code39") // Generate QR Code
                        } else {
                            editText.error = editText.context.getString(R.string.please_enter_your_data)
                            editText.requestFocus()
                        }
                    }
                    "Code93"->{
                        val editText = b.dataLabel.secondary
                        // Same uppercasing rule as the Code39 case: abc is encoded as ABC.
                        val inputText = editText.text.trim().toString().uppercase()

                        if (inputText.isNotEmpty()) {
                            fragment.generateQrCode(inputText, "Code93") // Generate QR Code
                        } else {
                            editText.error = editText.context.getString(R.string.please_enter_your_data)
                            editText.requestFocus()
                        }
                    }
                    "Facebook"->{
                        val input = b.toggleTwo.input
                        val inputText = input.text.trim().toString()

                        // The link passes if it contains any of the five listed domain strings,
                        // ignoring case. This is a substring match, so no scheme is required and
                        // the domain may appear anywhere in the text.
                        if (inputText.isNotEmpty() && (inputText.contains("facebook.com", ignoreCase = true) ||
                                    inputText.contains("fb.com", ignoreCase = true) ||
                                    inputText.contains("fb.gg", ignoreCase = true) ||
                                    inputText.contains("fb.watch", ignoreCase = true) ||
                                    inputText.contains("fb.me", ignoreCase = true))) {
                            fragment.generateQrCode(inputText, "Facebook")
                        } else {
                            input.error = input.context.getString(R.string.please_enter_correct_facebook_url)
                            input.requestFocus()
                        }
                    }
                    "Instagram"->{
                        val instagramInput = b.badgeView.input
                        val inputText = instagramInput.text.trim().toString()

                        if (inputText.isNotEmpty() && inputText.contains("instagram.com", ignoreCase = true)) {
                            fragment.generateQrCode(inputText, "Instagram")
                        } else {
                            instagramInput.error = instagramInput.context.getString(R.string.please_enter_correct_instagram_url)
                            instagramInput.requestFocus()
                        }
                    }
                    "Twitter"->{
                        val twitterInput = b.stubTwo.input
                        val inputText = twitterInput.text.trim().toString()

                        // Same single-domain substring rule, ignoring case. Text without that
                        // domain string gets the field error.
                        if (inputText.isNotEmpty() && inputText.contains("twitter.com", ignoreCase = true)) {
                            fragment.generateQrCode(inputText, "Twitter")
                        } else {
                            twitterInput.error = twitterInput.context.getString(R.string.please_enter_correct_twitter_url)
                            twitterInput.requestFocus()
                        }
                    }
                    "Youtube"->{
                        val youtubeInput = b.summaryView.input
                        val inputText = youtubeInput.text.trim().toString()

                        if (inputText.isNotEmpty() && inputText.contains("youtube.com", ignoreCase = true) || inputText.contains("youtu.be", ignoreCase = true)) {
                            fragment.generateQrCode(inputText, "Youtube")
                        } else {
                            youtubeInput.error = youtubeInput.context.getString(R.string.please_enter_correct_youtube_url)
                            youtubeInput.requestFocus()
                        }
                    }
                    "Dailymotion"->{
                        val dailymotionInput = b.actionView.input
                        val inputText = dailymotionInput.text.trim().toString()

                        // Same single-domain substring rule. An empty field fails the first test
                        // and shows the same error as a wrong link.
                        if (inputText.isNotEmpty() && inputText.contains("dailymotion.com", ignoreCase = true)) {
                            fragment.generateQrCode(inputText, "Dailymotion")
                        } else {
                            dailymotionInput.error = dailymotionInput.context.getString(R.string.please_enter_correct_dailymotion_url)
                            dailymotionInput.requestFocus()
                        }
                    }
                    "Whatsapp"->{
                        val phoneNumber = b.stubFour
                        val phone = phoneNumber.first.text.trim().toString()

                        if (phone.isNotEmpty()) {
                            val countryCode = phoneNumber.second.text
                            val formattedPhone = "https://wa.me/${countryCode.trim().toString().replace("+", "")}$phone"
                            fragment.generateQrCode(formattedPhone, "Whatsapp")
                        } else {
                            phoneNumber.first.error = phoneNumber.first.context.getString(R.string.please_enter_whatsapp_number)
                            phoneNumber.first.requestFocus()
                        }
                    }
                    "Clipboard"->{
                        val clipboard = b.headerView
                        val clipboardInput = clipboard.second
                        // The content comes from the second field of headerView and only needs to
                        // be non-empty. This case does not read the system clipboard itself.
                        val inputText = clipboardInput.text.trim().toString()

                        if (inputText.isNotEmpty()) {
                            fragment.generateQrCode(inputText, "Clipboard")
                        } else {
                            clipboardInput.error = clipboardInput.context.getString(R.string.please_enter_text)
                            clipboardInput.requestFocus()
                        }
                    }
                    "SMS"->{}
                    "Website"->{
                        val binding = b.stubThree
                        val websiteInput = binding.input
                        val inputText = websiteInput.text.trim().toString()

                        // Check if input is empty
                        if (inputText.isEmpty()) {
                            websiteInput.error = websiteInput.context.getString(R.string.please_enter_website_url)
                            websiteInput.requestFocus()
                        } else {
                            // Check if input is a valid URL
                            if (URLUtil.isValidUrl(inputText) && Patterns.WEB_URL.matcher(inputText).matches()) {
                                fragment.generateQrCode(inputText, "Website")
                            } else {
                                websiteInput.error = websiteInput.context.getString(R.string.please_enter_correct_website_url)
                                websiteInput.requestFocus()
                            }
                        }
                    }
                    "WiFi"->{
                        val binding = b.captionView
                        val SSID = binding.c
                        val password = binding.d

                        // Both texts are trimmed, so a password padded with spaces is measured and
                        // encoded without them.
                        val ssidText = SSID.text.trim().toString()
                        val passwordText = password.text.trim().toString()

                        // Check if SSID is empty
                        if (ssidText.isEmpty()) {
                            SSID.error = SSID.context.getString(R.string.please_enter_ssid)
                            SSID.requestFocus()
                        } else {
                            // The encryption text is compared exactly. WPA/WPA2 and WEP need a
                            // password, and any other text, including an empty one, produces the
                            // open-network form. For example, SSID Home with no password gives
                            // WIFI:T:nopass;S:Home;;
                            val encryptType = binding.e.text.toString()
                            var resultText = ""

                            when (encryptType) {
                                "WPA/WPA2" -> {
                                    if (passwordText.isEmpty()) {
                                        password.error = password.context.getString(R.string.please_enter_your_password)
                                        password.requestFocus()
                                    } else {
                                        // Both secured types need at least 8 characters after
                                        // trimming, so secret12 passes and abc1234 fails. With
                                        // SSID Home, the WPA result is
                                        // WIFI:T:WPA;S:Home;P:secret12;;
                                        if (passwordText.length < 8) {
                                            password.error = password.context.getString(R.string.password_must_be_8_digit_long)
                                            password.requestFocus()
                                        } else {
                                            // Build the result text for WPA/WPA2
                                            resultText = "WIFI:T:WPA;S:" + ssidText + ";P:" + passwordText + ";;"
                                        }
                                    }
                                }
                                "WEP" -> {
                                    if (passwordText.isEmpty()) {
                                        password.error = password.context.getString(R.string.please_enter_your_password)
                                        password.requestFocus()
                                    } else {
                                        // Same 8-character rule as the WPA/WPA2 branch. Only the T
                                        // value differs, so SSID Home with secret12 gives
                                        // WIFI:T:WEP;S:Home;P:secret12;;
                                        if (passwordText.length < 8) {
                                            password.error = password.context.getString(R.string.password_must_be_8_digit_long)
                                            password.requestFocus()
                                        } else {
                                            // Build the result text for WEP
                                            resultText = "WIFI:T:WEP;S:" + ssidText + ";P:" + passwordText + ";;"
                                        }
                                    }
                                }
                                else -> {
                                    // No password case
                                    resultText = "WIFI:T:nopass;S:" + ssidText + ";;"

                                }
                            }


                            // Empty when a password error was shown
                            if (resultText.isNotEmpty()) {
                                fragment.generateQrCode(resultText, "WiFi")
                            }

                        }
                    }
                    else->{}
                }
            }
            // The explicit Unit keeps the branch's value non-null. code?.let yields null when
            // qrCode is null, and the non-null Any return type would not accept that.
            Unit
        }
        // Kinds 1 to 3 return the object itself, typed as Any, so the caller must cast it back.
        // requireContext and requireActivity throw if the fragment is not attached.
        1 -> fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Builds a fused location provider client tied to the hosting activity, not to the
        // application context.
        2 -> LocationServices.getFusedLocationProviderClient(fragment.requireActivity())
        3 -> fragment.requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        4 -> {
            // Calls safeNavigate with the two fixed values exactly as written. The trailing Unit
            // gives this branch a non-null result.
            fragment.safeNavigate(2131361942, 2131362703)
            Unit
        }


        7-> {
            // The safe call skips dismissal when consentDialog is null. The safe call alone would
            // yield Unit?, so the trailing Unit is what makes the branch's value non-null.
            fragment.consentDialog?.dismiss()
            Unit
        }

        6-> {
            // The pending dialog is closed before the location permission dialog is shown. The
            // branch's result is whatever showLocationPermissionDialog returns.
            fragment.pendingDialog?.dismiss()
            fragment.showLocationPermissionDialog()
        }

        5->{
            // Runs the same two steps in the same order as kind 6, so both kinds behave
            // identically.
            fragment.pendingDialog?.dismiss()
            fragment.showLocationPermissionDialog()
        }
        else -> {
            // Every kind not listed above, including negative values and values above 7, does the
            // same as kind 7 and returns Unit.
            fragment.consentDialog?.dismiss()
            Unit
        }
    }
}
