/*
 * Renders each entry of a shared item list as a row showing an installed app's icon, name,
 * package, version, install time and last update time. The list holds plain Objects, but each
 * bound position is cast to RiskAllAppsClass, and only one view type is reported. Tapping a row
 * stores that app's PackageInfo in the static AppHelper.selected_package_info field and then
 * starts AppApkInfoActivity. The Intent carries no extras, so the selection reaches the next
 * screen only through that shared field.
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

public class LowRiskAppsAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int MENU_ITEM_VIEW_TYPE = 0;

    /**
     * Held by reference as handed in by the caller, so the adapter shows whatever that list
     * contains at bind time.
     */
    private final List<Object> mRecyclerViewItems;

    /**
     * Context used to start AppApkInfoActivity when a row is tapped.
     */
    Context mContext;

    public LowRiskAppsAdsAdapter(Context context, List<Object> recyclerView_items) {
        this.mContext = context;
        mRecyclerViewItems = recyclerView_items;
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Every row uses the same layout, so the position is ignored; the unchecked
        // MenuItemViewHolder cast in onBindViewHolder relies on this single type.
        return MENU_ITEM_VIEW_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View menuItemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_row_risk, parent, false);
        return new MenuItemViewHolder(menuItemLayoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;

        // Throws ClassCastException if the list holds anything other than RiskAllAppsClass at this
        // position.
        final RiskAllAppsClass menu_item_data = (RiskAllAppsClass) mRecyclerViewItems.get(position);

        // Name, package and both times are trimmed before display, while the version string is
        // shown exactly as stored.
        String appName = menu_item_data.app_name.trim();
        String packageName = menu_item_data.app_package.trim();
        String app_version = menu_item_data.app_version;
        String installTime = menu_item_data.install_time.trim();
        String lastUpdateTime = menu_item_data.last_update_time.trim();
        Drawable icon_drawable = menu_item_data.icon_drawable;


        menuItemHolder.img_icon.setImageDrawable(icon_drawable);
        menuItemHolder.txt_appName.setText(appName);
        menuItemHolder.txt_appPackage.setText(packageName);
        menuItemHolder.txt_installTime.setText(installTime);
        menuItemHolder.txt_lastUpdateTime.setText(lastUpdateTime);
        menuItemHolder.txt_appVersion.setText(app_version);

        // A fresh listener is set on every bind and replaces the one left from the recycled row's
        // previous item, so a tap always acts on the item now shown.
        menuItemHolder.rel_main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Must be set before the activity starts, because the started screen gets no other
                // pointer to the chosen app.
                AppHelper.selected_package_info = menu_item_data.packageInfo;

                ApkInfoScreen();

            }
        });
    }

    private void ApkInfoScreen(){
        Intent intent = new Intent(mContext, AppApkInfoActivity.class);
        mContext.startActivity(intent);
    }


    /**
     * Looks up each row view once when the holder is created, so binding only sets values.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {

        ImageView img_icon;
        TextView txt_appName, txt_appPackage, txt_installTime, txt_lastUpdateTime, txt_appVersion;
        RelativeLayout rel_main_layout;

        MenuItemViewHolder(View view) {
            super(view);

            rel_main_layout = (RelativeLayout) itemView.findViewById(R.id.app_row_main_layout);
            img_icon = (ImageView) itemView.findViewById(R.id.icon_iv);
            txt_appName = (TextView) itemView.findViewById(R.id.appname);
            txt_appPackage = (TextView) itemView.findViewById(R.id.package_tv);
            txt_appVersion = (TextView) itemView.findViewById(R.id.version_tv);
            txt_installTime = (TextView) itemView.findViewById(R.id.install_tv);
            txt_lastUpdateTime = (TextView) itemView.findViewById(R.id.lastmodify);


        }
    }

}
