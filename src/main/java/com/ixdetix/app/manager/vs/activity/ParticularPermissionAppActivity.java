/*
 * Lists the non-system apps that hold the permission whose name is in
 * AppHelper.Single_Permission_Name. onCreate sets the header text and icon for that name, prepares
 * the list and starts a background task. The task runs the risk screen's scan, keeps matching
 * entries once per app name, and posts message 0 to a handler on the main thread, which either
 * fills the list or shows the empty text. Ads are loaded on every resume, and back goes through
 * the interstitial manager, whose callbacks close the screen.
 */
package com.ixdetix.app.manager.vs.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.ixdetix.app.manager.vs.adapter.SinglePermissionListRecyclerAdapter;
import com.ixdetix.app.manager.vs.appads.AdNetworkClass;
import com.ixdetix.app.manager.vs.appads.MyInterstitialAdsManager;
import com.ixdetix.app.manager.vs.classes.PermissionListClass;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class ParticularPermissionAppActivity extends AppCompatActivity {

    TextView noText, per_name_txt;
    AVLoadingIndicatorView apps_av_loading;
    RecyclerView all_app_recycler_view;
    SinglePermissionListRecyclerAdapter PermissionList_recycle_adapter;
    /**
     * App names already added during a scan, used to skip duplicates; it is static, so every
     * instance shares it, and each scan clears it first.
     */
    public static ArrayList<String> values = new ArrayList<>();
    RelativeLayout rel_back;
    ImageView per_img;
    Animation push_animation;
    PackageManager packageManager;
    public static Activity particular_permission_app_activity;
    MyInterstitialAdsManager interstitialAdManager;

    GetInstalledAppsDataTask get_apps_data_task;

    /**
     * Entries shown in the list, filled by the background task and handed to the adapter by the
     * handler.
     */
    ArrayList<PermissionListClass> array_All_PermissionClass = new ArrayList<>();

    /**
     * Created on the thread that builds the activity, the main thread, so messages sent from
     * doInBackground are handled where views may be changed.
     */
    private Handler data_handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:

                    try {
                        if (array_All_PermissionClass != null) {
                            // The loader is hidden here only for a non-empty list; for an empty
                            // one the empty text appears and onPostExecute hides the loader.
                            if (array_All_PermissionClass.size() > 0) {

                                apps_av_loading.setVisibility(View.GONE);
                                PermissionList_recycle_adapter = new SinglePermissionListRecyclerAdapter(ParticularPermissionAppActivity.this, array_All_PermissionClass);
                                all_app_recycler_view.setAdapter(PermissionList_recycle_adapter);
                                PermissionList_recycle_adapter.notifyDataSetChanged();

                            } else {
                                noText.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Hides the loading indicator.
                case 99:
                    dismissProgressBar();
                    break;

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_particular_permission_app);

        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        noText = findViewById(R.id.notext);
        apps_av_loading = findViewById(R.id.apps_av_loading);
        // Visible from the start, before the task's onPreExecute shows it again.
        apps_av_loading.setVisibility(View.VISIBLE);

        rel_back = findViewById(R.id.rel_back);
        rel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                onBackPressed();
            }
        });

        packageManager = getPackageManager();

        particular_permission_app_activity = ParticularPermissionAppActivity.this;

        // Must run before the task starts, since the handler sets the adapter on the recycler view
        // found there.
        findViewsById();
        get_apps_data_task = new GetInstalledAppsDataTask();
        get_apps_data_task.execute();
    }

    private void findViewsById() {
        try {
            per_img = findViewById(R.id.per_img);
            per_name_txt = findViewById(R.id.per_name_txt);
            per_name_txt.setText(AppHelper.Single_Permission_Name);

            // Matched case-insensitively against five string resources; a name matching none of
            // them keeps the icon the layout gives it.
            if(AppHelper.Single_Permission_Name.equalsIgnoreCase(getResources().getString(R.string.permission_name_calendar))) {
                per_img.setBackgroundResource(R.drawable.calendar);
            }

            if(AppHelper.Single_Permission_Name.equalsIgnoreCase(getResources().getString(R.string.permission_name_camera))) {
                per_img.setBackgroundResource(R.drawable.camera);
            }

            if(AppHelper.Single_Permission_Name.equalsIgnoreCase(getResources().getString(R.string.permission_name_contacts))) {
                per_img.setBackgroundResource(R.drawable.contact);
            }

            if(AppHelper.Single_Permission_Name.equalsIgnoreCase(getResources().getString(R.string.permission_name_location))) {
                per_img.setBackgroundResource(R.drawable.location);
            }

            if(AppHelper.Single_Permission_Name.equalsIgnoreCase(getResources().getString(R.string.permission_name_storage))) {
                per_img.setBackgroundResource(R.drawable.storage);
            }

            all_app_recycler_view = findViewById(R.id.allapp_recycler_view);
            // Declares that the list view's own size doesn't change with the adapter's contents.
            all_app_recycler_view.setHasFixedSize(true);
            LinearLayoutManager all_app_layout_manager = new LinearLayoutManager(getApplicationContext());
            all_app_recycler_view.setLayoutManager(all_app_layout_manager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // shows the progress bar
    public void showProgressBar() {
        apps_av_loading.setVisibility(View.VISIBLE);
    }

    // dismiss the progress bar
    public void dismissProgressBar() {
        apps_av_loading.setVisibility(View.GONE);
    }

    public class GetInstalledAppsDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        public String doInBackground(String... Name) {

            try {
                // Emptied first so names from an earlier scan in any instance don't block entries
                // in this one.
                values.clear();
                // The risk screen's scan fills the shared static list on this background thread.
                RiskActivity.ScanUserApps(ParticularPermissionAppActivity.this);
                // Keeps an entry when its permission name matches, it is not a system app and its
                // app name is new. With the name Camera, entries (camera, AppA, user), (Camera,
                // AppA, user) and (Camera, AppB, system) keep only the first.
                for(int j=0; j<AppHelper.array_PermisionClass.size(); j++ )
                {
                    if(AppHelper.array_PermisionClass.get(j).Permission_Name.equalsIgnoreCase(AppHelper.Single_Permission_Name))
                    {
                        if(!AppHelper.array_PermisionClass.get(j).Permission_System_App)
                        {
                            if (!values.contains(AppHelper.array_PermisionClass.get(j).Permission_App_Name)) {
                                values.add(AppHelper.array_PermisionClass.get(j).Permission_App_Name);
                                PermissionListClass plc = AppHelper.array_PermisionClass.get(j);
                                array_All_PermissionClass.add(plc);
                            }
                        }
                    }
                }

                // The list views are not touched here; the main-thread handler applies the result.
                data_handler.sendMessage(data_handler.obtainMessage(0));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String param) {

            // Runs on the main thread after doInBackground returns, whether or not it found
            // anything.
            dismissProgressBar();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ads are requested again on each resume, and a new interstitial manager replaces the
        // previous one.
        AdMobConsent();
    }

    // =========================
    // AdMob Consent
    // =========================
    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {
        RelativeLayout ad_layout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(ParticularPermissionAppActivity.this, ad_layout);
    }

    private void LoadInterstitialAd() {
        // Both callbacks close the screen; they differ only in the interstitial flag, left false
        // after the success callback and true after the failure callback.
        interstitialAdManager = new MyInterstitialAdsManager(ParticularPermissionAppActivity.this) {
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
        // Cleared only if no newer instance has taken the static reference.
        if (particular_permission_app_activity == this) {
            particular_permission_app_activity = null;
        }
    }

    @Override
    public void onBackPressed() {
        // With a manager, the interstitial is requested and its callbacks close the screen.
        // Without one, BackScreen runs directly and the interstitial flag is set.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(ParticularPermissionAppActivity.this);
            return;
        } else {
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;
        }
        // Reached only without a manager, after BackScreen has already finished; since onResume
        // always assigns one, this path runs only before the first resume.
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    /**
     * Raises the open-ad flag, finishes and turns off the exit transition with 0, 0.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

}
