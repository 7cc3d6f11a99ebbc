/*
 * Fills the shared scannedHistory and createdHistory lists with a fixed catalogue of entries built
 * from drawable and string resources. Each list is cleared first, so repeated calls rebuild it
 * instead of appending to it. The first list gets fourteen content categories, each with its own
 * icon and a localized message. The second gets twelve barcode formats that share one icon and
 * carry no message. The order of the add calls is the order each list keeps.
 */
package app.ui.tasks

import app.main.createdHistory
import app.main.scannedHistory
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.model.QrCode
import com.gardevex.qrscannerlite.ui.activities.MainActivity

/**
 * Declared on MainActivity because the message texts come from getString, which needs the activity
 * as a Context.
 */
internal fun MainActivity.loadCodeTypes() {
    // Clearing first keeps the list at exactly fourteen entries however often this runs; without
    // it each call would append another full set.
    scannedHistory.clear()
    // Each scanned-side entry passes null, a label, an icon, true, false and a message; the
    // message is resolved now, in the locale active at call time.
    scannedHistory.add(
        QrCode(
            null, "Facebook", R.drawable.ic_facebook, true, false,
            getString(R.string.mssg_facebook)
        )
    )
    scannedHistory.add(
        QrCode(
            null, "Whatsapp", R.drawable.ic_whatsapp, true, false,
            getString(R.string.mssg_whatsaap)
        )
    )
    scannedHistory.add(
        QrCode(
            null, "Instagram", R.drawable.ic_instagram, true, false,
            getString(R.string.mssg_instgm)
        )
    )
    scannedHistory.add(
        QrCode(
            null, "Twitter", R.drawable.ic_twitter, true, false,
            getString(R.string.mssg_tweet)
        )
    )
    scannedHistory.add(
        QrCode(
            null, "Dailymotion", R.drawable.ic_daily, true, false,
            getString(R.string.mssg_daily)
        )
    )
    scannedHistory.add(
        QrCode(
            null, "Youtube", R.drawable.ic_youtube, true, false,
            getString(R.string.mssg_you)
        )
    )
    scannedHistory.add(
        QrCode(
            null, "Email", R.drawable.ic_email, true, false,
            getString(R.string.mssg_email)
        )
    )
    scannedHistory.add(
        QrCode(
            null, "App", R.drawable.ic_app, true, false,
            getString(R.string.mssg_app)
        )
    )
    scannedHistory.add(
        QrCode(
            null, "Clipboard", R.drawable.ic_clipboard, true, false,
            getString(R.string.mssg_clip)
        )
    )
    scannedHistory.add(
        QrCode(
            null, "Website", R.drawable.ic_website, true, false,
            getString(R.string.mssg_web)
        )
    )
    scannedHistory.add(
        QrCode(
            null, "Contact", R.drawable.ic_contact, true, false,
            getString(R.string.mssg_contact)
        )
    )
    scannedHistory.add(
        QrCode(
            null, "WiFi", R.drawable.ic_wifi, true, false,
            getString(R.string.mssg_wifi)
        )
    )
    scannedHistory.add(
        QrCode(
            null, "Location", R.drawable.ic_location, true, false,
            getString(R.string.mssg_map)
        )
    )
    scannedHistory.add(
        QrCode(
            null, "Event", R.drawable.ic_events, true, false,
            getString(R.string.mssg_event)
        )
    )

    // The same clear-then-add rule applies here, leaving twelve entries.
    createdHistory.clear()
    // Barcode formats use the four-argument QrCode form, with the shared ic_barcode icon and false
    // where the scanned entries pass true.
    createdHistory.add(
        QrCode(null, "DataMatrix", R.drawable.ic_barcode, false)
    )
    createdHistory.add(
        QrCode(null, "PDF417", R.drawable.ic_barcode, false)
    )
    createdHistory.add(
        QrCode(null, "Aztec", R.drawable.ic_barcode, false)
    )
    createdHistory.add(
        QrCode(null, "EAN13", R.drawable.ic_barcode, false)
    )
    createdHistory.add(
        QrCode(null, "EAN8", R.drawable.ic_barcode, false)
    )
    createdHistory.add(
        QrCode(null, "UPCE", R.drawable.ic_barcode, false)
    )
    createdHistory.add(
        QrCode(null, "UPCA", R.drawable.ic_barcode, false)
    )
    createdHistory.add(
        QrCode(null, "Code128", R.drawable.ic_barcode, false)
    )
    createdHistory.add(
        QrCode(null, "Code93", R.drawable.ic_barcode, false)
    )
    createdHistory.add(
        QrCode(null, "Code39", R.drawable.ic_barcode, false)
    )
    createdHistory.add(
        QrCode(null, "CodaBar", R.drawable.ic_barcode, false)
    )
    createdHistory.add(
        QrCode(null, "ITF", R.drawable.ic_barcode, false)
    )
}
