/*
 * Shows the user-installed (non-system) apps in a searchable list. onCreateView snapshots the
 * installed packages with their permissions, wires the views and starts GetInstalledAppsDataTask;
 * its background pass turns each non-system package into an AllAppsClass record in array_all_apps,
 * keeps that list sorted by label and posts message 0 to data_handler, which builds the
 * InstalledAppsAdapter on the fragment's own thread. The search field filters that adapter as the
 * text changes, and the scan card clears the search, restores the full list and hides the
 * keyboard. array_all_apps is the one list shared by the task, the handler and both listeners.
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

public class InstallAppsFragment extends Fragment {
    Context mContext;
    InstalledAppsAdapter install_apps_adapter_ads;
    GetInstalledAppsDataTask get_apps_data_task;
    PackageManager packageManager;
    /**
     * Snapshot taken in onCreateView before the task starts; the background pass only iterates it
     * and never fetches again.
     */
    List<PackageInfo> packageList;
    /**
     * Non-system packages in scan order; unlike array_all_apps it is not sorted, so the same index
     * in both lists can name different apps.
     */
    List<PackageInfo> array_package_info = new ArrayList<>();
    AllAppsClass all_apps_data;
    /**
     * Sorted records handed to the adapter on load and passed again to updatenull to bring back
     * the unfiltered list.
     */
    ArrayList<AllAppsClass> array_all_apps = new ArrayList<>();
    AVLoadingIndicatorView av_loading_view;
    EditText search_edit;
    Animation objAnimation;
    CardView scan_apps_card;
    ImageView _img_scan;
    RecyclerView mRecyclerView;
    List<PackageInfo> installedapps = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_apps, container, false);
        av_loading_view = view.findViewById(R.id.apps_av_loading);
        av_loading_view.setVisibility(View.GONE);
        objAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.button_push);
        this.packageManager = getContext().getPackageManager();
        // GET_PERMISSIONS asks PackageManager to fill each PackageInfo's requested permissions,
        // which then travel with the record in its packageInfo field.
        this.packageList = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        search_edit = view.findViewById(R.id.search_edit);
        scan_apps_card = view.findViewById(R.id.scan_apps_card);
        _img_scan = view.findViewById(R.id._img_scan);
        _img_scan.setBackgroundResource(R.drawable.scan_img);
        mRecyclerView = view.findViewById(R.id.apps_recyclerview);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Each new view starts a fresh scan; the task clears the shared lists before refilling
        // them.
        get_apps_data_task = new GetInstalledAppsDataTask();
        get_apps_data_task.execute();
        view.findViewById(R.id.scan_apps_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter exists only after a load found at least one app, so the reset is
                // skipped before then.
                if (install_apps_adapter_ads != null) {
                    install_apps_adapter_ads.updatenull(array_all_apps);
                }
                // setText("") fires onTextChanged, which shows the close icon and restores the
                // full list; the next line then puts the scan icon back, so these two steps must
                // stay in this order.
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
                    // Any text change, including a clear, swaps the card icon to close before the
                    // search runs.
                    _img_scan.setBackgroundResource(R.drawable.ic_baseline_close_24);
                    String searchString = search_edit.getText().toString();
                    // Non-empty text such as "ca" goes to the adapter's filter; an empty field
                    // restores array_all_apps. Before the first load the adapter is null, so the
                    // call throws and the catch below only prints it.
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

    public class GetInstalledAppsDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                array_package_info.clear();
                array_all_apps.clear();
                installedapps.clear();
                for (PackageInfo packageInfo : packageList) {
                    try {
                        // isSystemPackage reads applicationInfo.flags, so a package with no
                        // applicationInfo throws here and the inner catch leaves it out.
                        if (!isSystemPackage(packageInfo)) {
                            String app_name = packageInfo.applicationInfo != null ? packageManager.getApplicationLabel(packageInfo.applicationInfo).toString().trim() : "";
                            String app_package = packageInfo.packageName != null ? packageInfo.packageName.trim() : "";
                            String app_version = packageInfo.versionName != null ? packageInfo.versionName.trim() : "";
                            Drawable icon_drawable = packageInfo.applicationInfo != null ?
                                    packageManager.getApplicationIcon(packageInfo.applicationInfo) : getResources().getDrawable(R.mipmap.ic_launcher);
                            // firstInstallTime and lastUpdateTime are epoch milliseconds;
                            // AppHelper.setDateFormat turns them into the display strings.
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
                            array_package_info.add(packageInfo);
                            // Re-sorting after every add keeps array_all_apps ordered by label.
                            // String.compareTo compares UTF-16 code units, so it is
                            // case-sensitive: "Zoom" sorts before "alarm" because 'Z' (90) is
                            // below 'a' (97).
                            Collections.sort(array_all_apps, new Comparator<AllAppsClass>() {
                                @Override
                                public int compare(AllAppsClass s1, AllAppsClass s2) {
                                    return s1.getApp_name().compareTo(s2.getApp_name());
                                }
                            });
                        }
                    } catch (Exception e) {
                        // One entry that cannot be read is left out; the scan goes on.
                        e.printStackTrace();
                    }
                }
                // The adapter is built in the handler, not here.
                data_handler.sendMessage(data_handler.obtainMessage(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread once doInBackground returns, and hides the indicator whether
            // or not any app was found.
            dismissProgressBar();
        }
    }

    /**
     * Bound to the looper of the thread that creates the fragment, so message 0 sent from the
     * background thread makes the adapter and view calls run on that thread.
     */
    private final Handler data_handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // With no non-system apps the adapter is never created, the list stays
                        // empty and install_apps_adapter_ads stays null.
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
     * Tests the FLAG_SYSTEM bit of the application flags; any package whose flags include that bit
     * counts as a system app, whatever other bits are set.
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
