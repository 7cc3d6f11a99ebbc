// Stand-in for the Google Mobile Ads SDK (not served here): the native ad's container view.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.widget.FrameLayout

class NativeAdView(context: Context) : FrameLayout(context)
