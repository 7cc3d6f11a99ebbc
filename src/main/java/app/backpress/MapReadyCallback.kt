package app.backpress

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import app.callbacks2.MultiListener as MapClickListener
import databinding.FormsCreateBinding as ActivityLayoutBinding
import kotlin.jvm.internal.Ref

internal class MapReadyCallback(
    private val mapRef: Ref.ObjectRef<GoogleMap?>,
    private val binding: ActivityLayoutBinding
) : OnMapReadyCallback {
    override fun onMapReady(map: GoogleMap) {
        // Stored first so that holders of mapRef can use the map once this callback has run.
        mapRef.element = map
        // Here, the map is fully initialized and ready to be used.
        // Move the camera to a default location.
        val defaultLocation = LatLng(37.419857, -122.078827)
        map.addMarker(MarkerOptions().position(defaultLocation))
        // A zoom of 50 is above the maximum Maps allows, so the camera clamps to the closest zoom.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, 50f))
        // Handle taps on the map.
        map.setOnMapClickListener(MapClickListener(9, map, binding))
    }
}
