/*
 * Shows one row per PermissionListClass entry with a Switch that reflects whether the permission
 * is granted. The label is red when the permission is dangerous and in the action color otherwise,
 * and an icon is chosen by comparing the label with permission-name string resources. The Switch
 * never changes a grant itself: a tap restores its checked state and opens a confirmation dialog.
 * The dialog's OK button asks AppApkInfoActivity.launchApplicationSpecificSettingsActivity to open
 * the settings for that row's package.
 */
package com.ixdetix.app.manager.vs.riskapp;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.app.manager.vs.R;
import com.ixdetix.app.manager.vs.classes.PermissionListClass;

import java.util.ArrayList;

public class RiskPermissionListRecyclerAdapter extends RecyclerView.Adapter<RiskPermissionListRecyclerAdapter.MyViewHolder> {

    /**
     * Overwritten on every bind, so it holds only the last bound row; the click listener uses
     * final copies taken during binding instead.
     */
    PermissionListClass all_apps_data;

    /**
     * The empty initial list is replaced by the caller's list in the constructor and is held by
     * reference.
     */
    ArrayList<PermissionListClass> array_all_apps = new ArrayList<>();

    Context mContext;

    @Override
    public int getItemCount() {
        return array_all_apps.size();
    }

    public RiskPermissionListRecyclerAdapter(Context context, ArrayList<PermissionListClass> array_all_apps) {

        this.mContext = context;
        this.array_all_apps = array_all_apps;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.risk_app_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        all_apps_data = array_all_apps.get(position);
        String permission_Name = all_apps_data.Permission_Name;


        // setChecked does not fire the OnClickListener set below, so binding never opens the
        // dialog.
        if (all_apps_data.Permission_isGRANTED) {
            holder.permission_toggle.setChecked(true);
        } else {
            holder.permission_toggle.setChecked(false);
        }

        if (all_apps_data.Permission_isDangerous) {
            holder.per_name_txt.setTextColor(mContext.getResources().getColor(R.color.material_red));
        } else {
            holder.per_name_txt.setTextColor(mContext.getResources().getColor(R.color.action_color));
        }

        holder.per_name_txt.setText(permission_Name);

        //calendar
        if (permission_Name.equalsIgnoreCase(mContext.getResources().getString(R.string.permission_name_calendar))) {
            holder.icon_iv.setBackgroundResource(R.drawable.calendar);
        }

        //camera
        if (permission_Name.equalsIgnoreCase(mContext.getResources().getString(R.string.permission_name_camera))) {
            holder.icon_iv.setBackgroundResource(R.drawable.camera);
        }

        //contacts
        if (permission_Name.equalsIgnoreCase(mContext.getResources().getString(R.string.permission_name_contacts))) {
            holder.icon_iv.setBackgroundResource(R.drawable.contact);
        }

        //accounts && contacts
        if (permission_Name.equalsIgnoreCase(mContext.getResources().getString(R.string.permission_name_accounts))) {
            holder.icon_iv.setBackgroundResource(R.drawable.contact);
        }

        //location
        if (permission_Name.equalsIgnoreCase(mContext.getResources().getString(R.string.permission_name_location))) {
            holder.icon_iv.setBackgroundResource(R.drawable.location);
        }

        //microphone
        if (permission_Name.equalsIgnoreCase(mContext.getResources().getString(R.string.permission_name_microphone))) {
            holder.icon_iv.setBackgroundResource(R.drawable.microphone);
        }

        //phone
        if (permission_Name.equalsIgnoreCase(mContext.getResources().getString(R.string.permission_name_phone))) {
            holder.icon_iv.setBackgroundResource(R.drawable.telephone);
        }

        //sensors
        if (permission_Name.equalsIgnoreCase(mContext.getResources().getString(R.string.permission_name_sensors))) {
            holder.icon_iv.setBackgroundResource(R.drawable.body_sensor);
        }

        //sms
        if (permission_Name.equalsIgnoreCase(mContext.getResources().getString(R.string.permission_name_sms))) {
            holder.icon_iv.setBackgroundResource(R.drawable.sms);
        }

        //storage
        if (permission_Name.equalsIgnoreCase(mContext.getResources().getString(R.string.permission_name_storage))) {
            holder.icon_iv.setBackgroundResource(R.drawable.storage);
        }

        // Copied into finals so that the listener keeps this row's values after all_apps_data is
        // overwritten by later binds.
        final String permission_PkgName = all_apps_data.Permission_PkgName;
        final boolean is_granted = all_apps_data.Permission_isGRANTED;

        // The tap would flip the Switch on screen; it is set back to the grant state, which only
        // the settings screen changes.
        holder.permission_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.permission_toggle.setChecked(is_granted);

                ConformSettingsDialog(mContext, permission_PkgName);
            }
        });
    }

    /**
     * Builds a new dialog on each tap, with a transparent-background style and no title bar. Only
     * the two button labels are set here; the header and message texts come from the layout.
     */
    private void ConformSettingsDialog(Context context, final String permission_PkgName) {

        final Dialog conform_dialog = new Dialog(context, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.permission_dialog);

        Button btn_yes = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_Header = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        btn_yes.setText("OK");
        btn_no.setText("CANCEL");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // An ActivityNotFoundException is caught and logged, so a missing settings
                    // screen does not crash the adapter.
                    AppApkInfoActivity.launchApplicationSpecificSettingsActivity(permission_PkgName);

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

                // The dialog closes after the launch attempt whether or not it succeeded.
                conform_dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    /**
     * Looks up the icon, the label and the Switch once per inflated row.
     */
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
}
