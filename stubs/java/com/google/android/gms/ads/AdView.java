// Stand-in for Google Mobile Ads (not served here): only what the app calls, no ad service behind it.
// A loaded banner is a placeholder of the banner's size: one solid colour with the word Ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 213, 79));
        setTextColor(Color.BLACK);
        setText("Ad");
    }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setWidth(Math.round(size.width * density));
        setHeight(Math.round(size.height * density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Answers later on the main looper, as the service would; an empty unit id gets no fill. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // No fill here calls no listener method, where the real SDK reports onAdFailedToLoad.
            if (!adUnitId.isEmpty() && listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    /** A destroyed banner reports no more loads, not even one already under way. */
    public void destroy() {
        listener = null;
    }
}
