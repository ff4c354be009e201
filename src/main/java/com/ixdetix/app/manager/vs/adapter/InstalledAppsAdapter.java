/*
 * Shows installed-app records as RecyclerView rows and opens an app info screen for the row the
 * user taps. Each row comes from one layout, and its holder finds the views once. onBindViewHolder
 * fills those views from the AllAppsClass at that position. A tap stores the row's PackageInfo in
 * the static AppHelper.selected_package_info and then starts InstalledApkInfoActivity. The intent
 * carries no extras, so the chosen app is handed on only through that shared field. updatenull and
 * filter both replace the held list and redraw every row.
 */
package com.ixdetix.app.manager.vs.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.app.manager.vs.AppHelper;
import com.ixdetix.app.manager.vs.R;
import com.ixdetix.app.manager.vs.activity.InstalledApkInfoActivity;
import com.ixdetix.app.manager.vs.classes.AllAppsClass;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The rows are drawn from this list. The caller's list object is held as given, and filter
     * swaps in a new, narrower list.
     */
    private List<AllAppsClass> mRecyclerViewItems;
    Context mContext;

    public InstalledAppsAdapter(Context context, List<AllAppsClass> recyclerViewItems) {
        this.mContext = context;
        this.mRecyclerViewItems = recyclerViewItems;
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The base adapter returns 0 for every position, so all rows share one view type and one
        // holder class.
        return super.getItemViewType(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.app_row_ads, parent, false);
            return new MenuItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
        // Captured as final so the click listener created below uses the record bound here.
        final AllAppsClass menu_item_data = mRecyclerViewItems.get(position);

        // Every text field is trimmed before display, so a null field throws here instead of
        // showing empty text.
        final String appName = menu_item_data.app_name.trim();
        String appPackage = menu_item_data.app_package.trim();
        String appVersion = menu_item_data.app_version.trim();
        String installTime = menu_item_data.install_time.trim();
        String lastUpdateTime = menu_item_data.last_update_time.trim();
        Drawable icon_drawable = menu_item_data.icon_drawable;

        menuItemHolder.img_icon.setImageDrawable(icon_drawable);
        menuItemHolder.txt_appName.setText(appName);
        menuItemHolder.txt_appPackage.setText(appPackage);
        menuItemHolder.txt_appVersion.setText(appVersion);
        menuItemHolder.txt_installTime.setText(installTime);
        menuItemHolder.txt_lastUpdateTime.setText(lastUpdateTime);

        /* on row click: open the app info screen */
        menuItemHolder.rel_main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Overwritten on each tap, so the field always holds the package of the last row
                // tapped when the screen starts.
                AppHelper.selected_package_info=menu_item_data.packageInfo;
                ApkInfoScreen();
            }
        });
    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_main_layout;
        ImageView img_icon;
        TextView txt_appName;
        TextView txt_appPackage;
        TextView txt_appVersion;
        TextView txt_installTime;
        TextView txt_lastUpdateTime;

        MenuItemViewHolder(View view) {
            super(view);
            rel_main_layout=(RelativeLayout) itemView.findViewById(R.id.menu_item_card_view);
            img_icon = (ImageView) itemView.findViewById(R.id.icon_iv);
            txt_appName = (TextView) itemView.findViewById(R.id.appname);
            txt_appPackage = (TextView) itemView.findViewById(R.id.package_tv);
            txt_appVersion = (TextView) itemView.findViewById(R.id.version_tv);
            txt_installTime = (TextView) itemView.findViewById(R.id.install_tv);
            txt_lastUpdateTime = (TextView) itemView.findViewById(R.id.lastmodify);
        }
    }


    private void ApkInfoScreen() {
        Intent intent = new Intent(mContext, InstalledApkInfoActivity.class);
        mContext.startActivity(intent);
    }


    /* update all the data */
    public void updatenull(List<AllAppsClass> myList) {
        // Replaces the held list with the caller's list and redraws all rows. Passing the full
        // list here is how rows removed by filter come back.
        this.mRecyclerViewItems = myList;
        this.notifyDataSetChanged();
    }



    /* filter the list by app name */
    public void filter(String text) {
        // Matching is a case-insensitive substring test on app_name. For example, "cam" keeps
        // "Camera" and "WebCam", and an empty text keeps every row. The search runs over the list
        // currently held, so a second call narrows the result of the first one.
        List<AllAppsClass> temp = new ArrayList();
        for (int i=0;i<mRecyclerViewItems.size();i++)
        {
            if (mRecyclerViewItems.get(i).app_name.toLowerCase().contains(text.toLowerCase()))
            {
                temp.add(mRecyclerViewItems.get(i));
            }
        }

        updateList(temp);
    }

    private void updateList(List<AllAppsClass> list) {
        // show the filtered list
        this.mRecyclerViewItems = list;
        // notifyDataSetChanged redraws every visible row, because no finer change information is
        // tracked.
        notifyDataSetChanged();
    }



}
