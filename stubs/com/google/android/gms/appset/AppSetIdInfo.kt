// Stand-in for Play services' app set id info (play-services-appset is not served).
package com.google.android.gms.appset

class AppSetIdInfo(val id: String, val scope: Int)
