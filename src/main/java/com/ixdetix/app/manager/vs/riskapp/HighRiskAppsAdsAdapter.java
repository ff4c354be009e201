/*
 * Binds a list of installed-app entries into rows showing each app's icon, name, package, version,
 * install time and last-update time. Every position uses the same row type, so each item must be a
 * RiskAllAppsClass or the cast in onBindViewHolder fails. Tapping a row stores that app's
 * PackageInfo in AppHelper.selected_package_info and then starts AppApkInfoActivity, which reads
 * it in onCreate.
 */
package com.ixdetix.app.manager.vs.riskapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.app.manager.vs.AppHelper;
import com.ixdetix.app.manager.vs.R;
import com.ixdetix.app.manager.vs.classes.RiskAllAppsClass;

import java.util.List;

public class HighRiskAppsAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private final Context mContext;
    /**
     * Held by reference as given. It is typed Object, but every bind casts its items to
     * RiskAllAppsClass.
     */
    private final List<Object> mRecyclerViewItems;

    public HighRiskAppsAdsAdapter(Context context, List<Object> recyclerViewItems) {
        mContext = context;
        this.mRecyclerViewItems = recyclerViewItems;
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every view type falls through to the same layout, and getItemViewType only returns 0.
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
            default:
                View menuItemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.app_row_risk, viewGroup, false);
                return new MenuItemViewHolder(menuItemLayoutView);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
            default:
                MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) viewHolder;
                final RiskAllAppsClass menu_item_data = (RiskAllAppsClass) mRecyclerViewItems.get(position);
                // trim is called on the name, package and both times, so a null in any of them
                // throws here; the version is used without trimming.
                String app_name = menu_item_data.app_name.trim();
                String app_package = menu_item_data.app_package.trim();
                String app_version = menu_item_data.app_version;
                String install_time = menu_item_data.install_time.trim();
                String last_update_time = menu_item_data.last_update_time.trim();
                Drawable icon_drawable = menu_item_data.icon_drawable;

                menuItemHolder.img_icon.setImageDrawable(icon_drawable);

                menuItemHolder.txt_appName.setText(app_name);
                menuItemHolder.txt_appPackage.setText(app_package);
                menuItemHolder.txt_installTime.setText(install_time);
                menuItemHolder.txt_lastUpdateTime.setText(last_update_time);
                menuItemHolder.txt_appVersion.setText(app_version);

                // A new listener is set on each bind and captures this position's item, so a
                // recycled row opens the app it now shows.
                menuItemHolder.rel_main_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Must be set before the activity starts, because AppApkInfoActivity reads
                        // this static field in onCreate.
                        AppHelper.selected_package_info = menu_item_data.packageInfo;
                        ApkInfoScreen();
                    }
                });
                break;
        }
    }

    private void ApkInfoScreen() {
        // mContext has to be able to start an activity without FLAG_ACTIVITY_NEW_TASK, as an
        // Activity context can; HighRiskyAppActivity passes itself.
        Intent intent = new Intent(mContext, AppApkInfoActivity.class);
        mContext.startActivity(intent);
    }


    /**
     * Looks up the row's views once, so binding only has to set their content.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rel_main_layout;
        ImageView img_icon;
        TextView txt_appName, txt_appPackage, txt_appVersion, txt_installTime, txt_lastUpdateTime;

        MenuItemViewHolder(View view) {
            super(view);
            rel_main_layout = view.findViewById(R.id.app_row_main_layout);
            img_icon = view.findViewById(R.id.icon_iv);
            txt_appName = view.findViewById(R.id.appname);
            txt_appPackage = view.findViewById(R.id.package_tv);
            txt_appVersion = view.findViewById(R.id.version_tv);
            txt_installTime = view.findViewById(R.id.install_tv);
            txt_lastUpdateTime = view.findViewById(R.id.lastmodify);

        }
    }


    @Override
    public int getItemViewType(int position) {
        return MENU_ITEM_VIEW_TYPE;
    }


}
