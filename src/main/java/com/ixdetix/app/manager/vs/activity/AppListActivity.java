/*
 * Lists the installed non-system apps, each with its name, package, version, install and update
 * dates, and icon, and lets the user filter them by text. onCreate takes a snapshot of installed
 * packages and starts GetInstalledAppsDataTask. That task builds AllAppsClass rows off the main
 * thread into array_all_apps, keeps them sorted by name, and posts message 0 to data_handler. The
 * handler runs on the main thread and either attaches an InstalledAppsAdsAdapter to the
 * RecyclerView or shows the empty-text view. The search box drives the adapter's filter, and the
 * scan card resets the list; back handling may show an interstitial before finishing.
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
import android.view.View;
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
import com.ixdetix.app.manager.vs.adapter.InstalledAppsAdsAdapter;
import com.ixdetix.app.manager.vs.appads.AdNetworkClass;
import com.ixdetix.app.manager.vs.appads.MyInterstitialAdsManager;
import com.ixdetix.app.manager.vs.classes.AllAppsClass;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppListActivity extends AppCompatActivity {

    /**
     * Snapshot taken once in onCreate; the task iterates this list, so apps installed later appear
     * only after the activity is created again.
     */
    List<PackageInfo> packageList;
    PackageManager packageManager;
    /**
     * Holds the kept PackageInfo objects in scan order, not in the name order of array_all_apps,
     * so indices in the two lists do not line up.
     */
    List<PackageInfo> array_package_info = new ArrayList<PackageInfo>();

    /**
     * Used as a scratch reference; each loop pass assigns a new instance to it before adding it.
     */
    AllAppsClass all_apps_data;

    InstalledAppsAdsAdapter install_apps_adapter_ads;
    /**
     * Both loading-view fields are looked up from the same layout id, so they refer to one view.
     */
    AVLoadingIndicatorView av_loading_view;
    AVLoadingIndicatorView apps_av_loading;
    EditText search_edit;
    GetInstalledAppsDataTask get_apps_data_task;
    ImageView _img_scan;
    RecyclerView mRecyclerView;
    RelativeLayout rel_back;
    TextView notext;
    CardView scan_apps_card;
    /**
     * Filled by the background task and then handed to the adapter; the same list object is passed
     * when the adapter is created and on each reset.
     */
    ArrayList<AllAppsClass> array_all_apps = new ArrayList<AllAppsClass>();

    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);

        av_loading_view = (AVLoadingIndicatorView) findViewById(R.id.apps_av_loading);
        av_loading_view.setVisibility(View.GONE);

        packageManager = getPackageManager();
        // GET_PERMISSIONS makes each PackageInfo carry its requested permissions, and every row
        // keeps its full PackageInfo.
        packageList = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);

        notext = findViewById(R.id.notext);
        apps_av_loading = findViewById(R.id.apps_av_loading);
        notext.setVisibility(View.GONE);
        apps_av_loading.setVisibility(View.GONE);
        search_edit = findViewById(R.id.search_edit);

        scan_apps_card = findViewById(R.id.scan_apps_card);
        _img_scan = findViewById(R.id._img_scan);
        _img_scan.setBackgroundResource(R.drawable.scan_img);
        rel_back = findViewById(R.id.rel_back);
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Started once per creation; a second run would clear and refill both lists.
        get_apps_data_task = new GetInstalledAppsDataTask();
        get_apps_data_task.execute();
        findViewById(R.id.scan_apps_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (install_apps_adapter_ads != null) {
                    install_apps_adapter_ads.updatenull(array_all_apps);
                }
                // Clearing the text fires onTextChanged, which resets the list again and switches
                // the icon to close, so the next line restores the scan icon after that callback.
                search_edit.setText("");
                _img_scan.setBackgroundResource(R.drawable.scan_img);
                search_edit.clearFocus();
                // Hides the keyboard opened for the search field; a flags value of 0 sets no extra
                // hide conditions.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_edit.getWindowToken(),
                        0);
            }
        });

        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any exception is caught and printed and leaves the list unchanged; this includes
                // typing before the handler has created the adapter, when the field is still null.
                try {
                    _img_scan.setBackgroundResource(R.drawable.ic_baseline_close_24);
                    String text = search_edit.getText().toString();
                    // An empty query restores the full list instead of filtering it.
                    if (text.equals("") || text == null) {
                        install_apps_adapter_ads.updatenull(array_all_apps);
                    } else {
                        install_apps_adapter_ads.filter(text);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private boolean isSystemPackage(PackageInfo pkgInfo) {
        // Masks the FLAG_SYSTEM bit. When flags include it, the result is nonzero, the app counts
        // as a system app, and the task skips it.
        return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    public void showProgressBar() {
        av_loading_view.setVisibility(View.VISIBLE);
    }

    public void dismissProgressBar() {
        av_loading_view.setVisibility(View.GONE);
    }

    /**
     * The field is initialized while the activity is constructed on the main thread, so
     * Looper.myLooper() is the main looper and handleMessage may touch views after the background
     * task posts to it.
     */
    private Handler data_handler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 arrives once the task has filled array_all_apps; a size of zero shows
                // the empty text instead of creating an adapter.
                case 0:
                try {
                    if (array_all_apps.size() > 0) {
                        mRecyclerView = findViewById(R.id.apps_recyclerview);
                        mRecyclerView.setHasFixedSize(true);
                        RecyclerView.LayoutManager manager = new LinearLayoutManager(AppListActivity.this);
                        mRecyclerView.setLayoutManager(manager);
                        install_apps_adapter_ads = new InstalledAppsAdsAdapter(AppListActivity.this, array_all_apps);
                        mRecyclerView.setAdapter(install_apps_adapter_ads);
                    } else {
                        notext.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                    break;
                // Hides the loading view; the task's onPostExecute also does this directly.
                case 99:
                    dismissProgressBar();
                    break;


                default:
                    break;
            }
        }
    };

    public class GetInstalledAppsDataTask extends AsyncTask<String, Void, String> {

        public GetInstalledAppsDataTask() {
        }

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                array_package_info.clear();
                array_all_apps.clear();
                // Each non-system package becomes one AllAppsClass row.
                for (PackageInfo info : packageList) {
                    if (!isSystemPackage(info)) {
                        String app_name = packageManager.getApplicationLabel(info.applicationInfo).toString();
                        String currentPackageName = info.packageName;
                        String versionName;
                        try {
                            // A second lookup with flags 0 is made only for the version; if the
                            // package was removed after the snapshot, the version becomes an empty
                            // string.
                            versionName = getPackageManager().getPackageInfo(currentPackageName, 0).versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            versionName = "";
                        }
                        // firstInstallTime and lastUpdateTime are epoch milliseconds, turned into
                        // text by AppHelper.setDateFormat.
                        String install_time = AppHelper.setDateFormat(info.firstInstallTime);
                        String last_update_time = AppHelper.setDateFormat(info.lastUpdateTime);
                        Drawable icon_drawable = packageManager.getApplicationIcon(info.applicationInfo);

                        all_apps_data = new AllAppsClass();
                        all_apps_data.app_name = app_name.trim();
                        all_apps_data.app_package = currentPackageName.trim();
                        all_apps_data.app_version = versionName;
                        all_apps_data.install_time = install_time.trim();
                        all_apps_data.last_update_time = last_update_time.trim();
                        all_apps_data.icon_drawable = icon_drawable;
                        all_apps_data.packageInfo = info;

                        array_all_apps.add(all_apps_data);
                        // The list is re-sorted after every add, so it is in name order at each
                        // step. compareTo is case-sensitive: "Zoom" sorts before "alarm" because
                        // 'Z' (90) is less than 'a' (97).
                        Collections.sort(array_all_apps, new Comparator<AllAppsClass>() {
                            public int compare(AllAppsClass emp1, AllAppsClass emp2) {
                                return emp1.getApp_name().compareTo(emp2.getApp_name());
                            }
                        });
                        array_package_info.add(info);
                    }
                }
                // Posted inside the try, so an exception in the loop skips message 0 and neither
                // the list nor the empty text appears; onPostExecute still hides the loading view.
                data_handler.sendMessage(data_handler.obtainMessage(0));

            } catch (Exception e) {
                e.printStackTrace();

            }

            // The result is not used; onPostExecute only hides the loading view.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgressBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the banner and replaces the interstitial manager.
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
        // Both ad outcomes call BackScreen, so a shown ad and a failed one both end the screen.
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
        if (interstitialAdManager != null) {
            // The ad's callbacks close the screen.
            interstitialAdManager.ShowInterstitialAd(this);
            return;
        } else BackScreen();
        // Reached only when no manager exists, after BackScreen has already called finish().
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {
        // Sets the shared open-ad flag before finish(); the zero transition suppresses the exit
        // animation.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

}
