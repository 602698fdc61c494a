/* Stand-in for Google Mobile Ads' rewarded video: it never loads. */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * A class here; the library's RewardedVideoAd is an interface.
 */
public class RewardedVideoAd {

    /** No video loads, so the listener is never called. */
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    public void loadAd(String adUnitId, AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
