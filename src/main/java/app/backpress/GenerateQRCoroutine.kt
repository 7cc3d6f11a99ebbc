/*
 * Renders the fragment's current QR model at 800 by 800 pixels and passes a CallbackDispatcher
 * built from code 5, the fragment and the binding.
 */
package app.backpress

import app.callbacks.CallbackDispatcher
import databinding.PreviewQrFragmentBinding as EventRow
import com.gardevex.qrscannerlite.ui.fragments.PreviewQRFragment

internal class GenerateQRCoroutine(
    private val fragment: PreviewQRFragment,
    private val binding: EventRow,
) {

    suspend fun generate() {
        val model = fragment.qrCodeModel
        val value = model?.value ?: ""
        // With no model, an empty value is rendered with type "Clipboard".
        val type = model?.type ?: "Clipboard"

        fragment.renderQrCode(
            value,
            type,
            800,
            800,
            CallbackDispatcher(5, fragment, binding)
        )
    }

}
