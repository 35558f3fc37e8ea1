/*
 * Shows the home screen of four cards and, once ad unit ids arrive from the ADS node of a Firebase
 * Realtime Database, puts a banner ad into the banner layout and prepares an interstitial ad. The
 * database listener drives the screen: each delivery calls loadBanner, which replaces the banner
 * and attaches the card click listeners, and then builds a new interstitial. onClick opens the
 * chosen screen and shows the interstitial if one has loaded. onDestroy detaches the listener and
 * destroys the banner.
 */
package com.zenmevo.smartguidee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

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

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public CardView cardtips, cardprivacy, cardhome, cardapps;
    AdView adView;
    RelativeLayout banner;
    /**
     * Null until the first database delivery. Each later delivery replaces it with a new instance
     * for the current inter_id.
     */
    private InterstitialAd mInterstitialAd;
    DatabaseReference databaseAds;
    /**
     * Holds the registered listener so onDestroy can remove that same object.
     */
    ValueEventListener adsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The callback is empty, so nothing waits for initialization to finish; ad loads start
        // whenever the database answers.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        banner = findViewById(R.id.banner);
        databaseAds = FirebaseDatabase.getInstance().getReference().child("ADS");
        // addValueEventListener calls back with the current ADS data and again after every change
        // under it. It returns the listener it was given, which is stored for removal.
        adsListener = databaseAds.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                String bannerId = snapshot.child("banner_id").getValue().toString();
                String inter = snapshot.child("inter_id").getValue().toString();


                // The banner is rebuilt first, and that step also wires the cards; only then is
                // the interstitial replaced.
                loadBanner(bannerId);
                mInterstitialAd = new InterstitialAd(MainActivity.this);
                mInterstitialAd.setAdUnitId(inter);
                AdRequest request = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(request);
                // The listener is set after loadAd. It matters only for onAdClosed, which loads
                // the next ad so a later click can show one again.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        AdRequest request = new AdRequest.Builder().build();
                        mInterstitialAd.loadAd(request);
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Without the ad ids the cards still open their screens, with no ad.
                for (int card : new int[]{R.id.tips, R.id.privacy, R.id.home, R.id.apps}) {
                    findViewById(card).setOnClickListener(MainActivity.this);
                }
            }
        });
    }
    /**
     * This also attaches the card click listeners, so the cards do nothing until the ad ids have
     * arrived or the read has failed.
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
                    MainActivity.this.banner.addView(adView);
                }
            }
        });
        // The cards are looked up and wired on every call, so a second delivery sets the same
        // listener again rather than adding another.
        cardtips = findViewById(R.id.tips);
        cardprivacy = findViewById(R.id.privacy);
        cardhome = findViewById(R.id.home);
        cardapps = findViewById(R.id.apps);



        cardprivacy.setOnClickListener(this);
        cardtips.setOnClickListener(this);
        cardapps.setOnClickListener(this);
        cardhome.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {

        // mInterstitialAd is null when the ad ids could not be read.
        switch (view.getId()){

            case R.id.tips:
               startActivity(new Intent(this, TipsActivity.class));
               if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
                break;

            case R.id.privacy:
                startActivity(new Intent(this, PrivacyActivity.class));
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
            case R.id.home:

                // Opens MainActivity itself through a new Intent, with the same ad check as the
                // other cases.
                startActivity(new Intent(this, MainActivity.class));
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                break;

        }

    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops later ADS changes from calling loadBanner on this screen
        // after it is gone. destroy then releases the banner.
        databaseAds.removeEventListener(adsListener);
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
