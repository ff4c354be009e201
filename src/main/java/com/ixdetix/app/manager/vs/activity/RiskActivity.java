/*
 * Scans installed non-system apps in a background AsyncTask and splits them into high-risk and
 * low-risk counts, shown on two tiles that open HighRiskyAppActivity and LowRiskyAppActivity.
 * ScanUserApps refills the shared lists AppHelper.array_all_apps and
 * AppHelper.array_PermisionClass, passing each package through getPermissionsByPackageName and
 * Add_Value. doInBackground then puts into values the labels of apps that request a Contacts, SMS,
 * Telephone or Storage group, and counts every scanned app against that list. The counts live in
 * static AppHelper fields and reach the screen through data_handler on the main thread. Native and
 * interstitial ads are set up on each resume, and back navigation may wait for the interstitial.
 */
package com.ixdetix.app.manager.vs.activity;

import android.content.Context;
import android.content.Intent;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdetix.app.manager.vs.AppHelper;
import com.ixdetix.app.manager.vs.EUGeneralHelper;
import com.ixdetix.app.manager.vs.Permission;
import com.ixdetix.app.manager.vs.R;
import com.ixdetix.app.manager.vs.appads.AdNetworkClass;
import com.ixdetix.app.manager.vs.appads.MyInterstitialAdsManager;
import com.ixdetix.app.manager.vs.classes.PermissionListClass;
import com.ixdetix.app.manager.vs.classes.RiskAllAppsClass;
import com.ixdetix.app.manager.vs.riskapp.HighRiskyAppActivity;
import com.ixdetix.app.manager.vs.riskapp.LowRiskyAppActivity;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

public class RiskActivity extends AppCompatActivity {

    RelativeLayout rel_high_risk_apps,rel_low_risk_apps;
    Animation objAnimation;
    ImageView img_back;
    TextView highrisk_app_count_txt,lowrisk_app_count_txt;
    /**
     * Started at the end of onCreate, so every creation of this screen triggers a full rescan.
     */
    GetInstalledAppsDataTask get_apps_data_task;
    /**
     * Rebuilt on every onResume and null before the first one, which onBackPressed checks.
     */
    MyInterstitialAdsManager interstitialAdManager;

    /**
     * Static, so every RiskActivity instance shares it and it outlives the activity. The public
     * values list is cleared at the start of each scan.
     */
    public static ArrayList<String> values = new ArrayList<String>();
    ArrayList<PermissionListClass> array_All_PermissionClass=new ArrayList<PermissionListClass>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_risk_tools);

        objAnimation = AnimationUtils.loadAnimation(RiskActivity.this, R.anim.button_push);
        rel_high_risk_apps = (RelativeLayout) findViewById(R.id.rel_high_risk_apps);
        rel_low_risk_apps = (RelativeLayout) findViewById(R.id.rel_low_risk_apps);
        img_back = (ImageView) findViewById(R.id.img_back);
        highrisk_app_count_txt = (TextView) findViewById(R.id.highrisk_app_count_txt);
        lowrisk_app_count_txt = (TextView) findViewById(R.id.lowrisk_app_count_txt);
        // The AppHelper counts are static, so these show what they held before this scan until
        // data_handler writes the new values.
        highrisk_app_count_txt.setText(String.valueOf(AppHelper.HighRisk_App_Count));
        lowrisk_app_count_txt.setText(String.valueOf(AppHelper.LowRisk_App_Count));

        rel_high_risk_apps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                HighRiskAppsScreen();
            }
        });

        rel_low_risk_apps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                LowRiskAppsScreen();
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                onBackPressed();
            }
        });

        // execute runs doInBackground on a worker thread; the views are changed later, only
        // through data_handler.
        get_apps_data_task = new GetInstalledAppsDataTask();
        get_apps_data_task.execute();
    }

    /**
     * Adds to AppHelper.array_PermisionClass one entry per named requested permission, with no
     * deduplication. Grant and dangerous checks use AppHelper.packageManager. A permission the
     * system does not define is skipped. It always returns an empty string.
     */
    protected static String getPermissionsByPackageName(Context context,String app_name,String package_name,boolean is_system_app,Drawable icon_drawable) {
        StringBuilder sb = new StringBuilder();
        try {
            PackageManager pm = context.getPackageManager();
            // For a package that requests no permissions, requestedPermissions is null, and the
            // outer catch then ends this package with no entries.
            PackageInfo packageInfo = pm.getPackageInfo(package_name, PackageManager.GET_PERMISSIONS);
            for (int i = 0; i < packageInfo.requestedPermissions.length; ++i) {
                String permission = packageInfo.requestedPermissions[i];
                List<String> listnames = Permission.transformText(context, permission);
                if (listnames.size() != 0) {
                    try {
                        // ScanUserApps sets AppHelper.packageManager before the first package.
                        int per=AppHelper.packageManager.checkPermission(permission,packageInfo.packageName);
                        // The branches only set the two flags: a non-granted dangerous permission
                        // becomes Add_Value(..., true, false, ...), and all other arguments pass
                        // through unchanged.
                        if(per == PackageManager.PERMISSION_GRANTED){
                            if(isDangerous(permission,AppHelper.packageManager)){
                                Add_Value(packageInfo,app_name,listnames.get(0),package_name,true,true,is_system_app,icon_drawable);
                            }else{
                                Add_Value(packageInfo,app_name,listnames.get(0),package_name,false,true,is_system_app,icon_drawable);
                            }
                        }else{
                            if(isDangerous(permission,AppHelper.packageManager)){
                                Add_Value(packageInfo,app_name,listnames.get(0),package_name,true,false,is_system_app,icon_drawable);
                            }else{
                                Add_Value(packageInfo,app_name,listnames.get(0),package_name,false,false,is_system_app,icon_drawable);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // Not defined on this device: only this permission is left out.
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Appends to AppHelper.array_PermisionClass without a duplicate check. ScanUserApps clears it
     * once per scan, so after a scan it holds the entries of every scanned package.
     */
    private static void Add_Value(PackageInfo packageInfo,String app_name,String permission,String package_name,boolean is_dangerous,boolean is_granted,boolean system_app,Drawable icon_drwable){
        PermissionListClass permissionClass = new PermissionListClass();
        permissionClass.Permission_App_Name = app_name;
        permissionClass.Permission_Name = permission;
        permissionClass.Permission_PkgName = package_name;
        permissionClass.Permission_isDangerous = is_dangerous;
        permissionClass.Permission_isGRANTED = is_granted;
        permissionClass.Permission_System_App = system_app;
        permissionClass.packageInfo = packageInfo;
        permissionClass.icon_drawable = icon_drwable;

        AppHelper.array_PermisionClass.add(permissionClass);
    }

    /**
     * Tests the FLAG_SYSTEM bit; updated system apps keep that bit, so ScanUserApps skips them as
     * well.
     */
    private static boolean isSystemPackage(PackageInfo packageInfo) {
        return ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /**
     * Returns true when the base level of protectionLevel is PROTECTION_DANGEROUS, whatever flag
     * bits it carries. It throws NameNotFoundException for an undefined permission, which the
     * caller's loop skips.
     */
    private static boolean isDangerous(String permission, PackageManager pm) throws PackageManager.NameNotFoundException {
        PermissionInfo perm = pm.getPermissionInfo(permission, PackageManager.GET_META_DATA);
        // With PROTECTION_MASK_BASE 0xf, a level of 0x11 masks to 1, which is
        // PROTECTION_DANGEROUS, while 0x2 masks to 2 and does not count.
        return (perm.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
    }

    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent(){
        // Both run on every resume, so a new native view and a new interstitial manager are
        // created each time the screen comes back to the foreground.
        LoadNativeAd();
        LoadInterstitialAd();
    }

    private void LoadNativeAd() {
        RelativeLayout ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        FrameLayout nativeAdPlaceHolder = findViewById(R.id.native_ad_layout);
        // A new NativeAdView is inflated with no parent and is not attached here; ShowNativeAd
        // receives it with the placeholder and the outer layout.
        NativeAdView nativeAdView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_ad, null ,  false);
        AdNetworkClass.ShowNativeAd(RiskActivity.this, nativeAdPlaceHolder, ad_layout, nativeAdView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and destroying the native ad go through the static AdNetworkClass, matched to
        // this activity's onPause and onDestroy.
        AdNetworkClass.PauseNativeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdNetworkClass.DestroyNativeAd();
    }

    private void LoadInterstitialAd() {
        // Both callbacks call BackScreen, so once the interstitial is shown the screen closes
        // whether the ad succeeds or fails.
        interstitialAdManager = new MyInterstitialAdsManager(RiskActivity.this) {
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
     * When an interstitial manager exists and interstitials are enabled, BackScreen runs from the
     * ad's success or failure callback alone. Otherwise it runs at once, and super.onBackPressed
     * and the zero transition run afterwards.
     */
    @Override
    public void onBackPressed() {

        if(EUGeneralHelper.is_show_interstitial_ad){
            if (interstitialAdManager != null) {

                interstitialAdManager.ShowInterstitialAd(RiskActivity.this);
                return;

            }else{
                BackScreen();
            }
        }else{
            BackScreen();
        }

        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    private void BackScreen(){
        // Sets the shared open-ad flag, then finishes with the exit animation turned off by zero
        // transition ids.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

    private void HighRiskAppsScreen() {
        // Both tile screens start with an Intent that carries no extras.
        Intent intent = new Intent(this, HighRiskyAppActivity.class);
        startActivity(intent);
    }

    private void LowRiskAppsScreen() {
        Intent intent = new Intent(this, LowRiskyAppActivity.class);
        startActivity(intent);
    }


    /**
     * One scan serves this screen and ParticularPermissionAppActivity. It refills
     * AppHelper.array_all_apps with the installed non-system apps and AppHelper.array_PermisionClass
     * with their named permissions. It runs on the callers' worker threads.
     */
    public static void ScanUserApps(Context context) {
        // The chained assignment sets AppHelper.packageManager before the loop, because
        // getPermissionsByPackageName uses it for its grant and dangerous checks.
        PackageManager packageManager = AppHelper.packageManager = context.getPackageManager();
        // GET_PERMISSIONS makes each returned PackageInfo carry its requestedPermissions.
        List<PackageInfo> packageList = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        ArrayList<Object> array_all_apps = AppHelper.array_all_apps;
        RiskAllAppsClass all_apps_data;
        // Both shared lists are cleared before the loop, so a scan replaces the previous one
        // rather than extending it; while the loop runs they hold only the packages seen so far.
        array_all_apps.clear();
        AppHelper.array_PermisionClass.clear();

        for (PackageInfo packageInfo : packageList) {
            if (isSystemPackage(packageInfo))
                continue;

            String app_name = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
            String pkgName = packageInfo.packageName;

            // Stays empty when the lookup throws NameNotFoundException, for example for a package
            // removed after the list was taken.
            String version="";
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }

            String install_date = AppHelper.setDateFormat(packageInfo.firstInstallTime);
            String update_date = AppHelper.setDateFormat(packageInfo.lastUpdateTime);
            Drawable icon_drwable=packageManager.getApplicationIcon(packageInfo.applicationInfo);

            all_apps_data = new RiskAllAppsClass();
            // Name, package and dates are stored trimmed in the RiskAllAppsClass entry.
            all_apps_data.app_name=app_name.trim();
            all_apps_data.app_package=pkgName.trim();
            all_apps_data.app_version=version;
            all_apps_data.install_time=install_date.trim();
            all_apps_data.last_update_time=update_date.trim();
            all_apps_data.icon_drawable=icon_drwable;
            all_apps_data.packageInfo=packageInfo;

            array_all_apps.add(all_apps_data);

            // is_system_app is always false here because system packages were skipped above; the
            // same Drawable reference also goes into the RiskAllAppsClass entry.
            getPermissionsByPackageName(context,app_name,pkgName,false,icon_drwable);
        }
    }

    /**
     * doInBackground does all the work. The result reaches the UI through data_handler, and
     * onPostExecute receives null and does nothing.
     */
    public class GetInstalledAppsDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        public String doInBackground(String... strings) {
            try{
                // The counts are reset so that they hold this scan alone.
                AppHelper.HighRisk_App_Count = 0;
                AppHelper.LowRisk_App_Count = 0;

                // values is static and shared, so it is cleared here before being refilled for
                // this scan.
                values.clear();
                array_All_PermissionClass.clear();

                ScanUserApps(RiskActivity.this);

                // Non-system apps holding a sensitive permission group count as high risk
                for (int i = 0; i < AppHelper.array_PermisionClass.size(); i++) {
                    // Group names match case-insensitively, and the granted flag is not checked,
                    // so a permission that is requested but not granted still marks its app.
                    if (AppHelper.array_PermisionClass.get(i).Permission_Name.equalsIgnoreCase("Contacts") ||
                            AppHelper.array_PermisionClass.get(i).Permission_Name.equalsIgnoreCase("SMS")||
                            AppHelper.array_PermisionClass.get(i).Permission_Name.equalsIgnoreCase("Telephone") ||
                            AppHelper.array_PermisionClass.get(i).Permission_Name.equalsIgnoreCase("Storage")) {

                        if(AppHelper.array_PermisionClass.get(i).Permission_System_App == false){
                            // Each label enters values at most once, however many matching
                            // permissions the app has.
                            if (!values.contains(AppHelper.array_PermisionClass.get(i).Permission_App_Name)) {
                                values.add(AppHelper.array_PermisionClass.get(i).Permission_App_Name);
                            }
                        }
                    }
                }

                // Every scanned app lands in exactly one count, matched by label. For example, 12
                // apps of which 4 request a Storage or SMS group give 4 high and 8 low, and two
                // apps that share a label are counted alike.
                for(int i=0;i<AppHelper.array_all_apps.size();i++){
                    String app_name=((RiskAllAppsClass)AppHelper.array_all_apps.get(i)).app_name.trim();
                    if(values.contains(app_name)){
                        AppHelper.HighRisk_App_Count = AppHelper.HighRisk_App_Count +1;
                    }else{
                        AppHelper.LowRisk_App_Count = AppHelper.LowRisk_App_Count +1;
                    }
                }

                // Sent only when the scan and counting finish without an exception; otherwise the
                // text views keep their earlier values.
                data_handler.sendMessage(data_handler.obtainMessage(0));

            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String data) {
        }
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread where the text views may be
     * changed; only what 0 is handled.
     */
    private Handler data_handler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                try {
                    highrisk_app_count_txt.setText(String.valueOf(AppHelper.HighRisk_App_Count));
                    lowrisk_app_count_txt.setText(String.valueOf(AppHelper.LowRisk_App_Count));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
