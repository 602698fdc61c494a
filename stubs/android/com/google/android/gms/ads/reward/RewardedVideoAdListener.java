/* Stand-in for Google Mobile Ads' rewarded video listener, with the names the app implements. */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewarded(RewardItem rewardItem);

    void l_();

    void m_();

    void n_();

    void b();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    /** The video was closed. */
    void d();

    void c();
}
