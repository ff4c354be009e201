/*
 * Shows a screen of category icons; tapping one plays a push animation, stores a category label in
 * the shared static AppHelper.Category_name and opens CategoryListActivity with a plain intent, so
 * the chosen category reaches that screen only through the static field. Each onResume reloads the
 * banner and builds a fresh interstitial manager. Back press either shows the interstitial,
 * leaving its success or failure callback to close the screen, or closes it directly through
 * BackScreen, which also sets EUGeneralHelper.is_show_open_ad.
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

import com.ixdetix.app.manager.vs.AppHelper;
import com.ixdetix.app.manager.vs.CategoryListActivity;
import com.ixdetix.app.manager.vs.EUGeneralHelper;
import com.ixdetix.app.manager.vs.R;
import com.ixdetix.app.manager.vs.appads.AdNetworkClass;
import com.ixdetix.app.manager.vs.appads.MyInterstitialAdsManager;

public class CategoryActivity extends AppCompatActivity {

    /**
     * Nine category icons plus the back arrow; each is bound with findViewById in onCreate before
     * its listener is attached.
     */
    ImageView img_back,img_browser,img_camera,img_msg,
            img_calendar,img_location,img_email,img_launcher,img_dialer,img_music;
    /**
     * One push animation is shared by every category icon; it is loaded once in onCreate, and a
     * tap only starts it on the tapped view.
     */
    Animation objAnimation;
    /**
     * Null until the first onResume, then replaced by a new instance on every resume.
     */
    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        objAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        img_browser = findViewById(R.id.img_browser);
        img_camera = findViewById(R.id.img_camera);
        img_msg = findViewById(R.id.img_msg);
        img_calendar = findViewById(R.id.img_calendar);
        img_location = findViewById(R.id.img_location);
        img_email  = findViewById(R.id.img_email);
        img_launcher = findViewById(R.id.img_launcher);
        img_dialer = findViewById(R.id.img_dialer);
        img_music = findViewById(R.id.img_music);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden onBackPressed, so the back arrow gets the same ad
                // handling as the system back key.
                onBackPressed();
            }
        });

        img_browser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(objAnimation);
                // The label must be written before CategoryListScreen starts the next activity,
                // because the intent carries no extra naming the category.
                AppHelper.Category_name = "Browser";
                CategoryListScreen();
            }
        });

        img_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(objAnimation);
                AppHelper.Category_name = "Camera";
                CategoryListScreen();
            }
        });

        img_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(objAnimation);
                AppHelper.Category_name = "Calendar";
                CategoryListScreen();
            }
        });

        img_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(objAnimation);
                AppHelper.Category_name = "Message";
                CategoryListScreen();
            }
        });

        img_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(objAnimation);
                AppHelper.Category_name = "Map";
                CategoryListScreen();
            }
        });

        img_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(objAnimation);
                AppHelper.Category_name = "Email";
                CategoryListScreen();
            }
        });

        img_launcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(objAnimation);
                AppHelper.Category_name = "Launcher";
                CategoryListScreen();
            }
        });

        img_dialer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(objAnimation);
                AppHelper.Category_name = "Dialer";
                CategoryListScreen();
            }
        });

        img_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(objAnimation);
                AppHelper.Category_name = "Music";
                CategoryListScreen();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from CategoryListActivity, so both ads are
        // requested again each time the screen comes back.
        AdMobConsent();
    }

    private void AdMobConsent()
    {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    // Load Banner Ad
    private void LoadBannerAd()
    {
        RelativeLayout adLayout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(CategoryActivity.this, adLayout);
    }

    private void LoadInterstitialAd()
    {
        // Both callbacks close the screen, so the user leaves whether the ad succeeds or fails;
        // the exit simply waits for one of these callbacks.
        interstitialAdManager = new MyInterstitialAdsManager(CategoryActivity.this) {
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

    //On backpress button
    @Override
    public void onBackPressed() {

        //======Interstitial Ad==============
        if (EUGeneralHelper.is_show_interstitial_ad)
        {
            // The manager is null only before the first onResume. Its callbacks close the screen.
            if (interstitialAdManager!=null)
            {
                interstitialAdManager.ShowInterstitialAd(this);
                // Returning here skips BackScreen and super.onBackPressed; the screen stays open
                // until a callback above calls BackScreen.
                return;
            }else
            {
                BackScreen();
            }
        }else
        {
            BackScreen();
        }
        // This runs right after BackScreen has finished the activity.
        super.onBackPressed();
        // Replaces any transition set by super.onBackPressed with none.
        overridePendingTransition(0, 0);
    }

    private void BackScreen()
    {
        // Every path out of onBackPressed reaches this method, directly or through the
        // interstitial callbacks, so the open-ad flag is set on each exit.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        // Passing 0, 0 turns off the close animation, so the screen vanishes without a transition.
        overridePendingTransition(0, 0);
    }

    private void CategoryListScreen() {
        Intent screen = new Intent(this, CategoryListActivity.class);
        // No flags and no finish call, so this screen stays on the back stack beneath the list
        // screen and resumes when the user returns.
        startActivity(screen);
    }
}
