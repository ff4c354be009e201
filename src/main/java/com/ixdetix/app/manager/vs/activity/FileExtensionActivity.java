/*
 * Shows a grid of file-type icons and opens ExtensionListActivity for the chosen type. Each icon
 * handler plays the shared push animation and writes a category label into the static
 * AppHelper.Ext_Category_name before starting the list screen, so the label is the only thing
 * passed along. On every resume the screen reloads a banner and rebuilds an interstitial manager.
 * Back presses go through that manager when the global interstitial flag allows it, and the
 * manager's callbacks then close the screen through BackScreen().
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
import com.ixdetix.app.manager.vs.EUGeneralHelper;
import com.ixdetix.app.manager.vs.R;
import com.ixdetix.app.manager.vs.appads.AdNetworkClass;
import com.ixdetix.app.manager.vs.appads.MyInterstitialAdsManager;

public class FileExtensionActivity extends AppCompatActivity {
    /**
     * Icon views bound in onCreate; each one except img_back gets a handler that sets a different
     * category label.
     */
    ImageView img_audio,img_images,img_jpg,img_videos,img_pdf,img_excel,img_powerpoint,img_doc,img_rtf,img_text,img_docx,img_json,img_csv;
    ImageView img_back;
    /**
     * A single Animation instance, loaded once in onCreate and reused by every icon handler.
     */
    Animation objAnimation;
    /**
     * Null until the first onResume and replaced on every later resume, so back presses before
     * that skip the ad path.
     */
    MyInterstitialAdsManager interstitialAdManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_extension);
        // The animation is loaded once here rather than per tap, because all handlers share the
        // same push effect.
        objAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        img_audio = (ImageView)findViewById(R.id.img_audio);
        img_images = (ImageView)findViewById(R.id.img_images);
        img_jpg = (ImageView)findViewById(R.id.img_jpg);
        img_videos = (ImageView)findViewById(R.id.img_videos);
        img_pdf = (ImageView)findViewById(R.id.img_pdf);
        img_excel = (ImageView)findViewById(R.id.img_excel);
        img_powerpoint = (ImageView)findViewById(R.id.img_powerpoint);
        img_doc = (ImageView)findViewById(R.id.img_doc);
        img_rtf = (ImageView)findViewById(R.id.img_rtf);
        img_text = (ImageView)findViewById(R.id.img_text);
        img_docx = (ImageView)findViewById(R.id.img_docx);
        img_csv = (ImageView)findViewById(R.id.img_csv);
        img_json = (ImageView)findViewById(R.id.img_json);
        img_back = (ImageView)findViewById(R.id.img_back);
        // The label is assigned before ExtensionListScreen() in each handler, so the static field
        // already holds the new value when the list screen starts.
        img_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                AppHelper.Ext_Category_name = "Music";
                ExtensionListScreen();
            }
        });
        img_jpg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                // The img_jpg icon maps to "Images(.jpg)", while img_images below maps to
                // "Images(.png)"; the labels are plain strings matched exactly as written.
                AppHelper.Ext_Category_name = "Images(.jpg)";
                ExtensionListScreen();
            }
        });
        img_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                AppHelper.Ext_Category_name = "Images(.png)";
                ExtensionListScreen();
            }
        });
        img_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                AppHelper.Ext_Category_name = "Videos";
                ExtensionListScreen();
            }
        });
        img_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                AppHelper.Ext_Category_name = "Pdf";
                ExtensionListScreen();
            }
        });
        img_excel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                AppHelper.Ext_Category_name = "Excel";
                ExtensionListScreen();
            }
        });
        img_powerpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                AppHelper.Ext_Category_name = "powerpoint";
                ExtensionListScreen();
            }
        });
        img_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                AppHelper.Ext_Category_name = "document";
                ExtensionListScreen();
            }
        });
        img_rtf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                AppHelper.Ext_Category_name = "RTF";
                ExtensionListScreen();
            }
        });
        img_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                AppHelper.Ext_Category_name = "Text";
                ExtensionListScreen();
            }
        });
        img_docx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                AppHelper.Ext_Category_name = "Docx";
                ExtensionListScreen();
            }
        });
        img_csv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                AppHelper.Ext_Category_name = "Csv";
                ExtensionListScreen();
            }
        });
        img_json.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                AppHelper.Ext_Category_name = "Json";
                ExtensionListScreen();
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back icon uses the same ad-aware path as the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from ExtensionListActivity reloads the banner and
        // creates a fresh interstitial manager.
        AdMobConsent();
    }
    /**
     * Loads the banner first, then sets up the interstitial; no consent or purchase check is made
     * on this screen.
     */
    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }
    private void LoadBannerAd() {
        // The banner is placed into the ad_layout container from the activity layout.
        RelativeLayout bannerAdLayout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this,bannerAdLayout);
    }
    private void LoadInterstitialAd() {
        // An anonymous subclass in which either outcome, shown or failed, leads to BackScreen(),
        // so the ad result only delays leaving the screen.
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
        // The screen is left directly when the global interstitial flag is off, or when onResume
        // has not yet created the manager. Otherwise the ad's callbacks leave it.
        if (EUGeneralHelper.is_show_interstitial_ad && interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(FileExtensionActivity.this);
            return;
        }else {
            BackScreen();
        }
        // This runs after BackScreen() has already called finish().
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
    private void BackScreen() {
        // The open-ad flag is set to true before finishing; its value is read outside this class.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        // Passing 0 and 0 removes the exit transition animation.
        overridePendingTransition(0,0);
    }
    private void ExtensionListScreen() {
        // A new Intent with no extras is created on each tap; the category travels only through
        // the static label.
        startActivity(new Intent(this, ExtensionListActivity.class));
    }
}
