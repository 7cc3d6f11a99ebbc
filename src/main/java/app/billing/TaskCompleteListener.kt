package app.billing

import android.location.Location
import android.util.Log
import com.gardevex.qrscannerlite.ui.fragments.FormsCreateFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Last-location result of the Location form (UiActionTask kind 1; kind 10): the fix fills the
 * latitude and longitude fields and centres the map on a marker there.
 */
class TaskCompleteListener(val kind: Int, val fragment: FormsCreateFragment, val map: GoogleMap) :
    OnCompleteListener<Location> {
    override fun onComplete(task: Task<Location>) {
        val location = if (task.isSuccessful) task.result else null
        if (location == null) {
            Log.d("location", "getCurrentLocation: no last location")
            return
        }
        fragment.binding.stubOne.first.setText(location.latitude.toString())
        fragment.binding.stubOne.second.setText(location.longitude.toString())
        val here = LatLng(location.latitude, location.longitude)
        map.clear()
        map.addMarker(MarkerOptions().position(here))
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(here, 15f))
    }
}
