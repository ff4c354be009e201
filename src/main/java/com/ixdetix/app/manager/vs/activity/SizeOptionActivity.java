/*
 * Lets the user pick one of three sizes (large, medium or small) by tapping a card. Each tap plays
 * the push animation, stores the choice in the static AppHelper.size and opens
 * SizeClarificationActivity. Every resume shows a rectangle banner in ad_layout and builds a new
 * interstitial manager. Leaving through back goes through that interstitial when
 * EUGeneralHelper.is_show_interstitial_ad is set, and both of its callbacks end in BackScreen.
 */
package com.ixdetix.app.manager.vs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.ixdetix.app.manager.vs.AppHelper;
import com.ixdetix.app.manager.vs.EUGeneralHelper;
import com.ixdetix.app.manager.vs.R;
import com.ixdetix.app.manager.vs.appads.AdNetworkClass;
import com.ixdetix.app.manager.vs.appads.MyInterstitialAdsManager;

public class SizeOptionActivity extends AppCompatActivity {

    CardView card_large, card_medium, card_small;
    ImageView img_back;
    Animation push_animation;
    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size_option);

        // One animation instance is shared by all four buttons, so it is loaded once here.
        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        card_large = findViewById(R.id.card_large);
        card_medium = findViewById(R.id.card_medium);
        card_small = findViewById(R.id.card_small);
        img_back = findViewById(R.id.img_back);

        card_large.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                // The size is stored before startActivity, so the shared value is already set when
                // the next screen opens.
                AppHelper.size = "large";
                SizeClarificationScreen();
            }
        });

        card_medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                AppHelper.size = "medium";
                SizeClarificationScreen();
            }
        });

        card_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                AppHelper.size = "small";
                SizeClarificationScreen();
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                // The back arrow takes the same route as the system back key, so it too may show
                // an interstitial first.
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ads reload on every resume, including the return from SizeClarificationActivity, so the
        // interstitial manager is replaced each time.
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerRectangleAd();
        LoadInterstitialAd();
    }

    private void LoadBannerRectangleAd() {

        AdNetworkClass.ShowBannerRectangleAd(this, (RelativeLayout) findViewById(R.id.ad_layout));
    }

    private void LoadInterstitialAd() {

        // Whether the ad shows or fails, its callback closes this screen through BackScreen.
        interstitialAdManager = new MyInterstitialAdsManager(this) {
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
        // With interstitials turned off, or before a manager exists, the screen closes at once.
        // Otherwise the ad's callbacks close it.
        if (EUGeneralHelper.is_show_interstitial_ad) {
            if (interstitialAdManager != null) {
                // Returning here keeps super.onBackPressed from also finishing the activity while
                // the ad is up; the ad callback finishes it later.
                interstitialAdManager.ShowInterstitialAd(SizeOptionActivity.this);
                return;
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
        super.onBackPressed();
        // A zero transition removes the exit animation.
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {
        // The app-open ad flag is turned back on before leaving; the splash flow turns it off
        // while its own ads run.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

    private void SizeClarificationScreen() {
        Intent intent = new Intent(this, SizeClarificationActivity.class);
        startActivity(intent);
    }
}
