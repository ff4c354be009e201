/*
 * Lists the package names of installed apps that can handle one kind of task: browser, camera,
 * calendar, messaging, maps, email, home launcher, dialer or music. The category is taken from
 * AppHelper.Category_name when the screen is created. onCreate resets the nine static lists and
 * runs the query that matches the category. That query resolves a representative Intent through
 * PackageManager, and the filled list is handed to a CommonAdapter shown in a RecyclerView. On
 * each resume the screen loads a banner and builds a new interstitial manager. Pressing back shows
 * the interstitial, and the screen finishes from the interstitial's callbacks, which set flags on
 * EUGeneralHelper.
 */
package com.ixdetix.app.manager.vs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.app.manager.vs.appads.AdNetworkClass;
import com.ixdetix.app.manager.vs.appads.MyInterstitialAdsManager;

import java.util.ArrayList;
import java.util.List;

public class CategoryListActivity extends AppCompatActivity {
    RecyclerView rv_list;
    /**
     * The lists are static so the static query methods can append to them without an instance.
     * Each onCreate swaps in new empty lists, and any query called twice without a reset adds
     * every entry again.
     */
    public static List<String> browserPackageName;
    public static List<String> CameraPackageName;
    public static List<String> CalendarPackageName;
    public static List<String> MessagePackageName;
    public static List<String> MapPackageName;
    public static List<String> EmailPackageName;
    public static List<String> LauncherPackageName;
    public static List<String> DialerPackageName;
    public static List<String> MusicPackageName;
    /**
     * These are set from the layout in onCreate and nulled in onDestroy, but only by the instance
     * that set them last, so they never keep the views of a destroyed screen alive.
     */
    public static Button btn_defaultapp;
    public static Button btn_clear;
    CommonAdapter mAdapter;
    /**
     * A static reference to the most recently created instance, cleared with the static buttons
     * when that instance is destroyed.
     */
    static Activity categoryActivity;
    Animation objAnimation;
    ImageView img_back;
    /**
     * This is null until the first onResume, and onBackPressed chooses its path by testing it.
     */
    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);

        categoryActivity = this;
        objAnimation = AnimationUtils.loadAnimation(CategoryListActivity.this, R.anim.button_push);

        // These must be created before the getListOf methods run, because those methods add to the
        // lists without checking for null. A fresh list per onCreate also keeps entries from an
        // earlier visit from carrying over.
        browserPackageName = new ArrayList<>();
        CameraPackageName = new ArrayList<>();
        CalendarPackageName = new ArrayList<>();
        MessagePackageName = new ArrayList<>();
        MapPackageName = new ArrayList<>();
        EmailPackageName = new ArrayList<>();
        LauncherPackageName = new ArrayList<>();
        DialerPackageName = new ArrayList<>();
        MusicPackageName = new ArrayList<>();

        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        img_back = (ImageView) findViewById(R.id.img_back);
        btn_defaultapp = (Button) findViewById(R.id.btn_defaultapp);
        btn_clear = (Button) findViewById(R.id.btn_clear);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The match is exact and case-sensitive. If no name matches, the RecyclerView gets no
        // layout manager and no adapter, so the screen stays empty. Every branch fills its list
        // first and then gives that same list object to the adapter.
        if (AppHelper.Category_name.equals("Browser")) {
            getListOfBrowser(this);
            rv_list.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new CommonAdapter(this, browserPackageName);
            rv_list.setAdapter(mAdapter);
        } else if (AppHelper.Category_name.equals("Camera")) {
            getListOfCamera(this);
            rv_list.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new CommonAdapter(this, CameraPackageName);
            rv_list.setAdapter(mAdapter);
        } else if (AppHelper.Category_name.equals("Calendar")) {
            getListOfCalendar(this);
            rv_list.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new CommonAdapter(this, CalendarPackageName);
            rv_list.setAdapter(mAdapter);
        } else if (AppHelper.Category_name.equals("Message")) {
            getListOfMessage(this);
            rv_list.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new CommonAdapter(this, MessagePackageName);
            rv_list.setAdapter(mAdapter);
        } else if (AppHelper.Category_name.equals("Map")) {
            getListOfMap(this);
            rv_list.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new CommonAdapter(this, MapPackageName);
            rv_list.setAdapter(mAdapter);
        } else if (AppHelper.Category_name.equals("Email")) {
            getListOfEmail(this);
            rv_list.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new CommonAdapter(this, EmailPackageName);
            rv_list.setAdapter(mAdapter);
        } else if (AppHelper.Category_name.equals("Launcher")) {
            getListOfLauncher(this);
            rv_list.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new CommonAdapter(this, LauncherPackageName);
            rv_list.setAdapter(mAdapter);
        } else if (AppHelper.Category_name.equals("Dialer")) {
            getListOfDialer(this);
            rv_list.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new CommonAdapter(this, DialerPackageName);
            rv_list.setAdapter(mAdapter);
        } else if (AppHelper.Category_name.equals("Music")) {
            getListOfMusic(this);
            rv_list.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new CommonAdapter(this, MusicPackageName);
            rv_list.setAdapter(mAdapter);
        }

    }

    // Brouser Application
    public List<String> getListOfBrowser(Context context) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(browserIntent, 0);
            for (ResolveInfo info : list) {
                browserPackageName.add(info.activityInfo.packageName);
                // The log line runs once per match, each time with the total count.
                Log.e("BrowserList Info ", info.activityInfo.packageName + " total browser" + list.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BrowserList Info ", e.getMessage());
        }
        return browserPackageName;
    }

    // Camera Application
    public static List<String> getListOfCamera(Context context) {
        try {
            Intent emailIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(emailIntent, 0);
            for (ResolveInfo info : list) {
                CameraPackageName.add(info.activityInfo.packageName);
                Log.e("CameraApplication...", info.activityInfo.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Camera Application.. ", e.getMessage());
        }
        return CameraPackageName;
    }

    // Calendar Application
    public static List<String> getListOfCalendar(Context context) {
        try {
            Intent calendarIntent = new Intent(Intent.ACTION_MAIN, null);
            calendarIntent.addCategory(Intent.CATEGORY_APP_CALENDAR);
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(calendarIntent, 0);
            for (ResolveInfo info : list) {
                CalendarPackageName.add(info.activityInfo.packageName);
                Log.e("CalendarApplication...", info.activityInfo.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("CalendarApplication.. ", e.getMessage());
        }
        return CalendarPackageName;
    }

    // Message Application
    public static List<String> getListOfMessage(Context context) {
        try {
            Intent messageIntent = new Intent(Intent.ACTION_MAIN, null);
            messageIntent.addCategory(Intent.CATEGORY_APP_MESSAGING);
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(messageIntent, 0);
            for (ResolveInfo info : list) {
                MessagePackageName.add(info.activityInfo.packageName);
                Log.e("MessageApplication...", info.activityInfo.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MessageApplication.. ", e.getMessage());
        }
        return MessagePackageName;
    }

    // Map Application
    public static List<String> getListOfMap(Context context) {
        try {
            Intent mapIntent = new Intent(Intent.ACTION_MAIN, null);
            mapIntent.addCategory(Intent.CATEGORY_APP_MAPS);
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(mapIntent, 0);
            for (ResolveInfo info : list) {
                MapPackageName.add(info.activityInfo.packageName);
                Log.e("MapApplication...", info.activityInfo.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MapApplication...", e.getMessage());
        }
        return MapPackageName;
    }

    // Email Application
    public static List<String> getListOfEmail(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent emailIntent = new Intent(Intent.ACTION_MAIN, null);
            emailIntent.addCategory(Intent.CATEGORY_APP_EMAIL);
            List<ResolveInfo> list = packageManager.queryIntentActivities(emailIntent, 0);
            for (ResolveInfo info : list) {
                EmailPackageName.add(info.activityInfo.packageName);
                Log.e("EmailApplication...", info.activityInfo.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("EmailApplication...", e.getMessage());
        }
        return EmailPackageName;
    }

    // Launcher Application
    public static List<String> getListOfLauncher(Context context) {
        try {
            Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
            launcherIntent.addCategory(Intent.CATEGORY_HOME);
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(launcherIntent, 0);
            for (ResolveInfo info : list) {
                LauncherPackageName.add(info.activityInfo.packageName);
                Log.e("LauncherApplication...", info.activityInfo.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LauncherApplication...", e.getMessage());
        }
        return LauncherPackageName;
    }


    // Dialer Application
    public static List<String> getListOfDialer(Context context) {
        try {
            Intent dialerIntent = new Intent(Intent.ACTION_DIAL);
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(dialerIntent, 0);
            for (ResolveInfo info : list) {
                DialerPackageName.add(info.activityInfo.packageName);
                Log.e("DialerApplication...", info.activityInfo.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DialerApplication...", e.getMessage());
        }
        return DialerPackageName;
    }

    // Music Application
    public static List<String> getListOfMusic(Context context) {
        try {
            Intent playerIntent = new Intent(Intent.ACTION_VIEW);
            playerIntent.setDataAndType(Uri.parse("content://media/internal/audio/media"), "audio/*");
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(playerIntent, 0);
            // This logs the whole ResolveInfo list at once, before the per-package lines.
            Log.e("PlayerList...", String.valueOf(list));
            for (ResolveInfo info : list) {
                MusicPackageName.add(info.activityInfo.packageName);
                Log.e("MusicApplication...", info.activityInfo.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MusicApplication...", e.getMessage());
        }
        return MusicPackageName;
    }

    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    @Override
    public void onBackPressed() {
        // The manager is only created in onResume, so after the first resume the ad branch is
        // taken. The screen then closes from the ad's success or failure callback.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
            return;
        } else {
            // This path runs only if back is pressed before any resume. BackScreen finishes the
            // screen, and super.onBackPressed below then also runs.
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;
        }

        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (categoryActivity == this) {
            categoryActivity = null;
            btn_defaultapp = null;
            btn_clear = null;
        }
    }

    /**
     * Sets the open-ad flag before finishing and turns off the exit transition so the screen
     * closes without animation.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Called from every onResume. It loads the banner first and then builds the interstitial
     * manager that onBackPressed uses.
     */
    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    /**
     * Both callbacks finish the screen, so back navigation completes whether or not the ad shows.
     * Success leaves is_show_interstitial_ad false, and failure leaves it true.
     */
    private void LoadInterstitialAd() {
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
                EUGeneralHelper.is_show_interstitial_ad = false;
            }

            @Override
            public void onFailedInterstitialAd() {
                EUGeneralHelper.is_show_interstitial_ad = true;
                BackScreen();
            }
        };
    }

    private void LoadBannerAd() {
        // The ad container with id ad_layout must be a RelativeLayout, or this cast throws a
        // ClassCastException.
        AdNetworkClass.ShowBannerAd(this, (RelativeLayout) findViewById(R.id.ad_layout));
    }
}
