/*
 * Lists user-installed apps that AppHelper's permission list marks as holding contacts, SMS,
 * telephone or storage permissions, and opens an app's detail screen when it is tapped. onCreate
 * reads every installed package with its permissions and starts GetInstalledAppsDataTask. Its
 * doInBackground builds a RiskAllAppsClass for each non-system package, runs
 * getPermissionsByPackageName for each, collects the matching app names into values, and copies
 * the apps with those names into array_all_apps_ads_final. It then posts message 0 to
 * data_handler, which attaches HighRiskAppsAdsAdapter or shows the empty text on the main thread.
 */
package com.ixdetix.app.manager.vs.riskapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.app.manager.vs.AppHelper;
import com.ixdetix.app.manager.vs.EUGeneralHelper;
import com.ixdetix.app.manager.vs.Permission;
import com.ixdetix.app.manager.vs.R;
import com.ixdetix.app.manager.vs.appads.AdNetworkClass;
import com.ixdetix.app.manager.vs.appads.MyInterstitialAdsManager;
import com.ixdetix.app.manager.vs.classes.RiskAllAppsClass;
import com.ixdetix.app.manager.vs.classes.RiskPermissionListClass;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class HighRiskyAppActivity extends AppCompatActivity {

    RecyclerView all_app_recycler_view;
    HighRiskAppsAdsAdapter high_risk_apps_adapter;
    GetInstalledAppsDataTask get_apps_data_task;
    /**
     * The newest instance. onCreate sets it, and onDestroy clears it only when it is still that
     * same instance.
     */
    public static Activity high_risky_app_activity;
    /**
     * Static, so all instances share it. getPermissionsByPackageName clears it on every call, so
     * after the background loop it holds only the last package's entries.
     */
    static ArrayList<RiskPermissionListClass> array_PermissionClass = new ArrayList<>();

    ArrayList<RiskPermissionListClass> array_All_PermissionClass = new ArrayList<>();
    PackageManager packageManager;
    RiskAllAppsClass all_apps_data;
    List<PackageInfo> packageList;
    TextView noText;
    ImageView img_back,img_help;
    AVLoadingIndicatorView apps_av_loading;
    List<PackageInfo> array_package_info = new ArrayList<>();
    ArrayList<Object> array_all_apps = new ArrayList<>();
    ArrayList<Object> array_all_apps_ads = new ArrayList<>();

    /**
     * Unlike the other lists, doInBackground does not clear this one; it starts empty only with a
     * new instance.
     */
    ArrayList<Object> array_all_apps_ads_final = new ArrayList<>();
        Animation push_animation;
    /**
     * App names that pass the permission filter. It is static and cleared at the start of each
     * background run.
     */
    public static ArrayList<String> values = new ArrayList<>();
    /**
     * Bound to the main looper so that views change on the UI thread; the background task only
     * posts messages to it.
     */
    private Handler data_handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 99: {
                    dismissProgressBar();
                    break;
                }
                // Sent after doInBackground has filled array_all_apps_ads_final, so the list is
                // complete when it is read here.
                case 0: {
                    try {

                        if (array_all_apps_ads_final != null) {
                            if (array_all_apps_ads_final.size() > 0) {
                                apps_av_loading.setVisibility(View.GONE);
                                high_risk_apps_adapter = new HighRiskAppsAdsAdapter(HighRiskyAppActivity.this, array_all_apps_ads_final);
                                all_app_recycler_view.setAdapter(high_risk_apps_adapter);

                            } else {
                                // The loading indicator is not hidden here; onPostExecute hides it
                                // in both cases.
                                noText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            noText.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    };
    MyInterstitialAdsManager interstitialAdManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_risk_apps);
        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        packageManager = getPackageManager();

        // Read on the main thread before the task starts. GET_PERMISSIONS fills
        // requestedPermissions for each package, and the task walks this list.
        packageList = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        noText = findViewById(R.id.notext);
        apps_av_loading = findViewById(R.id.apps_av_loading);
        apps_av_loading.setVisibility(View.VISIBLE);
        noText.setVisibility(View.GONE);
        img_back = findViewById(R.id.img_back);
        img_help = findViewById(R.id.img_help);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                onBackPressed();
            }
        });
        img_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                ConformHelpDialog(HighRiskyAppActivity.this);
            }
        });
        high_risky_app_activity = this;
        findViewsById();

        get_apps_data_task = new GetInstalledAppsDataTask();
        // onPreExecute runs here on the UI thread, then doInBackground runs on a worker thread.
        get_apps_data_task.execute();
    }


    private void findViewsById() {
        all_app_recycler_view = findViewById(R.id.allapp_recycler_view);
        all_app_recycler_view.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        all_app_recycler_view.setLayoutManager(layoutManager);
    }

    /**
     * Runs on the background thread. It checks through AppHelper.packageManager, not this
     * activity's manager; a permission that manager does not define is skipped.
     */
    protected String getPermissionsByPackageName(String app_name, String pkgName, boolean is_only_risk, Drawable icon) {

        // Clears the shared static list on each call, so one package's entries replace those of
        // the package before it.
        array_PermissionClass.clear();

        final StringBuilder appInfo = new StringBuilder();
        try {
            // Reads the permissions through this activity's manager. A package with no requested
            // permissions has a null array, so the loop throws and the outer catch skips that
            // package.
            final PackageInfo info = getPackageManager().getPackageInfo(pkgName,
                    PackageManager.GET_PERMISSIONS);

            // Iterate over each permissions
            for (int i = 0; i < info.requestedPermissions.length; i++) {

                String permissionName = info.requestedPermissions[i];
                List<String> transformText = Permission.transformText(HighRiskyAppActivity.this, permissionName);

                // Only permissions that transformText gives a label for are recorded, under their
                // first label.
                if (transformText.size() != 0) {
                    try {
                        final int p = AppHelper.packageManager.checkPermission(permissionName, info.packageName);
                        if (p == PackageManager.PERMISSION_GRANTED) {

                            // getPermissionInfo throws for an undefined permission, which leaves
                            // out that permission only.
                            if (isDangerous(permissionName, AppHelper.packageManager)) {
                                // The arguments after the label are dangerous, granted,
                                // is_only_risk and icon, in that order.
                                Add_Value(info, app_name, transformText.get(0), pkgName, true, true, is_only_risk, icon);
                            } else {
                                Add_Value(info, app_name, transformText.get(0), pkgName, false, true, is_only_risk, icon);
                            }
                        } else {
                            if (isDangerous(permissionName, AppHelper.packageManager)) {
                                Add_Value(info, app_name, transformText.get(0), pkgName, true, false, is_only_risk, icon);
                            } else {
                                Add_Value(info, app_name, transformText.get(0), pkgName, false, false, is_only_risk, icon);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return appInfo.toString();
    }

    /**
     * Unlike the detail screen's Add_Value, this one does no deduplication: each labelled
     * permission adds a row, and is_only_risk is stored as Permission_System_App.
     */
    private static void Add_Value(PackageInfo packageInfo, String app_name, String
            permission, String package_name, boolean isDangerous, boolean isGranted, boolean is_only_risk, Drawable
                                          icon_drawable) {
        RiskPermissionListClass plClass = new RiskPermissionListClass();
        plClass.Permission_App_Name = app_name;
        plClass.Permission_Name = permission;
        plClass.Permission_PkgName = package_name;
        plClass.Permission_isDangerous = isDangerous;
        plClass.Permission_isGRANTED = isGranted;
        plClass.Permission_System_App = is_only_risk;
        plClass.packageInfo = packageInfo;
        plClass.icon_drawable = icon_drawable;

        array_PermissionClass.add(plClass);
    }


    /**
     * Same match on the base level of protectionLevel: a dangerous level carrying extra flag bits
     * returns true.
     */
    private static boolean isDangerous(String pname, PackageManager pm)
            throws PackageManager.NameNotFoundException {
        PermissionInfo pInfo = pm.getPermissionInfo(pname,
                PackageManager.GET_META_DATA);
        if ((pInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
            return true;
        }
        return false;
    }

    /**
     * Both progress methods change a view, so they are called only from onPreExecute,
     * onPostExecute and the handler, all of which run on the UI thread.
     */
    public void showProgressBar() {
        apps_av_loading.setVisibility(View.VISIBLE);
    }

    public void dismissProgressBar() {
        apps_av_loading.setVisibility(View.GONE);
    }
    /**
     * Shows a help dialog with a single OK button: the cancel button is relabelled and then
     * hidden, and each button only dismisses the dialog.
     */
    private void ConformHelpDialog(Context context) {
        final Dialog conform_dialog = new Dialog(context, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.highrisk_permission_dialog);
        Button yes_btn = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        yes_btn.setText("OK");
        btn_no.setText("CANCEL");
        btn_no.setVisibility(View.GONE);
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }
    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {
        RelativeLayout adContainer = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this, adContainer);
    }

    /**
     * A new manager is built on every onResume, and onBackPressed uses the latest one. Both
     * callbacks end by closing the screen and differ only in the value they leave in
     * is_show_interstitial_ad.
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
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (high_risky_app_activity == this) {
            high_risky_app_activity = null;
        }
    }
    @Override
    public void onBackPressed() {
        // LoadInterstitialAd sets this in onResume. While it is still null, the screen closes at
        // once and the flag is set as it is when an ad fails.
        if (interstitialAdManager != null) {
            // The ad's callbacks close the screen once it is dismissed or fails.
            interstitialAdManager.ShowInterstitialAd(this);
            return;
        } else {
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;
        }
        // Reached only from the null branch, after BackScreen has already called finish.
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
    /**
     * An inner, non-static task: it reads and fills this activity's lists and posts to its
     * handler.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetInstalledAppsDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        public String doInBackground(String... unused) {
            try {
                array_package_info.clear();
                array_all_apps.clear();
                array_all_apps_ads.clear();
                values.clear();
                array_All_PermissionClass.clear();
                for (PackageInfo pkgInfo : packageList) {
                    // Apps with the FLAG_SYSTEM bit are skipped, so only the remaining packages
                    // are shown and checked.
                    if (!isSystemPackage(pkgInfo)) {
                        String app_name = packageManager.getApplicationLabel(pkgInfo.applicationInfo).toString();
                        String app_package = pkgInfo.packageName;
                        String app_version = "";
                        try {
                            // Looked up again with flags 0 only to get versionName. If the package
                            // is gone by then, NameNotFoundException leaves the version empty.
                            app_version = getPackageManager().getPackageInfo(app_package, 0).versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                        String install_time = AppHelper.setDateFormat(pkgInfo.firstInstallTime);
                        String last_update_time = AppHelper.setDateFormat(pkgInfo.lastUpdateTime);
                        Drawable icon_drawable = packageManager.getApplicationIcon(pkgInfo.applicationInfo);
                        all_apps_data = new RiskAllAppsClass();
                        all_apps_data.app_name = app_name.trim();
                        all_apps_data.app_package = app_package.trim();
                        all_apps_data.app_version = app_version;
                        all_apps_data.install_time = install_time.trim();
                        all_apps_data.last_update_time = last_update_time.trim();
                        all_apps_data.icon_drawable = icon_drawable;
                        all_apps_data.packageInfo = pkgInfo;
                        // Each entry goes into both array_all_apps and array_all_apps_ads; only
                        // array_all_apps_ads is filtered below.
                        array_all_apps.add(all_apps_data);
                        array_all_apps_ads.add(all_apps_data);

                        array_package_info.add(pkgInfo);
                        // Passes true as is_only_risk for every package.
                        getPermissionsByPackageName(app_name, app_package, true, icon_drawable);

                    }
                }
                // Collect names of non-system apps holding contacts, SMS, telephone or storage permissions
                for (int i = 0; i < AppHelper.array_PermisionClass.size(); i++) {
                    // Reads AppHelper.array_PermisionClass, not the array_PermissionClass filled
                    // above, and compares labels ignoring case. Each qualifying app name is added
                    // once: two Storage entries for an app named Maps leave a single Maps in
                    // values.
                    if (AppHelper.array_PermisionClass.get(i).Permission_Name.equalsIgnoreCase("Contacts") ||
                            AppHelper.array_PermisionClass.get(i).Permission_Name.equalsIgnoreCase("SMS") ||
                            AppHelper.array_PermisionClass.get(i).Permission_Name.equalsIgnoreCase("Telephone") ||
                            AppHelper.array_PermisionClass.get(i).Permission_Name.equalsIgnoreCase("Storage")) {
                        if (AppHelper.array_PermisionClass.get(i).Permission_System_App == false) {
                            if (values.contains(AppHelper.array_PermisionClass.get(i).Permission_App_Name) == false) {
                                values.add(AppHelper.array_PermisionClass.get(i).Permission_App_Name);
                            }
                        }
                    }
                }
                // Apps are matched by trimmed label, not by package, so two apps with the same
                // label both pass when that label is in values.
                for (int j = 0; j < array_all_apps_ads.size(); j++) {
                    RiskAllAppsClass riskAllAppsClass = (RiskAllAppsClass) array_all_apps_ads.get(j);
                    String appname = riskAllAppsClass.app_name.trim();
                    if (values.contains(appname)) {
                        array_all_apps_ads_final.add(riskAllAppsClass);
                    }
                }

                // Posted from the worker thread. An exception before this line skips the post, so
                // neither the list nor the empty text appears.
                data_handler.sendMessage(data_handler.obtainMessage(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after doInBackground whatever happened, so the indicator is
            // hidden even when no message was posted.
            dismissProgressBar();
        }
    }

    /**
     * Tests only the FLAG_SYSTEM bit of applicationInfo.flags.
     */
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }
}
