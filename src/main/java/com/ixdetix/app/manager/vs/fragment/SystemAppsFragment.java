/*
 * Lists the apps flagged as system packages in a searchable RecyclerView. onCreateView takes one
 * snapshot of the installed packages, wires the views and runs GetSystemAppsDataTask, whose
 * background pass keeps only packages with FLAG_SYSTEM set, stores each as an AllAppsClass record
 * in array_all_apps sorted by label, and posts message 0 to data_handler to attach an
 * InstalledAppsAdapter on the fragment's thread. Typing in the search field filters that adapter;
 * tapping the scan card empties the field, brings the full list back and dismisses the keyboard.
 * All of these work on the same array_all_apps instance.
 */
package com.ixdetix.app.manager.vs.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.app.manager.vs.AppHelper;
import com.ixdetix.app.manager.vs.R;
import com.ixdetix.app.manager.vs.adapter.InstalledAppsAdapter;
import com.ixdetix.app.manager.vs.classes.AllAppsClass;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SystemAppsFragment extends Fragment {

    Context mContext;
    InstalledAppsAdapter install_apps_adapter_ads;
    GetSystemAppsDataTask get_apps_data_task;
    PackageManager packageManager;
    /**
     * Read once in onCreateView; the task walks this snapshot, so packages installed later appear
     * only after the view is created again.
     */
    List<PackageInfo> packageList;
    /**
     * System packages in scan order, appended after each re-sort, so it does not line up index for
     * index with array_all_apps.
     */
    List<PackageInfo> array_package_info = new ArrayList<>();
    AllAppsClass all_apps_data;
    /**
     * The sorted list given to the adapter, and the one updatenull receives to undo a filter.
     */
    ArrayList<AllAppsClass> array_all_apps = new ArrayList<>();
    AVLoadingIndicatorView av_loading_view;
    EditText search_edit;
    Animation objAnimation;
    CardView scan_apps_card;
    ImageView _img_scan;
    RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system_apps, container, false);
        av_loading_view = view.findViewById(R.id.apps_av_loading);
        av_loading_view.setVisibility(View.GONE);
        this.packageManager = getContext().getPackageManager();
        this.packageList = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        search_edit = view.findViewById(R.id.search_edit);
        scan_apps_card = view.findViewById(R.id.scan_apps_card);
        _img_scan = view.findViewById(R.id.img_scan);
        _img_scan.setBackgroundResource(R.drawable.scan_img);
        objAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.button_push);
        mRecyclerView = view.findViewById(R.id.apps_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        get_apps_data_task = new GetSystemAppsDataTask();
        get_apps_data_task.execute();
        view.findViewById(R.id.scan_apps_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first successful load there is no adapter, so the list reset is
                // skipped.
                if (install_apps_adapter_ads != null) {
                    install_apps_adapter_ads.updatenull(array_all_apps);
                }
                // Clearing the text triggers onTextChanged, which sets the close icon and resets
                // the list; restoring the scan icon has to come after it.
                search_edit.setText("");
                _img_scan.setBackgroundResource(R.drawable.scan_img);
                search_edit.clearFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
            }
        });
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    _img_scan.setBackgroundResource(R.drawable.ic_baseline_close_24);
                    String searchString = search_edit.getText().toString();
                    // A query like "set" is filtered by the adapter; an empty one shows all of
                    // array_all_apps again. If the adapter is still null the call throws and is
                    // only printed.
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
            public void afterTextChanged(Editable editable) {

            }
        });
        return view;
    }

    public class GetSystemAppsDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                array_package_info.clear();
                // Emptied first so a rerun does not stack a second copy of every app.
                array_all_apps.clear();
                for (PackageInfo packageInfo : packageList) {
                    try {
                        // A package without applicationInfo makes isSystemPackage throw, and the
                        // inner catch drops it.
                        if (isSystemPackage(packageInfo)) {
                            // The label is trimmed when it is stored below, so both app lists hold
                            // trimmed labels.
                            String app_name = packageInfo.applicationInfo != null ? packageManager.getApplicationLabel(packageInfo.applicationInfo).toString() : "";
                            String app_package = packageInfo.packageName != null ? packageInfo.packageName : "";
                            String app_version = packageInfo.versionName != null ? packageInfo.versionName : "";
                            Drawable icon_drawable = packageInfo.applicationInfo != null ?
                                    packageManager.getApplicationIcon(packageInfo.applicationInfo) : getResources().getDrawable(R.mipmap.ic_launcher);
                            // Converts the epoch-millisecond install and update times through
                            // AppHelper.setDateFormat.
                            String install_time = AppHelper.setDateFormat(packageInfo.firstInstallTime);
                            String last_update_time = AppHelper.setDateFormat(packageInfo.lastUpdateTime);
                            all_apps_data = new AllAppsClass();
                            all_apps_data.app_name = app_name.trim();
                            all_apps_data.app_package = app_package.trim();
                            all_apps_data.app_version = app_version.trim();
                            all_apps_data.install_time = install_time.trim();
                            all_apps_data.last_update_time = last_update_time.trim();
                            all_apps_data.icon_drawable = icon_drawable;
                            all_apps_data.packageInfo = packageInfo;
                            array_all_apps.add(all_apps_data);
                            // Sorting on each insert leaves the list ordered by label at all
                            // times; the comparison is case-sensitive, so "Zebra" ('Z' = 90) comes
                            // before "android" ('a' = 97).
                            Collections.sort(array_all_apps, new Comparator<AllAppsClass>() {
                                @Override
                                public int compare(AllAppsClass s1, AllAppsClass s2) {
                                    return s1.getApp_name().compareTo(s2.getApp_name());
                                }
                            });
                            array_package_info.add(packageInfo);
                        }
                    } catch (Exception e) {
                        // One entry that cannot be read is left out; the scan goes on.
                        e.printStackTrace();
                    }
                }
                data_handler.sendMessage(data_handler.obtainMessage(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Hides the indicator on the main thread after the background pass, even if no system
            // app was read.
            dismissProgressBar();
        }
    }

    /**
     * Created with the looper of the thread that builds the fragment; the background pass posts
     * message 0 here so the adapter is attached on that thread.
     */
    private final Handler data_handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // An empty result leaves the RecyclerView without an adapter and
                        // install_apps_adapter_ads null.
                        if (array_all_apps.size() > 0) {
                            install_apps_adapter_ads = new InstalledAppsAdapter(getContext(), array_all_apps);
                            mRecyclerView.setAdapter(install_apps_adapter_ads);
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
     * True when the FLAG_SYSTEM bit is set in the app's flags, whatever other bits are present.
     */
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public void showProgressBar() {
        av_loading_view.setVisibility(View.VISIBLE);
    }

    public void dismissProgressBar() {
        av_loading_view.setVisibility(View.GONE);
    }
}
