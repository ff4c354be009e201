/*
 * Lists apps for a single permission, one row per app with its icon, name and a switch showing
 * whether the permission is granted. onBindViewHolder sets the switch from Permission_isGRANTED.
 * It colours the name red when Permission_isDangerous is set and uses the action colour otherwise.
 * Tapping the switch stores the row's PackageInfo in the static AppHelper.selected_package_info
 * and starts AppApkInfoActivity. That intent carries no extras, so the package reaches the screen
 * only through the shared field.
 */
package com.ixdetix.app.manager.vs.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.app.manager.vs.AppHelper;
import com.ixdetix.app.manager.vs.R;
import com.ixdetix.app.manager.vs.classes.PermissionListClass;
import com.ixdetix.app.manager.vs.riskapp.AppApkInfoActivity;

import java.util.ArrayList;

public class SinglePermissionListRecyclerAdapter extends RecyclerView.Adapter<SinglePermissionListRecyclerAdapter.MyViewHolder> {
    ArrayList<PermissionListClass> array_all_apps = new ArrayList<>();
    PermissionListClass all_apps_data;
    Context mContext;

    public SinglePermissionListRecyclerAdapter(Context context, ArrayList<PermissionListClass> array_all_apps) {
        this.mContext = context;
        this.array_all_apps = array_all_apps;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_app_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        all_apps_data = array_all_apps.get(position);
        final String permission_app_name = all_apps_data.Permission_App_Name;
        // Captured as final because all_apps_data is overwritten on every bind, and the switch
        // listener must keep this row's package.
        final PackageInfo packageInfo = all_apps_data.packageInfo;
        holder.icon_iv.setBackground(all_apps_data.icon_drawable);
        // Both states are set explicitly, so a recycled holder does not keep the previous row's
        // switch position.
        if (all_apps_data.Permission_isGRANTED) {
            holder.permission_toggle.setChecked(true);

        }else
        {
            holder.permission_toggle.setChecked(false);
        }
        // Both colours are set explicitly for the same reason: a recycled row would otherwise keep
        // the previous row's colour.
        if (all_apps_data.Permission_isDangerous) {
            holder.per_name_txt.setTextColor(mContext.getResources().getColor(R.color.material_red));
        }else
        {
            holder.per_name_txt.setTextColor(mContext.getResources().getColor(R.color.action_color));
        }

        holder.per_name_txt.setText(permission_app_name);

        // A Switch flips its own checked state when clicked, so the shown position can change
        // while the record does not. The next bind sets the switch back from Permission_isGRANTED.
        holder.permission_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.selected_package_info=packageInfo;
                ApkInfoScreen();

            }
        });

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon_iv;
        TextView per_name_txt;
        Switch permission_toggle;

        public MyViewHolder(View view) {
            super(view);
            icon_iv = (ImageView) view.findViewById(R.id.icon_iv);
            per_name_txt = (TextView) view.findViewById(R.id.per_name_txt);
            permission_toggle = (Switch) view.findViewById(R.id.permission_toggle);
        }
    }

    @Override
    public int getItemCount() {
        return array_all_apps.size();
    }

    private void ApkInfoScreen() {
        // The intent names only the activity class, so the static field set just before this call
        // is the only link to the tapped app.
        Intent intent = new Intent(mContext, AppApkInfoActivity.class);
        mContext.startActivity(intent);
    }


}
