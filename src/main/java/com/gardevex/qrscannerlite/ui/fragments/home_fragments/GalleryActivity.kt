/*
 * Bridges the system photo picker and MainActivity. onCreate opens the picker once. The result
 * callback wraps the chosen image as an ACTION_SEND share aimed at MainActivity and starts it. The
 * activity then finishes, even when the user cancels and the uri is null.
 */
package com.gardevex.qrscannerlite.ui.fragments.home_fragments

import android.content.ClipData
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.gardevex.qrscannerlite.ui.activities.MainActivity

/**
 * Scan from the gallery: lets the user pick an image and hands it to MainActivity as a shared
 * image, the path MainActivity already scans images through. Closes when the picker returns.
 */
class GalleryActivity : AppCompatActivity() {
    /**
     * Registered as a property initializer, that is during construction, which meets the rule that
     * result launchers be registered before the activity is started.
     */
    private val pickImage = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task, which then gets
            // the share through onNewIntent instead of a new instance being stacked.
            val intent = Intent(this, MainActivity::class.java)
                .setAction(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // The uri goes in clipData as well as the extra because the read-grant flag covers
            // clipData uris, giving MainActivity read access to the picked image.
            intent.clipData = ClipData.newRawUri("image", uri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(intent)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launches only on first creation: after a recreation the pending pick still returns to
        // the registered callback, so launching again would stack a second picker.
        if (savedInstanceState == null) {
            pickImage.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
    }
}
