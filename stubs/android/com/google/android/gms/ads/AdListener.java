/* Stand-in for Google Mobile Ads' listener: an ad loaded, failed to load, or was closed. */
package com.google.android.gms.ads;

/**
 * Lacks the library's other callbacks, such as onAdOpened and onAdLeftApplication.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
