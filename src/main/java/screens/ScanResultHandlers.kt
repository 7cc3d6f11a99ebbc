package screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.ui.binding.ItemDetailBinding
import app.ui.binding.ResultActionsBinding
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.fragments.ScanResultFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Plain buttons of the scan result screen: 0 copies the value, 1 searches it on the web (in-app
 * web view), 2 shares it, 3 opens it in a translator, 4 asks to delete the entry, 5 closes the
 * note dialog.
 */
class ScanResultClickListener(val fragment: ScanResultFragment, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val value = fragment.historyModel?.value ?: ""
        when (mode) {
            0 -> {
                val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("QR", value))
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.copied), Toast.LENGTH_SHORT).show()
            }
            1 -> fragment.findNavController().navigate(R.id.webViewFragment, bundleOf("url" to value))
            2 -> fragment.shareText(value)
            3 -> openUri(fragment, "https://translate.google.com/?sl=auto&op=translate&text=" + Uri.encode(value))
            4 -> fragment.showConfirmationDialog()
            else -> fragment.dialog.dismiss()
        }
    }
}

/** Opens [uri] in another app; a failure is shown as a toast. */
internal fun openUri(fragment: ScanResultFragment, uri: String) {
    try {
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    } catch (e: Exception) {
        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.snack_error), Toast.LENGTH_SHORT).show()
    }
}

/**
 * The typed open button: 0 opens the Wi-Fi settings to join the scanned network, 1 opens the value
 * in its app, 2 opens the app's store page, 3 opens the value (a web page in the in-app web view).
 */
class ScanResultOpenHandler(
    val fragment: ScanResultFragment,
    val binding: ItemDetailBinding,
    val kind: Int,
) : () -> Unit {
    constructor(binding: ItemDetailBinding, fragment: ScanResultFragment, kind: Int) : this(fragment, binding, kind)

    override fun invoke() {
        val value = fragment.historyModel?.value ?: ""
        when (kind) {
            0 -> fragment.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            1 -> openUri(fragment, value)
            2 -> openUri(fragment, if (value.startsWith("http") || value.startsWith("market:")) value else "market://details?id=$value")
            else -> {
                if (value.startsWith("http") || value.startsWith("www")) {
                    fragment.findNavController().navigate(R.id.webViewFragment, bundleOf("url" to value))
                } else {
                    openUri(fragment, value)
                }
            }
        }
    }
}

/** The two round action buttons: kind 0 asks to delete the entry, kind 1 opens the note dialog. */
class ScanResultActionHandler(
    val actions: ResultActionsBinding,
    val fragment: ScanResultFragment,
    val kind: Int,
) : () -> Unit {
    constructor(fragment: ScanResultFragment, actions: ResultActionsBinding) : this(actions, fragment, 1)

    override fun invoke() {
        when (kind) {
            0 -> fragment.showConfirmationDialog()
            else -> fragment.showNoteDialog()
        }
    }
}

/** Reloads a history entry's favourite flag from the database. */
@Suppress("FunctionName")
fun LoadScanResultState(fragment: ScanResultFragment, unused: Any?): suspend CoroutineScope.() -> Unit = {
    val model = fragment.historyModel
    val id = model?.id
    if (model != null && id != null) {
        val fav = withContext(Dispatchers.IO) { fragment.historyRepository.getFavStatus(id) }
        model.isFav = fav == 1
    }
}

/** Saves a fresh scan to history once per view. */
@Suppress("FunctionName")
fun SaveScanResultState(fragment: ScanResultFragment, unused: Any?): suspend CoroutineScope.() -> Unit = {
    if (!fragment.isDataLoaded) {
        fragment.insertHistory()
    }
}
