// Stand-in for Google Mobile Ads RewardItem: the reward of a rewarded video (never granted here).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
