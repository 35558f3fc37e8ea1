/*
 * Shows the privacy screen with a banner ad and an interstitial ad whose unit ids come from the
 * ADS node of a Firebase Realtime Database. Each delivery from the database listener rebuilds both
 * ads, through loadBanner and a new InterstitialAd. Leaving with the back button shows the
 * interstitial when one has loaded. onDestroy detaches the listener and destroys the banner.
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
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class PrivacyActivity extends AppCompatActivity {

    AdView adView;
    RelativeLayout banner;
    DatabaseReference databaseAds;
    ValueEventListener adsListener;
    /**
     * Null until the ids first arrive. It is replaced by a new instance on each later delivery.
     */
    private InterstitialAd mInterstitialAd;
    AdRequest badRequest = new AdRequest.Builder().build();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        banner = findViewById(R.id.banner);
        databaseAds = FirebaseDatabase.getInstance().getReference().child("ADS");
        // The listener fires once with the current data and again after each change. onDestroy
        // needs the returned reference to remove it.
        adsListener = databaseAds.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                String bannerId = snapshot.child("banner_id").getValue().toString();
                String inter = snapshot.child("inter_id").getValue().toString();

                // Replacing the banner comes before building the interstitial, so both use the ids
                // from the same snapshot.
                loadBanner(bannerId);
                mInterstitialAd = new InterstitialAd(PrivacyActivity.this);
                mInterstitialAd.setAdUnitId(inter);
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                // Closing an ad loads the next one, so a later back press can show an ad again.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        AdRequest request = new AdRequest.Builder().build();
                        mInterstitialAd.loadAd(request);
                    }
                });

            }

            // A failed read leaves both ads unbuilt; the screen still works without them.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
    /**
     * Creates a banner-sized AdView for the given unit id and requests an ad. The view joins the
     * layout only after an ad loads, so a failed load leaves the banner area empty.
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
                    PrivacyActivity.this.banner.addView(adView);
                }
            }
        });


    }

    public void onBackPressed() {
        // super.onBackPressed runs first, so the screen is already finishing when the ad is shown.
        super.onBackPressed();
        // The interstitial only exists once the ad ids have arrived from the database
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching first keeps database changes from reaching loadBanner after the screen is
        // gone.
        databaseAds.removeEventListener(adsListener);
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
