package click

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import analytics.Analytics
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.model.QrCode
import com.gardevex.qrscannerlite.ui.fragments.QRCodeFragment

/**
 * Item listener handed to the code-type list adapter; kind 3 belongs to QRCodeFragment: a picked QR
 * type opens the create form for that type ("selectedType").
 */
class ClickHandler(val owner: Any, val kind: Int) {

    fun onSelect(qrCode: QrCode) {
        Analytics.logEvent("clicked_" + qrCode.name)
        val bundle = Bundle()
        bundle.putParcelable("selectedType", qrCode)
        NavHostFragment.findNavController(owner as QRCodeFragment).navigate(R.id.formsCreateFragment, bundle)
    }
}
