/*
 * Offers six tiles; a click stores a value from 28 to 33 in the static AppHelper.sdk_name and
 * opens SDKWiseAppListActivity with an Intent that carries no extras, so the choice travels only
 * through that shared field. Native and interstitial ads are set up on each resume, and back
 * navigation may wait for the interstitial before the screen finishes.
 */
package com.ixdetix.app.manager.vs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdetix.app.manager.vs.AppHelper;
import com.ixdetix.app.manager.vs.EUGeneralHelper;
import com.ixdetix.app.manager.vs.R;
import com.ixdetix.app.manager.vs.appads.AdNetworkClass;
import com.ixdetix.app.manager.vs.appads.MyInterstitialAdsManager;
import com.google.android.gms.ads.nativead.NativeAdView;

public class SDKActivity extends AppCompatActivity {

    Animation objAnimation;
    ImageView img_back;
    /**
     * Each layout stores its own number when clicked, from ll_28 for 28 through ll_33 for 33.
     */
    LinearLayout sdk_28,sdk_29,sdk_30,sdk_31,sdk_32,sdk_33;
    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sdk);

        objAnimation = AnimationUtils.loadAnimation(SDKActivity.this, R.anim.button_push);
        sdk_28 = (LinearLayout) findViewById(R.id.ll_28);
        sdk_29 = (LinearLayout) findViewById(R.id.ll_29);
        sdk_30 = (LinearLayout) findViewById(R.id.ll_30);
        sdk_31 = (LinearLayout) findViewById(R.id.ll_31);
        sdk_32 = (LinearLayout) findViewById(R.id.ll_32);
        sdk_33 = (LinearLayout) findViewById(R.id.ll_33);
        img_back = (ImageView) findViewById(R.id.img_back);

        sdk_28.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                // The field is set before startActivity, so it already holds the chosen value when
                // SDKWiseAppListActivity is created.
                AppHelper.sdk_name = 28;
                SDKWiseAppListScreen();
            }
        });

        sdk_29.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                AppHelper.sdk_name = 29;
                SDKWiseAppListScreen();
            }
        });

        sdk_30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                AppHelper.sdk_name = 30;
                SDKWiseAppListScreen();
            }
        });

        sdk_31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                AppHelper.sdk_name = 31;
                SDKWiseAppListScreen();
            }
        });

        sdk_32.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                AppHelper.sdk_name = 32;
                SDKWiseAppListScreen();
            }
        });

        sdk_33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                AppHelper.sdk_name = 33;
                SDKWiseAppListScreen();
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent(){
        // Runs on every resume, so a new native view is inflated and a new interstitial manager
        // created each time.
        LoadNativeAd();
        LoadInterstitialAd();
    }

    private void LoadNativeAd() {
        RelativeLayout ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        FrameLayout nativeAdPlaceHolder = findViewById(R.id.native_ad_layout);
        // Inflated with no parent and not attached here; ShowNativeAd receives it together with
        // the placeholder and the outer layout.
        NativeAdView nativeAdView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_ad, null ,  false);
        AdNetworkClass.ShowNativeAd(SDKActivity.this, nativeAdPlaceHolder, ad_layout, nativeAdView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and destroying the native ad go through the static AdNetworkClass, matched to
        // this activity's onPause and onDestroy.
        AdNetworkClass.PauseNativeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdNetworkClass.DestroyNativeAd();
    }

    private void LoadInterstitialAd() {
        // Both callbacks call BackScreen, so once the ad is shown the screen closes whether it
        // succeeds or fails; before the first onResume the field is null and back goes straight to
        // BackScreen.
        interstitialAdManager = new MyInterstitialAdsManager(SDKActivity.this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
            }
            @Override
            public void onFailedInterstitialAd() {
                BackScreen();
            }
        };
    }

    @Override
    public void onBackPressed() {

        // If interstitials are enabled and a manager exists, BackScreen waits for the ad's success
        // or failure callback. Otherwise it runs immediately, followed by the super call and the
        // zero transition below.
        if(EUGeneralHelper.is_show_interstitial_ad){
            if (interstitialAdManager != null) {

                interstitialAdManager.ShowInterstitialAd(SDKActivity.this);
                return;

            }else{
                BackScreen();
            }
        }else{
            BackScreen();
        }

        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    private void BackScreen(){
        // Sets the shared open-ad flag, then finishes with the exit animation turned off by zero
        // transition ids.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

    private void SDKWiseAppListScreen() {
        // No extras are added; the selection exists only in AppHelper.sdk_name.
        Intent i = new Intent(this, SDKWiseAppListActivity.class);
        startActivity(i);
    }
}
