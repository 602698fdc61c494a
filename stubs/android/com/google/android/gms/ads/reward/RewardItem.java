/* Stand-in for Google Mobile Ads' reward: no reward is ever given here. */
package com.google.android.gms.ads.reward;

/**
 * Has no getType or getAmount, unlike the library's RewardItem.
 */
public interface RewardItem {
}
