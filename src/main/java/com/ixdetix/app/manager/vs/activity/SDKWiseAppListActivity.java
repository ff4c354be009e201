/*
 * Lists the installed non-system apps whose compileSdkVersion equals AppHelper.sdk_name, sorted by
 * label. onCreate reads the installed packages once into packageList and starts
 * GetInstalledAppsDataTask. That task builds an AllAppsClass for each package off the main thread,
 * collects the matches in array_all_apps, then posts message 0 to data_handler, which sets the
 * RecyclerView adapter or shows the empty text on the main thread. Each resume loads a banner and
 * creates a new interstitial manager, and back presses go through that interstitial before the
 * screen finishes.
 */
package com.ixdetix.app.manager.vs.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.app.manager.vs.AppHelper;
import com.ixdetix.app.manager.vs.EUGeneralHelper;
import com.ixdetix.app.manager.vs.R;
import com.ixdetix.app.manager.vs.adapter.InstalledAppsAdapter;
import com.ixdetix.app.manager.vs.appads.AdNetworkClass;
import com.ixdetix.app.manager.vs.appads.MyInterstitialAdsManager;
import com.ixdetix.app.manager.vs.classes.AllAppsClass;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SDKWiseAppListActivity extends AppCompatActivity {

    TextView notext;
    ImageView img_back;
    Animation objAnimation;
    PackageManager packageManager;
    GetInstalledAppsDataTask get_apps_data_task;
    InstalledAppsAdapter install_apps_adapter_ads;
    AVLoadingIndicatorView av_loading_view;
    AllAppsClass all_apps_data;
    List<PackageInfo> packageList;
    RecyclerView rv_sdk_apps;
    /**
     * Cleared and refilled by the background task, then read by data_handler on the main thread.
     * The handler message is sent only after the loop ends, so the adapter always gets the
     * finished list.
     */
    ArrayList<AllAppsClass> array_all_apps = new ArrayList<>();
    /**
     * Holds matching PackageInfo objects in scan order, while array_all_apps is re-sorted by name,
     * so the two lists are not index-aligned.
     */
    List<PackageInfo> array_package_info = new ArrayList<>();
    MyInterstitialAdsManager interstitialAdManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_wise_app_list);
        objAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        av_loading_view = findViewById(R.id.apps_av_loading);
        img_back = findViewById(R.id.img_back);
        av_loading_view.setVisibility(View.GONE);
        notext = findViewById(R.id.notext);
        packageManager = getPackageManager();
        // Read once here with requested permissions included; apps installed or removed later are
        // not reflected until the activity is created again.
        packageList = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        rv_sdk_apps = findViewById(R.id.sdkapps_recyclerview);
        rv_sdk_apps.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(SDKWiseAppListActivity.this);
        rv_sdk_apps.setLayoutManager(layoutManager);
        get_apps_data_task = new GetInstalledAppsDataTask();
        // The task runs once per creation; its onPreExecute shows the loader on the main thread
        // before doInBackground starts.
        get_apps_data_task.execute();
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                onBackPressed();

            }
        });
    }


    /**
     * Measures only the base APK file at publicSourceDir, so split APKs are not counted. It throws
     * NameNotFoundException when the package is no longer installed, and the scan uses that to
     * skip the package.
     */
    public static long getApkSize(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return new File(context.getPackageManager().getApplicationInfo(packageName, 0).publicSourceDir).length();
    }

    /**
     * Picks the largest binary unit that keeps the value below 1024 and formats it with two
     * decimals, using the default locale's symbols.
     */
    public static String getStringSizeLengthFile(long size) {

        DecimalFormat df = new DecimalFormat("0.00");

        float sizeKb = 1024.0f;
        float sizeMb = sizeKb * sizeKb;
        float sizeGb = sizeMb * sizeKb;
        float sizeTerra = sizeGb * sizeKb;


        // Any value below 1 Mb is shown in Kb, so 512 bytes gives "0.50 Kb", and 1,048,575 bytes
        // gives "1024.00 Kb". 5,242,880 bytes fails this test, passes the next one and gives "5.00
        // Mb".
        if (size < sizeMb)
            return df.format(size / sizeKb) + " Kb";
        else if (size < sizeGb)
            return df.format(size / sizeMb) + " Mb";
        else if (size < sizeTerra)
            return df.format(size / sizeGb) + " Gb";

        // Reached only for sizes of 1 TB and above, which return an empty string.
        return "";
    }
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        // Checks the FLAG_SYSTEM bit; updated system apps keep that bit too, so they are excluded
        // along with preinstalled ones.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
    public void showProgressBar() {
        av_loading_view.setVisibility(View.VISIBLE);
    }

    public void dismissProgressBar() {
        av_loading_view.setVisibility(View.GONE);
    }

    public class GetInstalledAppsDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                // Clearing both lists first keeps a rerun of the task from adding duplicate
                // entries.
                array_package_info.clear();
                array_all_apps.clear();
                for (PackageInfo packageInfo : packageList) {
                    if (!isSystemPackage(packageInfo)) {
                        // Fields start as empty strings so that each stays non-null when
                        // PackageInfo leaves the matching value unset.
                        String app_name = "";
                        String app_package = "";
                        String app_version = "";
                        Drawable app_icon;
                        String install_time, last_updated_time;
                        if (packageInfo.applicationInfo != null) {
                            app_name = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString().trim();
                        }
                        if (packageInfo.packageName != null) {
                            app_package = packageInfo.packageName.trim();
                        }
                        if (packageInfo.versionName != null) {
                            app_version = packageInfo.versionName.trim();
                        }
                        if (packageInfo.applicationInfo != null) {
                            app_icon = packageManager.getApplicationIcon(packageInfo.applicationInfo);
                        } else {
                            // Falls back to this app's own launcher icon when the package has no
                            // ApplicationInfo.
                            app_icon = getResources().getDrawable(R.mipmap.ic_launcher);
                        }
                        install_time = AppHelper.setDateFormat(packageInfo.firstInstallTime);
                        last_updated_time = AppHelper.setDateFormat(packageInfo.lastUpdateTime);
                        all_apps_data = new AllAppsClass();
                        all_apps_data.app_name = app_name.trim();
                        all_apps_data.app_package = app_package.trim();
                        all_apps_data.app_version = app_version.trim();
                        all_apps_data.install_time = install_time.trim();
                        all_apps_data.last_update_time = last_updated_time.trim();
                        all_apps_data.icon_drawable = app_icon;
                        all_apps_data.packageInfo = packageInfo;
                        long apksize;
                        try {
                            apksize = getApkSize(SDKWiseAppListActivity.this,app_package);
                        } catch (PackageManager.NameNotFoundException e) {
                            // Uninstalled since the list was read: left out, and the scan goes on.
                            continue;
                        }
                        // The formatted size is only logged and is not stored in all_apps_data.
                        Log.d("sizeee",getStringSizeLengthFile(apksize));

                        // ApplicationInfo.compileSdkVersion exists only from API 31 (S). On older
                        // devices nothing is added, the list ends empty and the handler shows the
                        // no-apps text.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                if (packageInfo.applicationInfo.compileSdkVersion == AppHelper.sdk_name) {
                                    array_all_apps.add(all_apps_data);
                                    array_package_info.add(packageInfo);
                                    // Re-sorting after each add keeps the list ordered by
                                    // String.compareTo on the name, which is case-sensitive, so a
                                    // name starting with "Z" sorts before one starting with "a".
                                    Collections.sort(array_all_apps, new Comparator<AllAppsClass>() {
                                        @Override
                                        public int compare(AllAppsClass o1, AllAppsClass o2) {
                                            return o1.getApp_name().compareTo(o2.getApp_name());
                                        }
                                    });
                                }

                        }

                    }
                }
                // Adapter setup is sent through data_handler because views must be touched on the
                // main thread.
                data_handler.sendMessage(data_handler.obtainMessage(0));

            } catch (Exception e) {
                // An exception ends the loop before message 0 is sent, so no adapter is set;
                // onPostExecute still hides the loader.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgressBar();
        }
    }

    /**
     * Built during activity construction on the main thread, so Looper.myLooper() returns the main
     * looper and handleMessage runs where views may be changed.
     */
    private Handler data_handler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // A new adapter is made for each message 0, wrapping the same
                        // array_all_apps list object.
                        if (array_all_apps.size() > 0) {
                            install_apps_adapter_ads = new InstalledAppsAdapter(SDKWiseAppListActivity.this, array_all_apps);
                            rv_sdk_apps.setAdapter(install_apps_adapter_ads);
                        } else {
                            notext.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Message 99 only hides the loading indicator.
                case 99:
                    dismissProgressBar();
                    break;
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so each return to the
        // foreground loads a banner again and replaces the interstitial manager.
        AdMobConsent();

    }

    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {

        RelativeLayout ad_layout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(SDKWiseAppListActivity.this, ad_layout);
    }

    private void LoadInterstitialAd() {
        // Recreated on every resume. Once it is set, onBackPressed always takes the interstitial
        // path, and both of its callbacks call BackScreen.
        interstitialAdManager = new MyInterstitialAdsManager(SDKWiseAppListActivity.this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
                // The shared flag is cleared after a shown ad and set in the failure callback, so
                // the next screen that reads it sees whether an interstitial was just displayed.
                EUGeneralHelper.is_show_interstitial_ad = false;
            }

            @Override
            public void onFailedInterstitialAd() {
                EUGeneralHelper.is_show_interstitial_ad = true;
                BackScreen();
            }
        };
    }

    @Override
    public void onBackPressed() {

        // Because onResume always runs before a back press can happen, this branch is taken and
        // the return skips super.onBackPressed.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(SDKWiseAppListActivity.this);
            return;
        } else {
            // Without a manager the screen finishes here, and super.onBackPressed below then runs
            // as well.
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;

        }
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {
        // Sets the shared open-ad flag before finishing; overridePendingTransition(0, 0) turns off
        // the exit animation.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
