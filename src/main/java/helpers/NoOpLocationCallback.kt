package helpers

import com.google.android.gms.location.LocationCallback

/** The callback of the Location form's one fresh location request: the result is not used. */
class NoOpLocationCallback : LocationCallback()
