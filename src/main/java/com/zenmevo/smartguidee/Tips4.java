/*
 * Shows the fourth tips page with a banner ad and an interstitial ad, whose unit ids come from the
 * ADS node of a Firebase Realtime Database. onCreate registers a value listener that runs once
 * with the stored ids and then after each change. Every run rebuilds the banner via loadBanner and
 * makes a new interstitial that reloads whenever it is closed. onDestroy removes the listener and
 * destroys the banner.
 */
package com.zenmevo.smartguidee;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Tips4 extends AppCompatActivity {

    AdView adView;
    RelativeLayout banner;
    /**
     * Null until ids have been read; each later delivery puts a new instance in its place.
     */
    private InterstitialAd mInterstitialAd;
    DatabaseReference databaseAds;
    /**
     * Stored so onDestroy can unregister the same listener object.
     */
    ValueEventListener adsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips4);


        // The empty callback means the ad requests made later do not wait for initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        banner = findViewById(R.id.banner);
        databaseAds = FirebaseDatabase.getInstance().getReference().child("ADS");
        // Registering returns the listener itself, which stays active until onDestroy removes it.
        adsListener = databaseAds.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                String bannerId = snapshot.child("banner_id").getValue().toString();
                String inter = snapshot.child("inter_id").getValue().toString();

                // The banner is rebuilt before the interstitial, and both use the ids from this
                // snapshot.
                loadBanner(bannerId);
                mInterstitialAd = new InterstitialAd(Tips4.this);
                mInterstitialAd.setAdUnitId(inter);
                AdRequest request = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(request);
                // Closing the ad starts a new load, so the interstitial is refilled after each
                // showing.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        AdRequest request = new AdRequest.Builder().build();
                        mInterstitialAd.loadAd(request);
                    }
                });
            }

            // A failed read builds no ads; the page still shows, just without them.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
    /**
     * Creates a banner-sized AdView for the unit id and requests an ad. The view is attached to
     * the layout only after an ad loads, so a failed request leaves the banner area blank.
     */
    public void loadBanner(String bannerId){
        // New ids replace the banner rather than add a second one.
        if (adView != null) {
            banner.removeView(adView);
            adView.destroy();
        }
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerId);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener(){
            public void onAdLoaded(){
                // A refresh loads again into the view that is already in the layout.
                if (adView.getParent() == null) {
                    Tips4.this.banner.addView(adView);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops database changes from rebuilding ads for a page that is gone.
        databaseAds.removeEventListener(adsListener);
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
