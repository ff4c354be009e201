/*
 * Shows one installed app's name, icon and version, and lists its requested permissions, each
 * marked dangerous or not and granted or not. The package comes from
 * AppHelper.selected_package_info, so the caller must set that before starting this screen.
 * onCreate copies it and binds the views, then setValues fills the header and calls
 * getPermissionsByPackageName. That method turns each requested permission into a display label
 * with Permission.transformText, and Add_Value keeps one row per label in array_PermissionClass,
 * which feeds RiskPermissionListRecyclerAdapter. A static reference to the newest instance lets
 * launchApplicationSpecificSettingsActivity open the system app-details page.
 */
package com.ixdetix.app.manager.vs.riskapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.app.manager.vs.AppHelper;
import com.ixdetix.app.manager.vs.EUGeneralHelper;
import com.ixdetix.app.manager.vs.Permission;
import com.ixdetix.app.manager.vs.R;
import com.ixdetix.app.manager.vs.appads.AdNetworkClass;
import com.ixdetix.app.manager.vs.classes.PermissionListClass;

import java.util.ArrayList;
import java.util.List;

public class AppApkInfoActivity extends Activity {
    static Context mContext;
    static Activity mActivity;

    PackageInfo package_info;
    String package_name;
    PackageManager pm;

    Animation push_animation;
    /**
     * Rows for the adapter; setValues fills this list before it builds the adapter on it.
     */
    ArrayList<PermissionListClass> array_PermissionClass = new ArrayList<>();
    TextView txt_app_name, txt_app_version;
    ImageView img_icon;
    RecyclerView permission_recycler_view;
    TextView noText;
    RiskPermissionListRecyclerAdapter PermissionList_recycle_adapter;
/**
 * Labels already added, which Add_Value uses to drop repeats. Nothing clears it, so it spans every
 * call made on this instance.
 */
ArrayList<String> values = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_apkinfo);

        // Static copies of the newest instance let the static
        // launchApplicationSpecificSettingsActivity start an activity without being handed a
        // context. onDestroy clears them.
        mContext = this;
        mActivity = this;

        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        // If no package was selected, package_info and pm stay null; setValues then throws on
        // package_info, its catch prints the error, and the screen stays blank with the empty text
        // still hidden.
        if (AppHelper.selected_package_info != null) {
            package_info = AppHelper.selected_package_info;
            package_name = package_info.packageName;
            pm = getPackageManager();
        }
        noText = findViewById(R.id.notext);
        noText.setVisibility(View.GONE);
        img_icon = findViewById(R.id.icon_iv);
        txt_app_name = findViewById(R.id.appname_tv);
        txt_app_version = findViewById(R.id.version_tv);

        permission_recycler_view = findViewById(R.id.permision_recycler_view);
        permission_recycler_view.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        permission_recycler_view.setLayoutManager(layoutManager);
        setValues();

    }


    private void setValues() {
        try {

            String app_name = getPackageManager().getApplicationLabel(package_info.applicationInfo).toString();
            txt_app_name.setText(app_name);
            Drawable icon = getPackageManager().getApplicationIcon(package_info.applicationInfo);
            img_icon.setImageDrawable(icon);
            txt_app_version.setText("Version:" + package_info.versionName);

            // Fills array_PermissionClass; the string it returns is not read.
            getPermissionsByPackageName(app_name, package_name);

            if (array_PermissionClass != null) {
                // An empty list shows the empty-state text instead of an adapter, for example when
                // transformText gives a label to none of the app's requested permissions.
                if (array_PermissionClass.size() > 0) {
                    PermissionList_recycle_adapter = new RiskPermissionListRecyclerAdapter(this, array_PermissionClass);
                    permission_recycler_view.setAdapter(PermissionList_recycle_adapter);
                    PermissionList_recycle_adapter.notifyDataSetChanged();
                } else {
                    noText.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected String getPermissionsByPackageName(String app_name, String pkgName) {

        // Cleared first so that a repeated call starts with no rows. values is not cleared here,
        // so labels from an earlier call still block re-adding.
        array_PermissionClass.clear();

        final StringBuilder appInfo = new StringBuilder();
        try {
            // GET_PERMISSIONS is what fills requestedPermissions. When the package requests no
            // permissions that array is null, the loop throws, and the outer catch leaves the list
            // empty.
            final PackageInfo info = getPackageManager().getPackageInfo(pkgName,
                    PackageManager.GET_PERMISSIONS);

            // Iterate over each permissions
            for (int i = 0; i < info.requestedPermissions.length; i++) {

                String permissionName = info.requestedPermissions[i];
                List<String> transformText = Permission.transformText(AppApkInfoActivity.this, permissionName);
                // Permissions that transformText gives no label are not shown, and only the first
                // label is used.
                if (transformText.size() != 0) {
                    try {
                        // pm is non-null here: getting this far needs package_info, and onCreate
                        // sets pm in the same branch.
                        final int p = pm.checkPermission(permissionName, info.packageName);
                        if (p == PackageManager.PERMISSION_GRANTED) {
                            // getPermissionInfo throws for a permission the device does not
                            // define. Only that permission is then left out.
                            if (isDangerous(permissionName, pm)) {
                                Add_Value(app_name, transformText.get(0), package_name, true, true);
                            } else {
                                Add_Value(app_name, transformText.get(0), package_name, false, true);
                            }
                        } else {
                            // The two flags passed to Add_Value are dangerous then granted, so a
                            // dangerous permission that was not granted gives true, false.
                            if (isDangerous(permissionName, pm)) {
                                Add_Value(app_name, transformText.get(0), package_name, true, false);
                            } else {
                                Add_Value(app_name, transformText.get(0), package_name, false, false);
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
    private void Add_Value(String app_name, String permission, String package_name, boolean isDangerous, boolean isGranted) {
        PermissionListClass plClass = new PermissionListClass();
        plClass.Permission_App_Name = app_name;
        plClass.Permission_Name = permission;
        plClass.Permission_PkgName = package_name;
        plClass.Permission_isDangerous = isDangerous;
        plClass.Permission_isGRANTED = isGranted;
        // Rows are deduplicated by label. When two requested permissions map to the same label,
        // the row keeps the first one's dangerous and granted flags.
        if (values.contains(permission)==false
        ){
            values.add(permission);
            array_PermissionClass.add(plClass);
        }
    }


    /**
     * Matches the base level of protectionLevel: PROTECTION_DANGEROUS counts whatever flag bits it
     * carries. Throws NameNotFoundException for an undefined permission.
     */
    private boolean isDangerous(String pname, PackageManager pm)
            throws PackageManager.NameNotFoundException {
        PermissionInfo pInfo = pm.getPermissionInfo(pname,
                PackageManager.GET_META_DATA);
        if ((pInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
            return true;
        }
        return false;
    }

    /**
     * Needs a live instance, because startActivity is called on mActivity, which onCreate sets and
     * onDestroy clears. The package URI chooses which app's settings page opens.
     */
    public static void launchApplicationSpecificSettingsActivity(String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        mActivity.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
    }

    private void LoadBannerAd() {
        RelativeLayout adContainer = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this, adContainer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears only while this is still the newest instance, so destroying an older one does not
        // drop the reference a newer one set.
        if (mActivity == this) {
            mContext = null;
            mActivity = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed has already begun finishing. BackScreen adds the open-ad flag and
        // turns off the exit animation.
        BackScreen();
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
