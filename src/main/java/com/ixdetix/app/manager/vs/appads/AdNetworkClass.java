/*
 * Places ads into ad layouts that the screens pass in. Every public show method first calls
 * IsAdAllowed and hides the layout when it fails; otherwise it starts an asynchronous load. The
 * load callbacks make the layout visible on success or hide it on failure. The one native ad view
 * is held in a static field: it is replaced on each successful native load and released by
 * DestroyNativeAd.
 */
package com.ixdetix.app.manager.vs.appads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixdetix.app.manager.vs.EUGeneralClass;
import com.ixdetix.app.manager.vs.EUGeneralHelper;
import com.ixdetix.app.manager.vs.FireBaseInitializeApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Loads the banner, rectangle and native ads into the screens' ad layouts. Ads load only when none
 * are bought, the device is online and the app came from the Play Store; otherwise, and when a load
 * fails, the ad layout is hidden.
 */
public class AdNetworkClass {

    /**
     * The native ad on screen, kept so the screens can pause and destroy it.
     */
    static NativeAdView native_ad_view;

    /**
     * All three conditions must hold: no REMOVE_ADS purchase is stored in FastSave, the network is
     * connected, and the installer saved by FireBaseInitializeApp.onCreate was the Play Store.
     * MyInterstitialAdsManager uses the same check before it loads.
     */
    static boolean IsAdAllowed(Context context) {
        return !FireBaseInitializeApp.IsAdPurchased() && EUGeneralClass.isOnline(context)
                && FireBaseInitializeApp.IsGooglePlayUser();
    }

    public static void ShowBannerAd(Activity activity, RelativeLayout ad_layout) {
        LoadBannerAd(activity, ad_layout, EUGeneralHelper.ad_mob_banner_ad_id, AdSize.BANNER);
    }

    public static void ShowBannerRectangleAd(Activity activity, RelativeLayout ad_layout) {
        LoadBannerAd(activity, ad_layout, EUGeneralHelper.ad_mob_banner_rectangle_ad_id, AdSize.MEDIUM_RECTANGLE);
    }

    /**
     * Both banner sizes share this path and differ only in the ad unit id and AdSize. Until a
     * listener callback runs, the layout keeps whatever visibility it already had.
     */
    private static void LoadBannerAd(Activity activity, final RelativeLayout ad_layout, String ad_unit_id, AdSize ad_size) {
        if (!IsAdAllowed(activity)) {
            HideAdLayout(ad_layout);
            return;
        }
        AdView ad_view = new AdView(activity);
        ad_view.setAdUnitId(ad_unit_id);
        ad_view.setAdSize(ad_size);
        ad_view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ad_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                HideAdLayout(ad_layout);
            }
        });
        // The old children are removed first, so calling a show method again on the same layout
        // replaces the earlier AdView instead of stacking a second one.
        ad_layout.removeAllViews();
        ad_layout.addView(ad_view);
        // loadAd returns at once. The visibility change happens later, in onAdLoaded or
        // onAdFailedToLoad.
        ad_view.loadAd(new AdRequest.Builder().build());
    }

    public static void ShowNativeAd(Activity activity, final FrameLayout native_ad_layout, final RelativeLayout ad_layout, final NativeAdView nativeAdView) {
        if (!IsAdAllowed(activity)) {
            HideAdLayout(ad_layout);
            return;
        }
        AdLoader ad_loader = new AdLoader.Builder(activity, EUGeneralHelper.ad_mob_native_ad_id)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // The previous native ad view is destroyed before the new one is stored,
                        // so the static field references at most one view at a time.
                        DestroyNativeAd();
                        // The screen's own NativeAdView is filled with the loaded ad and becomes
                        // the only child of native_ad_layout, which is cleared just before.
                        native_ad_view = nativeAdView;
                        native_ad_view.setNativeAd(nativeAd);
                        native_ad_layout.removeAllViews();
                        native_ad_layout.addView(native_ad_view);
                        ad_layout.setVisibility(View.VISIBLE);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        HideAdLayout(ad_layout);
                    }
                })
                .build();
        ad_loader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * A native ad plays nothing between frames, so there is nothing to pause; it stays until
     * DestroyNativeAd.
     */
    public static void PauseNativeAd() {
    }

    /**
     * The field is set to null after destroy, so a second call, or a call before any native ad has
     * loaded, does nothing.
     */
    public static void DestroyNativeAd() {
        if (native_ad_view != null) {
            native_ad_view.destroy();
            native_ad_view = null;
        }
    }

    /**
     * GONE rather than INVISIBLE, so a layout with no ad takes up no space in the screen.
     */
    public static void HideAdLayout(RelativeLayout ad_layout) {
        ad_layout.setVisibility(View.GONE);
    }
}
