// Stand-in for Google Mobile Ads (not served here): only what the app calls, no ad service behind it.
// show() stands for the viewer seeing and closing the ad: it uses the ad up, then reports onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Answers later on the main looper; an empty unit id gets no fill. */
    public void loadAd(AdRequest request) {
        main.post(() -> {
            // No fill calls no listener method here, unlike the real SDK's onAdFailedToLoad.
            if (!adUnitId.isEmpty()) {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        main.post(() -> {
            if (listener != null) {
                listener.onAdClosed();
            }
        });
    }
}
