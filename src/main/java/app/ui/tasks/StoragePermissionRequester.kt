/*
 * Routes a storage request by history count and OS level. A count of zero shows a toast. Above
 * Android 10, the saved items reload on an IO coroutine with no permission check. On older
 * versions, an existing WRITE_EXTERNAL_STORAGE grant loads them the same way; otherwise a bottom
 * sheet held in updateDialog asks the user.
 */
package app.ui.tasks

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ads.AdState
import app.main.setDebouncedClickListener
import prefs.AppPreferences
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.messaging.n_2
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun MainActivity.requestStoragePermission(numOfAds: Int) {
    if (numOfAds > 0) {
        // SDK_INT > Q means API 30 and up, so a device on API 29 falls through to the permission
        // check and one on API 30 goes straight to reloadSavedItems.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            CoroutineScope(Dispatchers.IO).launch { reloadSavedItems() }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
            )
                CoroutineScope(Dispatchers.IO).launch { loadSavedItems() }
            else {
                val bnd = n_2.n(layoutInflater)
                // Any sheet already held in updateDialog is replaced, so the buttons below reach
                // only this newest one.
                updateDialog = BottomSheetDialog(this, R.style.PermissionDialog)
                updateDialog?.setContentView(bnd.b as android.view.View)
                updateDialog?.window?.let { com.apm.insight.e.a.c_2.t(it, 0) }
                // The sheet is not cancelable, so back presses and outside taps leave it open and
                // only the close and deny buttons dismiss it.
                updateDialog?.setCancelable(false)
                updateDialog?.show()

                //GET SHARED PREFERENCES
                val count = AppPreferences.sharedPreferences.getInt("save_count", 0)
                AdState.adVisited = false
                updateDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED

                //SET ALL THE DIALOG CALLBACKS
                val allowBtn = bnd.c as TextView
                // Allow passes this activity, the permission name and that saved count to
                // startForResult through ActivityResult.StartActivity.
                allowBtn.setDebouncedClickListener(this@requestStoragePermission) {
                    startForResult(
                        ActivityResult.StartActivity(
                            this@requestStoragePermission,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            count
                        )
                    )
                }
                val btnClose = bnd.d as ImageView
                // Close and deny act alike: they dismiss the sheet and then null updateDialog, so
                // later null-safe calls on it do nothing.
                btnClose.setDebouncedClickListener(this@requestStoragePermission) {
                    updateDialog?.dismiss()
                    updateDialog = null
                }
                val btnDeny = bnd.e as TextView
                btnDeny.setDebouncedClickListener(this@requestStoragePermission) {
                    updateDialog?.dismiss()
                    updateDialog = null
                }
                // Runs on every dismissal, including both button paths, so adVisited ends false
                // however the sheet closes.
                updateDialog?.setOnDismissListener { AdState.adVisited = false }
            }
        }
    } else Toast.makeText(this, getString(R.string.no_history), Toast.LENGTH_SHORT).show()
}
