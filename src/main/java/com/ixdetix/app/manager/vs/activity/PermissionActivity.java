/*
 * Shows one app's label, icon and version, and lists the permissions it requests, each marked as
 * dangerous or not and granted or not. onCreate takes the PackageInfo stored in
 * AppHelper.selected_package_info_permission. setValues then fills the header and calls
 * getPermissionsByPackageName, which maps each permission through Permission.transformText and
 * passes it to Add_Value. Add_Value keeps one entry per mapped name in array_PermisionClass, and
 * that list backs the RecyclerView adapter. The static mActivity lets
 * launchApplicationSpecificSettingsActivity open the system app-details screen without being given
 * a Context, and a banner ad is requested on every resume.
 */
package com.ixdetix.app.manager.vs.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.ixdetix.app.manager.vs.adapter.PermissionListRecyclerAdapter;
import com.ixdetix.app.manager.vs.appads.AdNetworkClass;
import com.ixdetix.app.manager.vs.classes.PermissionListClass;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends AppCompatActivity {

    PermissionListRecyclerAdapter PermissionList_recycle_adapter;
    RecyclerView permission_recycler_view;
    static Activity mActivity;
    ImageView img_back,img_icon;
    TextView txt_app_name,txt_app_version,notext;
    PackageManager pm;
    String package_name;
    PackageInfo package_info;
    /**
     * Backs the adapter; getPermissionsByPackageName clears it and only Add_Value adds to it.
     */
    ArrayList<PermissionListClass> array_PermisionClass = new ArrayList<PermissionListClass>();
    /**
     * Mapped names already added to array_PermisionClass; it only grows, and since setValues runs
     * only from onCreate it is filled once per instance.
     */
    ArrayList<String> values = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, which is why the title removal and
        // fullscreen flags are applied before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_permission);

        // With no selected package, package_info, package_name and pm stay null; setValues then
        // throws on its first line and its catch leaves the header and list empty with notext
        // still hidden.
        if(AppHelper.selected_package_info_permission!=null){
            package_info = AppHelper.selected_package_info_permission;
            package_name = package_info.packageName;
            pm = getPackageManager();
        }

        // Stored statically so the static launchApplicationSpecificSettingsActivity can start an
        // activity. It refers to the most recently created instance until that one is destroyed.
        mActivity = PermissionActivity.this;
        notext = (TextView)findViewById(R.id.notext);
        notext.setVisibility(View.GONE);
        img_back = (ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        img_icon = (ImageView)findViewById(R.id.icon_iv);
        txt_app_name=(TextView)findViewById(R.id.appname_tv);
        txt_app_version=(TextView)findViewById(R.id.version_tv);
        permission_recycler_view = (RecyclerView) findViewById(R.id.permision_recycler_view);
        // setHasFixedSize tells the RecyclerView that changes to the adapter's content do not
        // change its own size, so it can skip a full layout pass.
        permission_recycler_view.setHasFixedSize(true);

        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        permission_recycler_view.setLayoutManager(manager);

        setValues();
    }

    private void setValues() {
        try {
            String appname=getPackageManager().getApplicationLabel(package_info.applicationInfo).toString();
            txt_app_name.setText(appname);

            Drawable icon_drwable=getPackageManager().getApplicationIcon(package_info.applicationInfo);
            img_icon.setImageDrawable(icon_drwable);
            txt_app_version.setText("Version:"+package_info.versionName);

            // Fills array_PermisionClass, which the size check below reads, so it must run before
            // the adapter is chosen.
            getPermissionsByPackageName(appname,package_name);

            if (array_PermisionClass != null) {
                // An empty list, such as for a package that requests no named permissions, shows
                // notext instead of setting an adapter.
                if(array_PermisionClass.size() > 0){
                    PermissionList_recycle_adapter = new PermissionListRecyclerAdapter(this, array_PermisionClass);
                    permission_recycler_view.setAdapter(PermissionList_recycle_adapter);
                    PermissionList_recycle_adapter.notifyDataSetChanged();
                }else{
                    notext.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds array_PermisionClass from the package's requested permissions. Only permissions
     * with at least one name from Permission.transformText are added, using the first name. If the
     * package requests nothing, requestedPermissions is null and the catch leaves the list empty.
     * A permission the system does not define is skipped. It always returns an empty string.
     */
    protected String getPermissionsByPackageName(String appname, String packageName) {
        // Cleared first so that a repeat call replaces the previous result instead of appending to
        // it.
        array_PermisionClass.clear();
        StringBuilder sb = new StringBuilder();
        try {
            // GET_PERMISSIONS is needed for requestedPermissions to be filled in.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            for (int i = 0; i < packageInfo.requestedPermissions.length; ++i) {
                String permission = packageInfo.requestedPermissions[i];
                List<String> listname = Permission.transformText(this, permission);
                // A permission with no mapped name is dropped before any PackageManager check.
                if (listname.size() != 0) {
                    try {
                        // This uses the pm field set in onCreate, not the getPackageManager()
                        // result used above.
                        int per=pm.checkPermission(permission,packageInfo.packageName);
                        if(per == PackageManager.PERMISSION_GRANTED){
                            // The four branches only choose the two flags: a granted dangerous
                            // permission becomes Add_Value(..., true, true), and a non-granted
                            // normal one becomes Add_Value(..., false, false).
                            if(isDangerous(permission,pm)){
                                Add_Value(appname,listname.get(0),package_name,true,true);
                            }else{
                                Add_Value(appname,listname.get(0),package_name,false,true);
                            }
                        }else{
                            if(isDangerous(permission,pm)){
                                Add_Value(appname,listname.get(0),package_name,true,false);
                            }else{
                                Add_Value(appname,listname.get(0),package_name,false,false);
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

    private void Add_Value(String app_name,String value,String package_name,boolean isdangerous,boolean isgranted){
        PermissionListClass permissionclass = new PermissionListClass();
        permissionclass.Permission_App_Name = app_name;
        permissionclass.Permission_Name = value;
        permissionclass.Permission_PkgName = package_name;
        permissionclass.Permission_isDangerous = isdangerous;
        permissionclass.Permission_isGRANTED = isgranted;

        // Only one entry per permission group name
        if(!values.contains(value)){
            values.add(value);
            array_PermisionClass.add(permissionclass);
        }
    }

    /**
     * Returns true when the base level of protectionLevel is PROTECTION_DANGEROUS, whatever flag
     * bits it carries. It throws NameNotFoundException for a permission the system does not
     * define, which skips that permission in the caller's loop.
     */
    private boolean isDangerous(String permission, PackageManager pm) throws PackageManager.NameNotFoundException {
        PermissionInfo perm = pm.getPermissionInfo(permission, PackageManager.GET_META_DATA);
        // PROTECTION_MASK_BASE is 0xf and PROTECTION_DANGEROUS is 1. A level of 0x11 (dangerous
        // plus a flag bit) masks to 1 and counts as dangerous, while 0x2 (signature) masks to 2
        // and does not.
        return (perm.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
    }

    /**
     * Opens the system app-details settings page for packageName, addressed by a "package:" URI.
     * It needs a live instance, because mActivity is null before the first onCreate and after that
     * instance's onDestroy.
     */
    public static void launchApplicationSpecificSettingsActivity(String packageName){
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NO_HISTORY keeps the settings screen out of the back stack once the user leaves it, and
        // EXCLUDE_FROM_RECENTS keeps it out of the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        mActivity.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the banner is requested again each time the screen comes back
        // to the foreground.
        AdMobConsent();
    }

    private void AdMobConsent(){

        LoadBannerAd();
    }

    private void LoadBannerAd() {
        RelativeLayout ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(PermissionActivity.this, ad_layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points here, so destroying an older instance does not wipe the
        // reference held for a newer one.
        if (mActivity == this) {
            mActivity = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // BackScreen then sets EUGeneralHelper.is_show_open_ad and finishes this instance.
        BackScreen();
    }

    private void BackScreen(){
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        // Zero resource ids turn off the exit animation for this finish.
        overridePendingTransition(0, 0);
    }
}
