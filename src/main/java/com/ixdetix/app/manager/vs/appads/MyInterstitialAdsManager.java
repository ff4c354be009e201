/*
 * Abstract holder of one interstitial ad per screen. Subclasses supply the two callbacks that
 * decide how the screen continues after a show attempt. The constructor starts a load only when
 * AdNetworkClass.IsAdAllowed passes. The load callback stores the ad, or null, in
 * ad_mob_interstitial, and ShowInterstitialAd uses it up.
 */
package com.ixdetix.app.manager.vs.appads;

import android.app.Activity;

import com.ixdetix.app.manager.vs.EUGeneralHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads an interstitial when the screen is built, under the same conditions as the other ads.
 * ShowInterstitialAd shows it and reports onSuccessInterstitialAd once it is closed, or
 * onFailedInterstitialAd when there is no ad to show.
 */
public abstract class MyInterstitialAdsManager {

    /**
     * This field is null before a load succeeds, after a failed load and after any show. Loading
     * happens only in the constructor, so after one show every later call reports
     * onFailedInterstitialAd.
     */
    InterstitialAd ad_mob_interstitial;

    public MyInterstitialAdsManager(Activity activity) {
        if (AdNetworkClass.IsAdAllowed(activity)) {
            LoadInterstitialAd(activity);
        }
    }

    private void LoadInterstitialAd(Activity activity) {
        InterstitialAd.load(activity, EUGeneralHelper.ad_mob_interstitial_ad_id, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                ad_mob_interstitial = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                ad_mob_interstitial = null;
            }
        });
    }

    /**
     * A call made before the asynchronous load has finished finds null and reports the failure at
     * once, without waiting.
     */
    public void ShowInterstitialAd(Activity activity) {
        if (ad_mob_interstitial == null) {
            onFailedInterstitialAd();
            return;
        }
        ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The shared flag is set before the subclass callback runs, so the callback
                // already reads it as true.
                EUGeneralHelper.is_ad_closed = true;
                onSuccessInterstitialAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                onFailedInterstitialAd();
            }
        });
        ad_mob_interstitial.show(activity);
        // An interstitial shows once.
        ad_mob_interstitial = null;
    }

    public abstract void onSuccessInterstitialAd();

    public abstract void onFailedInterstitialAd();
}
