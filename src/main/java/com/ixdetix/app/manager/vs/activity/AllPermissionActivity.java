/*
 * Shows a menu of five permission categories. Tapping a card stores that category's localized name
 * in the shared static AppHelper.Single_Permission_Name and then opens
 * ParticularPermissionAppActivity with an intent that carries no extras. The back control plays a
 * push animation and goes through onBackPressed, where an interstitial may be shown before the
 * screen closes. Each onResume reloads the banner and builds a fresh interstitial manager whose
 * callbacks finish the activity.
 */
package com.ixdetix.app.manager.vs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.ixdetix.app.manager.vs.AppHelper;
import com.ixdetix.app.manager.vs.EUGeneralHelper;
import com.ixdetix.app.manager.vs.R;
import com.ixdetix.app.manager.vs.appads.AdNetworkClass;
import com.ixdetix.app.manager.vs.appads.MyInterstitialAdsManager;

public class AllPermissionActivity extends AppCompatActivity {
    RelativeLayout rel_back;
    CardView menu_calender_card_view, menu_camera_card_view, menu_contact_card_view, menu_location_card_view, menu_storage_card_view;
    /**
     * Loaded once in findViewsById and reused for every tap on the back control.
     */
    Animation push_animation;

    /**
     * Stays null until the first onResume; onBackPressed checks for null and finishes directly in
     * that case.
     */
    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_permission);
        // Must run after setContentView, because every findViewById lookup needs the inflated
        // layout.
        findViewsById();
    }

    //To get id from Layout File this function will call here
    private void findViewsById() {
        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        rel_back = findViewById(R.id.rel_back);
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The animation starts on the tapped view, but onBackPressed follows at once, so
                // an ad or the closing screen can appear before the animation ends.
                v.startAnimation(push_animation);
                // Goes through onBackPressed rather than finish so the back arrow gets the same
                // interstitial handling as the system back action.
                onBackPressed();
            }
        });

        menu_calender_card_view = findViewById(R.id.menu_calender_card_view);
        menu_camera_card_view = findViewById(R.id.menu_camera_card_view);
        menu_contact_card_view = findViewById(R.id.menu_contact_card_view);
        menu_location_card_view = findViewById(R.id.menu_location_card_view);
        menu_storage_card_view = findViewById(R.id.menu_storage_card_view);


        menu_calender_card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the next screen is started, so the value is already in place when
                // that screen is created; the other four cards repeat this with their own string
                // resource.
                AppHelper.Single_Permission_Name = getResources().getString(R.string.permission_name_calendar);
                ParticularPermissionScreen();
            }
        });

        menu_camera_card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.Single_Permission_Name = getResources().getString(R.string.permission_name_camera);
                ParticularPermissionScreen();
            }
        });

        menu_contact_card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.Single_Permission_Name = getResources().getString(R.string.permission_name_contacts);
                ParticularPermissionScreen();
            }
        });

        menu_location_card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.Single_Permission_Name = getResources().getString(R.string.permission_name_location);
                ParticularPermissionScreen();
            }
        });

        menu_storage_card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.Single_Permission_Name = getResources().getString(R.string.permission_name_storage);
                ParticularPermissionScreen();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only after creation, so coming back from the detail screen
        // replaces the interstitial manager and reloads the banner.
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {
        AdNetworkClass.ShowBannerAd(this, (RelativeLayout) findViewById(R.id.ad_layout));
    }

    private void LoadInterstitialAd() {
        // Both callbacks end in BackScreen, so the screen closes whether the ad shows or fails;
        // the ad is requested only from onBackPressed.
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

    /**
     * Without the interstitial flag or a manager, BackScreen() finishes at once, followed by
     * super.onBackPressed() and the zero-length transition. Otherwise both ad callbacks finish
     * through BackScreen().
     */
    @Override
    public void onBackPressed() {
        if (EUGeneralHelper.is_show_interstitial_ad) {
            if (interstitialAdManager != null) {
                interstitialAdManager.ShowInterstitialAd(this);
                return;
            } else BackScreen();
        } else BackScreen();
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {
        // Sets the shared open-ad flag before finishing; the zero transition after finish()
        // suppresses the exit animation.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

    private void ParticularPermissionScreen() {
        // Called from every card listener, always after the static permission name has been
        // assigned.
        startActivity(new Intent(AllPermissionActivity.this, ParticularPermissionAppActivity.class));
    }
}
