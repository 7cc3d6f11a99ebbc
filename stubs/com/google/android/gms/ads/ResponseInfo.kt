// Stand-in for the Google Mobile Ads SDK (not served here): details of the response that filled an ad.
package com.google.android.gms.ads

class ResponseInfo(val mediationAdapterClassName: String?)
