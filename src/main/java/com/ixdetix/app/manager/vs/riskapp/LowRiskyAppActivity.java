/*
 * Lists the user-installed apps on the device and leaves out every app whose name was found in a
 * permission list under Contacts, SMS, Telephone or Storage. onCreate reads the installed packages
 * with their permissions and starts GetInstalledAppsDataTask. The task builds one RiskAllAppsClass
 * per non-system package in the background, collects the excluded app names into the static values
 * list, and fills array_all_apps_ads_final. It then posts message 0 to a main-thread Handler,
 * which attaches LowRiskAppsAdsAdapter or shows noText. Back navigation goes through an
 * interstitial ad manager created in onResume, whose callbacks finish the screen.
 */
package com.ixdetix.app.manager.vs.riskapp;

import android.app.Activity;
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
import android.view.MenuItem;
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
import com.ixdetix.app.manager.vs.Permission;
import com.ixdetix.app.manager.vs.R;
import com.ixdetix.app.manager.vs.appads.AdNetworkClass;
import com.ixdetix.app.manager.vs.appads.MyInterstitialAdsManager;
import com.ixdetix.app.manager.vs.classes.RiskAllAppsClass;
import com.ixdetix.app.manager.vs.classes.RiskPermissionListClass;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class LowRiskyAppActivity extends AppCompatActivity {

    ArrayList<RiskPermissionListClass> array_All_PermissionClass = new ArrayList<RiskPermissionListClass>();

    /**
     * Gets each listed app's PackageInfo; it is cleared at the start of every task run.
     */
    List<PackageInfo> array_package_info = new ArrayList<PackageInfo>();

    /**
     * Both lists receive the same RiskAllAppsClass objects; the filter step reads
     * array_all_apps_ads.
     */
    ArrayList<Object> array_all_apps = new ArrayList<>();
    ArrayList<Object> array_all_apps_ads = new ArrayList<>();
    /**
     * Filtered rows passed to the adapter by reference. It is written on the background thread and
     * read on the main thread once message 0 arrives.
     */
    ArrayList<Object> array_all_apps_ads_final = new ArrayList<>();

    RiskAllAppsClass all_apps_data;

    /**
     * Static, so it is shared by all instances. It is cleared at the start of each task run and
     * then holds app labels, not package names, that are left out of the final list.
     */
    public static ArrayList<String> values = new ArrayList<String>();

    GetInstalledAppsDataTask get_apps_data_task;

    TextView noText;
    ImageView img_back;
    RecyclerView all_app_recycler_view;
    AVLoadingIndicatorView apps_av_loading;
    LowRiskAppsAdsAdapter low_risk_apps_adapter;

    /**
     * Filled by Add_Value and cleared at the start of every getPermissionsByPackageName call, so
     * between calls it holds only the most recently scanned app's entries.
     */
    static ArrayList<RiskPermissionListClass> array_PermissionClass = new ArrayList<RiskPermissionListClass>();

    PackageManager packageManager;
    /**
     * Snapshot taken once in onCreate with GET_PERMISSIONS; the background task iterates this list
     * rather than querying again.
     */
    List<PackageInfo> packageList;

    /**
     * Static pointer to the live instance. It is set in onCreate and cleared in onDestroy only if
     * it still points at this instance, so a newer instance's pointer is not wiped.
     */
    public static Activity low_risky_app_activity;

    MyInterstitialAdsManager interstitialAdManager;
    Animation push_animation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_low_risk_apps);

        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        packageManager = this.getPackageManager();
        packageList = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);

        noText = (TextView) this.findViewById(R.id.notext);

        apps_av_loading = (AVLoadingIndicatorView) findViewById(R.id.apps_av_loading);
        // Loader is shown immediately and hidden by the handler or onPostExecute once the task is
        // done.
        apps_av_loading.setVisibility(View.VISIBLE);

        noText.setVisibility(View.GONE);

        img_back = (ImageView) findViewById(R.id.img_back);

        img_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                v.startAnimation(push_animation);
                onBackPressed();

            }
        });

        // Published before the task starts so other code can reach this screen while it loads.
        low_risky_app_activity = this;

        // Must run before the task starts, because the handler sets the adapter on
        // all_app_recycler_view.
        findViewsById();

        get_apps_data_task = new GetInstalledAppsDataTask();
        get_apps_data_task.execute();

    }

    private void findViewsById() {
        all_app_recycler_view = (RecyclerView) findViewById(R.id.allapp_recycler_view);
        // Row height is fixed in size terms, so RecyclerView can skip relayout of itself when
        // items change.
        all_app_recycler_view.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        all_app_recycler_view.setLayoutManager(layoutManager);
    }

    /**
     * For each requested permission that Permission.transformText maps to at least one label,
     * records an entry with the first label, whether the permission is dangerous, and whether the
     * package holds it. If the package requested no permissions, requestedPermissions is null; the
     * resulting exception is caught by the outer catch and the app gets no entries.
     */
    protected String getPermissionsByPackageName(String appName, String packageName, boolean is_system_app, Drawable app_drawable_icon) {

        array_PermissionClass.clear();

        final StringBuilder stringBuilder = new StringBuilder();
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);

            // The package is fetched again here with GET_PERMISSIONS instead of reusing the
            // PackageInfo from packageList.
            for (int i = 0; i < packageInfo.requestedPermissions.length; i++) {

                String permission = packageInfo.requestedPermissions[i];

                List<String> transformedText = Permission.transformText(this, permission);

                // Permissions with no label are skipped and produce no entry.
                if (transformedText.size() == 0) {
                    continue;
                }

                try {
                    int permissionCheck = AppHelper.packageManager.checkPermission(permission, packageInfo.packageName);
                    // The two checks give four combinations passed as (isDangerous, isGranted);
                    // for example, a granted dangerous permission gives (true, true) and a denied
                    // normal one gives (false, false).
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        // isDangerous throws NameNotFoundException for an unknown permission; only
                        // that permission is then left out.
                        if (isDangerous(permission, AppHelper.packageManager)) {
                            Add_Value(packageInfo, appName, transformedText.get(0), packageName, true, true, is_system_app, app_drawable_icon);
                        } else {
                            Add_Value(packageInfo, appName, transformedText.get(0), packageName, false, true, is_system_app, app_drawable_icon);
                        }
                    } else {
                        if (isDangerous(permission, AppHelper.packageManager)) {
                            Add_Value(packageInfo, appName, transformedText.get(0), packageName, true, false, is_system_app, app_drawable_icon);
                        } else {
                            Add_Value(packageInfo, appName, transformedText.get(0), packageName, false, false, is_system_app, app_drawable_icon);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }


            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }

    /**
     * Copies one permission's facts into a new entry and appends it to the static
     * array_PermissionClass. There is no duplicate check, so two permissions with the same first
     * label give two entries.
     */
    private static void Add_Value(PackageInfo packageInfo, String appName, String transformedText, String packageName, boolean isDangerous, boolean isGranted, boolean is_system_app, Drawable app_drawable_icon) {

        RiskPermissionListClass rplc = new RiskPermissionListClass();
        rplc.Permission_App_Name = appName;
        rplc.Permission_Name = transformedText;
        rplc.Permission_PkgName = packageName;
        rplc.Permission_isDangerous = isDangerous;
        rplc.Permission_isGRANTED = isGranted;
        rplc.Permission_System_App = is_system_app;
        rplc.packageInfo = packageInfo;
        rplc.icon_drawable = app_drawable_icon;

        array_PermissionClass.add(rplc);
    }

    private boolean isSystemPackage(PackageInfo pkgInfo) {
        // Tests only FLAG_SYSTEM, so an updated system app, which keeps that flag, is also treated
        // as a system package.
        return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) ? true : false;
    }

    private static boolean isDangerous(String permissionName, PackageManager packageManager) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when the permission is not defined on the device; the
        // caller catches it per permission.
        PermissionInfo permissionInfo = packageManager.getPermissionInfo(permissionName, PackageManager.GET_META_DATA);
        // Only the base level counts: a dangerous protectionLevel that carries extra flag bits is
        // still dangerous.
        if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
            return true;
        }
        return false;
    }

    /**
     * Bound to the main looper so that the UI work in handleMessage runs on the main thread even
     * though the message is sent from doInBackground.
     */
    private Handler data_handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(final Message msg) {

            switch (msg.what) {
                // Message 0 is sent once the background filtering has finished.
                case 0:
                    try {

                        // When the final list is empty only noText is shown here; onPostExecute
                        // hides the loader in either case.
                        if (array_all_apps_ads_final != null) {
                            if (array_all_apps_ads_final.size() > 0) {
                                apps_av_loading.setVisibility(View.GONE);
                                low_risk_apps_adapter = new LowRiskAppsAdsAdapter(LowRiskyAppActivity.this, array_all_apps_ads_final);
                                all_app_recycler_view.setAdapter(low_risk_apps_adapter);
                            } else {
                                noText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            noText.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case 99:

                    dismissProgressBar();
                    break;
            }
        }
    };

    /**
     * Does the package scan and filtering off the main thread and reads and writes the activity's
     * fields directly; the String result is unused.
     */
    public class GetInstalledAppsDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground.
            showProgressBar();
        }

        @Override
        public String doInBackground(String... params) {


            try {

                // Lists are cleared first so that a second run does not append to the previous
                // run's rows.
                array_package_info.clear();
                array_all_apps.clear();
                array_all_apps_ads.clear();

                LowRiskyAppActivity.values.clear();
                array_All_PermissionClass.clear();

                // create apps list eligible to display in UI
                for (PackageInfo packageInfo : packageList) {

                    // System packages are never listed or scanned for permissions.
                    if (isSystemPackage(packageInfo)) {
                        continue;
                    }

                    String packageName = packageInfo.packageName;
                    String appName = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();

                    // Keeps its default when the package can no longer be found, for example when
                    // it was uninstalled after packageList was read.
                    String versionName = "";

                    try {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(packageName, 0);
                        versionName = pInfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                    }



                    // Both millisecond timestamps go through AppHelper.setDateFormat and are
                    // trimmed before they are stored.
                    String installTime = AppHelper.setDateFormat(packageInfo.firstInstallTime);
                    String lastUpdateTime = AppHelper.setDateFormat(packageInfo.lastUpdateTime);

                    Drawable icon_drawable = packageManager.getApplicationIcon(packageInfo.applicationInfo);


                    // A new object is made per package, so list entries are distinct even though
                    // the field is reused.
                    all_apps_data = new RiskAllAppsClass();
                    all_apps_data.app_name = appName.trim();
                    all_apps_data.app_package = packageName.trim();
                    all_apps_data.app_version = versionName;
                    all_apps_data.install_time = installTime.trim();
                    all_apps_data.last_update_time = lastUpdateTime.trim();
                    all_apps_data.icon_drawable = icon_drawable;
                    all_apps_data.packageInfo = packageInfo;

                    array_all_apps.add(all_apps_data);

                    array_all_apps_ads.add(all_apps_data);

                    array_package_info.add(packageInfo);

                    // Called once per listed app; each call replaces array_PermissionClass with
                    // this app's entries, and its returned string is not used.
                    getPermissionsByPackageName(appName, packageName, true, icon_drawable);

                }


                // Reads the shared AppHelper.array_PermisionClass, which is a separate list from
                // array_PermissionClass. Entries labeled Contacts, SMS, Telephone or Storage
                // (ignoring case) whose app is not flagged as a system app add that app's name to
                // values once. For example, "Storage" and then "SMS" for app Notes add Notes a
                // single time.
                for (int i = 0; i < AppHelper.array_PermisionClass.size(); i++) {

                    boolean result1 = false;
                    boolean result2 = false;
                    boolean result3 = false;
                    boolean result4 = false;

                    result1 = AppHelper.array_PermisionClass.get(i).Permission_Name.equalsIgnoreCase("Contacts");
                    result2 = AppHelper.array_PermisionClass.get(i).Permission_Name.equalsIgnoreCase("SMS");
                    result3 = AppHelper.array_PermisionClass.get(i).Permission_Name.equalsIgnoreCase("Telephone");
                    result4 = AppHelper.array_PermisionClass.get(i).Permission_Name.equalsIgnoreCase("Storage");

                    if (result1 == true || result2 == true || result3 == true || result4 == true) {
                        if (AppHelper.array_PermisionClass.get(i).Permission_System_App == false) {
                            if (!values.contains(AppHelper.array_PermisionClass.get(i).Permission_App_Name)) {
                                values.add(AppHelper.array_PermisionClass.get(i).Permission_App_Name);
                            }
                        }

                    }

                }


                // Keeps only apps whose trimmed label is absent from values; matching is by name,
                // so two apps with the same label are both dropped. For example, values = [Notes]
                // with apps Notes and Clock leaves only Clock.
                for (int i = 0; i < array_all_apps_ads.size(); i++){

                    RiskAllAppsClass item = (RiskAllAppsClass) array_all_apps_ads.get(i);
                    String item_app_name = item.app_name.trim();

                    if (!values.contains(item_app_name)){
                        array_all_apps_ads_final.add(item);
                    }
                }

                // Only reached if nothing above threw; after an exception no message is sent, and
                // only onPostExecute hides the loader.
                data_handler.sendMessage(data_handler.obtainMessage(0));


            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Hides the loader whether or not message 0 was sent.
            dismissProgressBar();

        }
    }

    public void showProgressBar() {
        apps_av_loading.setVisibility(View.VISIBLE);
    }

    public void dismissProgressBar() {
        apps_av_loading.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button is routed through the same ad-gated back handling.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the banner is reloaded and a new interstitial manager replaces
        // the previous one each time.
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {
        AdNetworkClass.ShowBannerAd(LowRiskyAppActivity.this, (RelativeLayout) findViewById(R.id.ad_layout));
    }

    private void LoadInterstitialAd() {

        // Both callbacks finish the screen; they differ only in the value left in
        // is_show_interstitial_ad, which is false after a shown ad and true after a failure.
        interstitialAdManager = new MyInterstitialAdsManager(LowRiskyAppActivity.this) {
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
    public void onBackPressed() {

        // With a manager present, the interstitial is requested here and its callbacks close the
        // screen; otherwise it closes at once.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(LowRiskyAppActivity.this);
            return;
        } else {
            // Only reached when onResume has not yet created the manager. BackScreen finishes the
            // activity, and super.onBackPressed then also runs.
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;
        }

        super.onBackPressed();
        LowRiskyAppActivity.this.overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (low_risky_app_activity == this) {
            low_risky_app_activity = null;
        }
    }

    private void BackScreen() {
        // The flag is set before finish(), so it is already true when the next screen resumes.
        EUGeneralHelper.is_show_open_ad = true;
        LowRiskyAppActivity.this.finish();
        LowRiskyAppActivity.this.overridePendingTransition(0, 0);

    }


}
