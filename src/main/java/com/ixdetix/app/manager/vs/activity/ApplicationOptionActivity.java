/*
 * Shows installed and system apps on two pages of a ViewPager, with two clickable tab headers
 * above it. setupViewPager registers InstallAppsFragment at index 0 and SystemAppsFragment at
 * index 1, and both the header click handlers and the scroll listener depend on that order. The
 * scroll callback restyles the headers to mark the current page. Banner and interstitial ads load
 * on each resume, and the back path may show the interstitial before the screen closes.
 */
package com.ixdetix.app.manager.vs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixdetix.app.manager.vs.EUGeneralHelper;
import com.ixdetix.app.manager.vs.R;
import com.ixdetix.app.manager.vs.adapter.ViewPagerAdapter;
import com.ixdetix.app.manager.vs.appads.AdNetworkClass;
import com.ixdetix.app.manager.vs.appads.MyInterstitialAdsManager;
import com.ixdetix.app.manager.vs.fragment.InstallAppsFragment;
import com.ixdetix.app.manager.vs.fragment.SystemAppsFragment;

public class ApplicationOptionActivity extends AppCompatActivity {
    ImageView img_back;
    LinearLayout ll_install, ll_system;
    TextView txt_install, txt_system;
    ViewPager viewpager;
    InstallAppsFragment installAppsFragment;
    SystemAppsFragment systemAppsFragment;

    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_option);
        img_back = findViewById(R.id.img_back);
        ll_install = findViewById(R.id.ll_install);
        ll_system = findViewById(R.id.ll_system);
        txt_install = findViewById(R.id.txt_install);
        txt_system = findViewById(R.id.txt_system);
        viewpager = findViewById(R.id.viewpager);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either list.
        viewpager.setOffscreenPageLimit(2);
        setupViewPager(viewpager);
        // Added after the adapter is set, so page changes from header taps and from swipes both
        // update the header styles.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost visible page. While swiping from page 0 toward page 1
                // it stays 0, for example at offset 0.7, so the install header stays highlighted
                // until page 1 is reached; any other position highlights the system header.
                if (position == 0) {
                    ll_install.setBackgroundResource(R.drawable.select_bg);
                    ll_system.setBackgroundResource(R.drawable.unselect_bg);
                    txt_install.setTextColor(getResources().getColor(R.color.white));
                    txt_system.setTextColor(getResources().getColor(R.color.dark_grey));
                } else {
                    ll_install.setBackgroundResource(R.drawable.unselect_bg);
                    ll_system.setBackgroundResource(R.drawable.select_bg);
                    txt_install.setTextColor(getResources().getColor(R.color.dark_grey));
                    txt_system.setTextColor(getResources().getColor(R.color.white));
                }

            }

            @Override
            public void onPageSelected(int i) {
                // Sets the page the pager has just selected, with smooth scrolling turned off.
                viewpager.setCurrentItem(i, false);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        ll_install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 is the installed-apps fragment, matching the first addFragment call.
                viewpager.setCurrentItem(0);
            }
        });


        ll_system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 1 is the system-apps fragment, matching the second addFragment call.
                viewpager.setCurrentItem(1);
            }
        });

        // Goes through onBackPressed so the back arrow gets the same interstitial handling as the
        // system back action.
        img_back
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        installAppsFragment = new InstallAppsFragment();
        systemAppsFragment = new SystemAppsFragment();
        // The order of these two calls fixes the page indices that the headers and onPageScrolled
        // rely on; the titles are fixed English strings rather than resources.
        adapter.addFragment(installAppsFragment, "Install");
        adapter.addFragment(systemAppsFragment, "System");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the interstitial manager is rebuilt and the banner reloaded
        // each time.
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
        // Both outcomes call BackScreen, so the screen ends whether the ad shows or fails.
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
     * With a manager, the ad's success and failure callbacks both close the screen; without one,
     * BackScreen() and super.onBackPressed() do.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
            return;
        } else BackScreen();
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {
        // Sets the shared open-ad flag before finishing; the zero transition suppresses the exit
        // animation.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
