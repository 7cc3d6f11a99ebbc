/*
 * Maps zoom bar progress to a camera zoom ratio of progress divided by 100. It stores the progress
 * in the shared pendingCount, so a restarted camera restores the bar.
 */
package app.ui.listeners2

import android.util.Log
import android.widget.SeekBar
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CameraFragment

class ZoomSeekBarListener(private val cameraFragment: CameraFragment) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val currentCameraFragment = cameraFragment
        if (currentCameraFragment.camera != null && currentCameraFragment.isFirstLaunch) {
            // Example: progress 250 gives ratio 2.5. CameraX fails the returned future for a ratio
            // outside the camera's supported range.
            val zoomRatio = progress / 100f
            Log.i("TAG", "onProgressChanged: $progress , $zoomRatio")
            currentCameraFragment.camera?.cameraControl?.setZoomRatio(zoomRatio)
            CameraFragment.pendingCount = progress
        } else {
            // The first change only arms the listener
            currentCameraFragment.isFirstLaunch = true
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
