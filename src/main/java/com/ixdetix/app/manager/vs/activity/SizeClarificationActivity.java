/*
 * Lists the installed non-system apps whose base APK size falls in the band named by
 * AppHelper.size ("small", "medium" or "large"), sorted by label, with a search box that filters
 * the list. onCreate reads the installed packages once and starts GetSizeAppsDataTask. That task
 * builds an AllAppsClass for each package off the main thread, keeps those in the band, then posts
 * message 0 to data_handler, which installs the adapter or shows the empty text. Text typed in
 * search_edit goes to the adapter's filter, and the scan card clears the search and restores the
 * full list. Each resume loads a banner and makes a new interstitial manager, through which back
 * presses close the screen.
 */
package com.ixdetix.app.manager.vs.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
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
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SizeClarificationActivity extends AppCompatActivity {

    TextView notext;
    ImageView img_back;
    Animation objAnimation;
    PackageManager packageManager;
    InstalledAppsAdapter install_apps_adapter_ads;
    AVLoadingIndicatorView av_loading_view;
    AllAppsClass all_apps_data;
    List<PackageInfo> packageList;
    /**
     * Serves as both icons on the scan card: the scan image when the search is empty or cleared,
     * and the close icon once text changes.
     */
    ImageView _img_scan;
    CardView scan_apps_card;
    EditText search_edit;
    Context mContext;
    GetSizeAppsDataTask get_size_data_task;
    RecyclerView sizeapps_recyclerview;
    List<PackageInfo> array_package_info = new ArrayList<>();
    /**
     * Written by the background task and read on the main thread by data_handler and by the search
     * and clear handlers, which pass it back to the adapter to restore the unfiltered list.
     */
    ArrayList<AllAppsClass> array_all_apps = new ArrayList<>();
    List<PackageInfo> installedapps = new ArrayList<>();
    MyInterstitialAdsManager interstitialAdManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_size_clarification);
        av_loading_view = findViewById(R.id.apps_av_loading);
        notext = findViewById(R.id.notext);
        img_back = findViewById(R.id.img_back);
        av_loading_view.setVisibility(View.GONE);
        objAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        packageManager = getPackageManager();
        // Read once with requested permissions included; later installs or removals need a new
        // activity to show up.
        packageList = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        search_edit = findViewById(R.id.search_edit);
        scan_apps_card = findViewById(R.id.scan_apps_card);
        _img_scan = findViewById(R.id._img_scan);
        _img_scan.setBackgroundResource(R.drawable.scan_img);

        sizeapps_recyclerview = findViewById(R.id.sizeapps_recyclerview);
        sizeapps_recyclerview.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        sizeapps_recyclerview.setLayoutManager(layoutManager);
        get_size_data_task = new GetSizeAppsDataTask();
        get_size_data_task.execute();
        // Acts as the clear-search button; it does nothing to the list until the scan has created
        // the adapter.
        findViewById(R.id.scan_apps_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                if (install_apps_adapter_ads != null) {
                    install_apps_adapter_ads.updatenull(array_all_apps);
                }
                // Clearing the text fires onTextChanged, which switches to the close icon and
                // restores the list, so the scan image must be set on the next line, after this
                // call.
                search_edit.setText("");
                _img_scan.setBackgroundResource(R.drawable.scan_img);
                search_edit.clearFocus();
                // Hides the soft keyboard that the search field may have opened.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
            }
        });
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Any edit, including clearing the field, switches the card to the close icon.
                    _img_scan.setBackgroundResource(R.drawable.ic_baseline_close_24);
                    String searchString = search_edit.getText().toString();
                    // A non-empty query filters the adapter's list, and an empty query restores
                    // the full array_all_apps.
                    if (!searchString.equals("") && searchString != null) {
                        install_apps_adapter_ads.filter(searchString);
                    } else {
                        install_apps_adapter_ads.updatenull(array_all_apps);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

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
    /**
     * Created during activity construction on the main thread, so its messages are handled on the
     * main looper, where views may be changed.
     */
    private Handler data_handler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        if (array_all_apps.size() > 0) {
                            install_apps_adapter_ads = new InstalledAppsAdapter(SizeClarificationActivity.this, array_all_apps);
                            sizeapps_recyclerview.setAdapter(install_apps_adapter_ads);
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

    /**
     * Returns the byte length of the base APK at publicSourceDir only; it throws
     * NameNotFoundException for a package that is no longer installed.
     */
    public static long getApkSize(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return new File(context.getPackageManager().getApplicationInfo(packageName, 0).publicSourceDir).length();
    }
    /**
     * Gives the same number getStringSizeLengthFile in the other listing formats, but as a float
     * without the unit, so the caller cannot tell Kb from Mb or Gb.
     */
    public static float getStringSizeLengthFile(float size) {

        // Fixed symbols so the formatted value can be parsed back by Float.parseFloat
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

        float sizeKb = 1024.0f;
        float sizeMb = sizeKb * sizeKb;
        float sizeGb = sizeMb * sizeKb;
        float sizeTerra = sizeGb * sizeKb;


        // 1,536 bytes gives 1.5 (Kb) and 78,643,200 bytes gives 75.0 (Mb); 1,048,575 bytes rounds
        // to 1024.0 while still being counted as Kb.
        if(size < sizeMb)
            return Float.parseFloat(df.format(size / sizeKb));
        else if(size < sizeGb)
            return Float.parseFloat(df.format(size / sizeMb));
        else if(size < sizeTerra)
            return Float.parseFloat(df.format(size / sizeGb));

        // Sizes of 1 TB and above return 0.
        return 0;
    }
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        // Checks the FLAG_SYSTEM bit, which updated system apps also carry, so both kinds are left
        // out.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
    public void showProgressBar() {
        av_loading_view.setVisibility(View.VISIBLE);
    }

    public void dismissProgressBar() {
        av_loading_view.setVisibility(View.GONE);
    }

    public class GetSizeAppsDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                array_package_info.clear();
                array_all_apps.clear();
                // All three lists are cleared so that running the task again does not add
                // duplicates.
                installedapps.clear();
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
                        // Install and update times are turned into display strings by
                        // AppHelper.setDateFormat before they are stored.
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
                        // size is the APK size in Mb, and the band limits below are compared with
                        // it. getApkSize throws if a package was removed after the list was read;
                        // that package is left out and the scan goes on.
                        float size;
                        try {
                            // Bytes divided by 1,048,576 gives Mb: 78,643,200 bytes becomes 75.0,
                            // which lands in the "medium" band.
                            size = getApkSize(SizeClarificationActivity.this, all_apps_data.app_package) / (1024.0f * 1024.0f);
                            // Only logs the formatted size; it reads the APK length a second time
                            // and is not used for the band test.
                            Log.e("size",""+getStringSizeLengthFile(getApkSize(SizeClarificationActivity.this, all_apps_data.app_package)));
                        } catch (PackageManager.NameNotFoundException e) {
                            continue;
                        }
                        // The band is read from the shared AppHelper.size on each package. A value
                        // other than the three names adds nothing, and the empty text appears.
                        if (AppHelper.size.equals("small")){
                            // Small keeps sizes up to and including 50 Mb.
                            if (size <= 50){
                                array_all_apps.add(all_apps_data);
                                array_package_info.add(packageInfo);
                                // Sorting after each add keeps the list ordered by case-sensitive
                                // String.compareTo on the name, so an uppercase initial sorts
                                // before any lowercase one.
                                Collections.sort(array_all_apps, new Comparator<AllAppsClass>() {
                                    @Override
                                    public int compare(AllAppsClass o1, AllAppsClass o2) {
                                        return o1.getApp_name().compareTo(o2.getApp_name());
                                    }
                                });
                            }
                        }else if (AppHelper.size.equals("medium")){
                            // Medium keeps sizes from 50 Mb up to but not including 200 Mb, so
                            // exactly 50 Mb matches both small and medium.
                            if (size >= 50 && size < 200){
                                array_all_apps.add(all_apps_data);
                                array_package_info.add(packageInfo);
                                Collections.sort(array_all_apps, new Comparator<AllAppsClass>() {
                                    @Override
                                    public int compare(AllAppsClass o1, AllAppsClass o2) {
                                        return o1.getApp_name().compareTo(o2.getApp_name());
                                    }
                                });
                            }
                        }else if (AppHelper.size.equals("large")){
                            // Large keeps everything at 200 Mb and above.
                            if (size >= 200){
                                array_all_apps.add(all_apps_data);
                                array_package_info.add(packageInfo);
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
                // Sent only after the whole package list has been scanned, so the adapter is built
                // from the finished list.
                data_handler.sendMessage(data_handler.obtainMessage(0));

            } catch (Exception e) {
                // An exception skips message 0, leaving no adapter and hiding neither the list nor
                // the empty text; onPostExecute still hides the loader.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground returns, independently of the handler
            // message posted from the loop.
            dismissProgressBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so a banner is requested
        // and the interstitial manager is replaced each time.
        AdMobConsent();

    }

    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {

        RelativeLayout ad_layout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(SizeClarificationActivity.this, ad_layout);
    }

    private void LoadInterstitialAd() {
        // Recreated on every resume. Once it is set, onBackPressed always goes through the
        // interstitial, and both of its callbacks call BackScreen.
        interstitialAdManager = new MyInterstitialAdsManager(SizeClarificationActivity.this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
                // The flag is cleared after a shown ad and set by the failure callback, so screens
                // that read it can see whether an interstitial just ran.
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

        if (interstitialAdManager != null) {
            // The ad's callbacks close the screen once it is dismissed or fails.
            interstitialAdManager.ShowInterstitialAd(SizeClarificationActivity.this);
            return;
        } else {
            // Only reached before the first onResume has set the manager; the screen finishes here
            // and super.onBackPressed below runs as well.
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
