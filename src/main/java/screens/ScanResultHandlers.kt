/*
 * Holds the result screen's search-and-translate click listener and two builders of coroutine
 * blocks, one that refreshes the favourite flag and one that saves the scan. The builders only
 * return blocks; the caller's scope launches them.
 */
package screens

import android.content.Intent
import android.net.Uri
import android.view.View
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.ScanResultFragment
import kotlinx.coroutines.CoroutineScope

/**
 * The result screen's two web buttons that no handler of the tree covers: 1 searches the value on
 * the web (in the in-app web view), 3 opens it in a translator.
 */
class ScanResultSearchListener(val fragment: ScanResultFragment, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A missing history model means an empty string is searched or translated.
        val value = fragment.historyModel?.value ?: ""
        // Any mode other than 1 takes the translator branch.
        if (mode == 1) {
            fragment.goToWeb(value)
        } else {
            try {
                // Uri.encode keeps spaces and & inside the text parameter; for example, "a b"
                // becomes "a%20b".
                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://translate.google.com/?sl=auto&op=translate&text=" + Uri.encode(value))))
            } catch (e: Exception) {
                // Any failure, such as no app being able to handle the link, shows a toast instead
                // of crashing.
                fragment.showToast(fragment.getString(R.string.snack_error))
            }
        }
    }
}

/** Reloads a history entry's favourite flag from the database (and its icon). */
@Suppress("FunctionName")
fun LoadScanResultState(fragment: ScanResultFragment, unused: Any?): suspend CoroutineScope.() -> Unit = {
    fragment.runFavoriteRefresh()
}

/** Saves a fresh scan to history once per view. */
@Suppress("FunctionName")
fun SaveScanResultState(fragment: ScanResultFragment, unused: Any?): suspend CoroutineScope.() -> Unit = {
    if (!fragment.isDataLoaded) {
        fragment.insertHistory()
    }
}
