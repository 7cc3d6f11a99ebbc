// Stand-in for the Google Mobile Ads SDK (not served here): the reward a rewarded ad grants.
package com.google.android.gms.ads.rewarded

interface RewardItem {
    val amount: Int
    val type: String
}
