package com.miretra.d2walls.GetWallsAndAdsThings;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * AdMob calls of the app. The ad unit ids are Google's published test units.
 */
public class monetizationClass {

    private static String BANNER_AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
    private static String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    /**
     * Loaded once at start and shown later from the grid, so it is kept statically.
     */
    private static InterstitialAd interstitialAd;
    private Activity activity;

    public monetizationClass(Activity activity) {
        this.activity = activity;
    }

    public void appInit_admob() {
        MobileAds.initialize(activity);
    }

    public void loadInterAd_admob() {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Adds a banner at the bottom of the activity's screen, over its own layout, and loads it.
     */
    public static void loadAndShowBanner_admob(Activity activity) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BANNER_AD_UNIT_ID);
        activity.addContentView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial only when it has finished loading; otherwise nothing happens.
     */
    public static void showInterAd_admob() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
