/*
 * After a file is written, pops the navigation back to the PDF-and-barcode viewer if it is on the
 * back stack, or else to the PDF viewer. It then asks the media scanner to index the file and
 * reports true.
 */
package app.backpress

import android.media.MediaScannerConnection
import com.gardevex.qrscannerlite.R
import java.io.File
import kotlin.jvm.internal.Ref
import navigation.FragmentNavigation

internal class ScanFileJob(
    private val fragment: BaseHiltFragment,
    private val fileRef: Ref.ObjectRef<Any>,
    private val onScanned: (Boolean) -> Unit
) {
    suspend fun invoke() {
        try {
            val navController = FragmentNavigation.findNavController(fragment)
            var navInPdfNavigator = false
            try {
                // This call throws when the entry is absent, which leaves navInPdfNavigator false.
                navController.getBackStackEntry(R.id.pdfAndBarcodeViewerFragment)
                navInPdfNavigator = true
            } catch (e: Exception) {
            }
            try {
                if (navInPdfNavigator) {
                    FragmentNavigation.findNavController(fragment).popBackStack(R.id.pdfAndBarcodeViewerFragment, false)
                } else {
                    FragmentNavigation.findNavController(fragment).popBackStack(R.id.pdfViewerFragment, false)
                }
            } catch (e: Exception) {
            }
        } catch (e: Exception) {
        }
        // This runs even if navigation failed, because every navigation error above is swallowed;
        // fileRef must hold a File or the cast throws.
        MediaScannerConnection.scanFile(
            fragment.requireContext(),
            arrayOf((fileRef.element as File).toString()),
            null,
            PreviewController()
        )
        onScanned(true)
    }
}
