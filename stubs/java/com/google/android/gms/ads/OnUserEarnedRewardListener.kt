// Stand-in for the Google Mobile Ads SDK's OnUserEarnedRewardListener (com.google.android.gms.ads): told when
// a shown rewarded ad grants its reward.
package com.google.android.gms.ads

import com.google.android.gms.ads.rewarded.RewardItem

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: RewardItem)
}
