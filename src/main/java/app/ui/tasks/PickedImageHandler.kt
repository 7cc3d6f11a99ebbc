/*
 * Handles the result of an image pick by resolving the returned URI to a file path. When a path is
 * found, it starts a main-thread message coroutine if the file exists, and it starts an IO import
 * coroutine in either case.
 */
package app.ui.tasks

import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResult
import app.main.getFilePathFromUri
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal fun PickedImageHandler(
    result: ActivityResult,
    activity: MainActivity
) {
    // A missing intent or a missing URI shows the not-selected toast; a URI whose path fails to
    // resolve shows nothing.
    if (result.data != null) {
        if (result.data!!.data != null) {
            val uri = result.data!!.data
            if (uri != null) {
                val pickedImagePath = getFilePathFromUri(activity, uri)
                if (pickedImagePath != null) {
                    Log.i("TAG", ": " + File(pickedImagePath).exists())
                    if (File(pickedImagePath).exists()) {
                        CoroutineScope(Dispatchers.Main).launch(
                            block = ShowMessageCoroutine(activity)
                        )
                    }
                    // An empty reference is handed to the import coroutine as a holder it can
                    // fill.
                    val count = kotlin.jvm.internal.Ref.ObjectRef<com.gardevex.qrscannerlite.model.QRCodeHistoryModel?>()
                    // GlobalScope is used, so the import is not tied to the activity's lifecycle.
                    GlobalScope.launch(
                        Dispatchers.IO,
                        block = ImportHistoryCoroutine(pickedImagePath, activity, count)
                    )
                }
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.txt_image_not_selected), Toast.LENGTH_SHORT)
                .show()
        }
    } else {
        Toast.makeText(activity, activity.getString(R.string.txt_image_not_selected), Toast.LENGTH_SHORT)
            .show()
    }
}
