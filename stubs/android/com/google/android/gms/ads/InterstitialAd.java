/*
 * Stand-in for Google Mobile Ads' interstitial: it never loads, and shows nothing, unless a test's
 * own call to setFillForTests(true) makes loads succeed. Showing one counts it and closes it.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private static boolean fill;
    private static int shown;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public static void setFillForTests(boolean fillLoads) {
        fill = fillLoads;
        shown = 0;
    }

    public static int shownCount() {
        return shown;
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = fill;
        if (listener != null) {
            if (loaded) listener.onAdLoaded();
            else listener.onAdFailedToLoad(3);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            shown++;
            // Closes at once, unlike the library, which waits for the user.
            if (listener != null) listener.onAdClosed();
        }
    }
}
