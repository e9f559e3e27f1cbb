// Stand-in for the Google Mobile Ads SDK's RewardItem (com.google.android.gms.ads.rewarded): the reward that a
// rewarded ad grants; the app reads none of its members.
package com.google.android.gms.ads.rewarded

interface RewardItem
