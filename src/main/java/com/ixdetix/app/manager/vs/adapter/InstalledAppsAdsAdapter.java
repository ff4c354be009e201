/*
 * Shows installed-app records in RecyclerView rows like the plain app list, but a tap leads to a
 * permissions screen. Rows come from one layout, and a holder caches their views. onBindViewHolder
 * copies the record at each position into those views and attaches a click listener. On tap, the
 * listener shows a short toast with the package info and stores that PackageInfo in the static
 * AppHelper.selected_package_info_permission. It then starts PermissionActivity with an intent
 * that carries no extras. updatenull and filter swap the held list and redraw everything.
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
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.app.manager.vs.AppHelper;
import com.ixdetix.app.manager.vs.R;
import com.ixdetix.app.manager.vs.activity.PermissionActivity;
import com.ixdetix.app.manager.vs.classes.AllAppsClass;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppsAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AllAppsClass> mRecyclerViewItems_permission;
    private final Context mContext;

    /**
     * getItemViewType only ever returns this value, so every row uses the same type.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    /**
     * Reassigned on every bind, so it holds whichever record was bound last. The click listener
     * therefore reads the tapped record from the list by position.
     */
    AllAppsClass permission_menu_item_data;
    private static final int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 1;


    public InstalledAppsAdsAdapter(Context context, List<AllAppsClass> recyclerViewItems) {
        this.mContext = context;
        this.mRecyclerViewItems_permission = recyclerViewItems;
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems_permission.size();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so every row inflates the same layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_row_ads, parent, false);
        return new MenuItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
        permission_menu_item_data = mRecyclerViewItems_permission.get(position);

        final String appName = permission_menu_item_data.app_name.trim();
        final String appPackage = permission_menu_item_data.app_package.trim();
        // The version is shown as stored, without the trim the other fields get.
        final String app_version = permission_menu_item_data.app_version;
        final String installTime = permission_menu_item_data.install_time.trim();
        final String lastUpdateTime = permission_menu_item_data.last_update_time.trim();
        Drawable icon_drawable = permission_menu_item_data.icon_drawable;

        menuItemHolder.img_icon.setImageDrawable(icon_drawable);
        menuItemHolder.txt_appName.setText(appName);
        menuItemHolder.txt_appPackage.setText(appPackage);
        menuItemHolder.txt_installTime.setText(installTime);
        menuItemHolder.txt_lastUpdateTime.setText(lastUpdateTime);
        menuItemHolder.txt_appVersion.setText(app_version);
        /* on layout click function */
        menuItemHolder.rel_main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // position is the value captured when this row was bound. The toast shows "Pos "
                // followed by the PackageInfo's string form.
                Toast.makeText(mContext,"Pos " + mRecyclerViewItems_permission.get(position).packageInfo,Toast.LENGTH_SHORT).show();
                // The tapped row's package is passed on only through this static field, which is
                // set before the screen starts.
                AppHelper.selected_package_info_permission=mRecyclerViewItems_permission.get(position).packageInfo;
                PermissionsScreen();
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

    private void PermissionsScreen() {
        Intent intent = new Intent(mContext, PermissionActivity.class);
        mContext.startActivity(intent);
    }


    /* update all the data */
    public void updatenull(List<AllAppsClass> myList) {
        // Takes the caller's list as it is and redraws all rows. This restores any rows that
        // filter removed.
        this.mRecyclerViewItems_permission = myList;
        this.notifyDataSetChanged();
    }



    /* filter the list by app name */
    public void filter(String text) {
        // Keeps rows whose app_name contains the text, ignoring case. For example, "mail" keeps
        // "Email" and "MailBox", and an empty text keeps all rows. Because the loop runs over the
        // currently held list, repeated calls keep narrowing the rows.
        List<AllAppsClass> temp = new ArrayList();
        for (int i=0;i<mRecyclerViewItems_permission.size();i++)
        {
            if (mRecyclerViewItems_permission.get(i).app_name.toLowerCase().contains(text.toLowerCase()))
            {
                temp.add(mRecyclerViewItems_permission.get(i));
            }
        }

        updateList(temp);
    }

    private void updateList(List<AllAppsClass> list) {
        // show the filtered list
        this.mRecyclerViewItems_permission = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return MENU_ITEM_VIEW_TYPE;
    }



}
