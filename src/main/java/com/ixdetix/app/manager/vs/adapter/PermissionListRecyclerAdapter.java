/*
 * Lists permission groups, one row each, with the group's name, an icon chosen by that name, and
 * whether the group is granted. onBindViewHolder reads each PermissionListClass and sets an Enable
 * or Disable label plus a pressed or normal border from Permission_isGRANTED. It then picks the
 * icon by comparing the name with string resources. Tapping a row opens a confirmation dialog. OK
 * passes the row's package name to PermissionActivity.launchApplicationSpecificSettingsActivity,
 * and CANCEL only closes the dialog.
 */
package com.ixdetix.app.manager.vs.adapter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.app.manager.vs.R;
import com.ixdetix.app.manager.vs.activity.PermissionActivity;
import com.ixdetix.app.manager.vs.classes.PermissionListClass;

import java.util.ArrayList;

public class PermissionListRecyclerAdapter extends RecyclerView.Adapter<PermissionListRecyclerAdapter.MyViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list, which is held without
     * copying.
     */
    ArrayList<PermissionListClass> array_all_apps = new ArrayList<>();
    /**
     * Overwritten on every bind, so outside onBindViewHolder it cannot be relied on to name any
     * particular row.
     */
    PermissionListClass all_apps_data;
    Context mContext;

    public PermissionListRecyclerAdapter(Context context, ArrayList<PermissionListClass> array_all_apps) {
        this.mContext = context;
        this.array_all_apps = array_all_apps;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        all_apps_data = array_all_apps.get(position);
        final String permission_Name = all_apps_data.Permission_Name;
        // Granted rows read "Enable" on the pressed border, and the others read "Disable" on the
        // normal border. Both branches set the label and background, so a recycled row does not
        // keep the previous row's look.
        if (all_apps_data.Permission_isGRANTED) {
            holder.txt_permission.setText("Enable");
            holder.app_row_main_layout.setBackgroundResource(R.drawable.button_border_press);

        }else
        {
            holder.txt_permission.setText("Disable");
            holder.app_row_main_layout.setBackgroundResource(R.drawable.button_border_normal);
        }

        holder.per_name_txt.setText(permission_Name);
        // The name is compared, ignoring case, with each permission-group string resource in the
        // current locale. For example, a name equal to the camera string gets the camera drawable
        // as the icon background. The checks are independent ifs, so every comparison runs for
        // every row.
        if (permission_Name.equalsIgnoreCase(mContext.getResources().getString(R.string.permission_name_calendar))) {
            holder.icon_iv.setBackgroundResource(R.drawable.calendar);

        }

        if (permission_Name.equalsIgnoreCase(mContext.getResources().getString(R.string.permission_name_camera))) {
            holder.icon_iv.setBackgroundResource(R.drawable.camera);
        }

        if (permission_Name.equalsIgnoreCase(mContext.getResources().getString(R.string.permission_name_contacts))) {
            holder.icon_iv.setBackgroundResource(R.drawable.contact);
        }

        if (permission_Name.equalsIgnoreCase(mContext.getResources().getString(R.string.permission_name_accounts))) {
            holder.icon_iv.setBackgroundResource(R.drawable.account);
        }

        if (permission_Name.equalsIgnoreCase(mContext.getResources().getString(R.string.permission_name_location))) {
            holder.icon_iv.setBackgroundResource(R.drawable.location);
        }

        if (permission_Name.equalsIgnoreCase(mContext.getResources().getString(R.string.permission_name_microphone))) {
            holder.icon_iv.setBackgroundResource(R.drawable.microphone);
        }

        if (permission_Name.equalsIgnoreCase(mContext.getResources().getString(R.string.permission_name_phone))) {
            holder.icon_iv.setBackgroundResource(R.drawable.telephone);
        }


        if (permission_Name.equalsIgnoreCase(mContext.getResources().getString(R.string.permission_name_sensors))) {
            holder.icon_iv.setBackgroundResource(R.drawable.body_sensor);
        }

        if (permission_Name.equalsIgnoreCase(mContext.getResources().getString(R.string.permission_name_sms))) {
            holder.icon_iv.setBackgroundResource(R.drawable.sms);
        }
        if (permission_Name.equalsIgnoreCase(mContext.getResources().getString(R.string.permission_name_storage))) {
            holder.icon_iv.setBackgroundResource(R.drawable.storage);
        }

        // A tap asks before opening the settings of the row's package.
        final String package_name = all_apps_data.Permission_PkgName;
        // package_name was copied into a final local because all_apps_data is reassigned by later
        // binds, and this listener must keep this row's package.
        holder.app_row_main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConformSettingsDialog(mContext, package_name);
            }
        });
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon_iv;
        TextView per_name_txt,txt_permission;
        RelativeLayout app_row_main_layout;

        public MyViewHolder(View view) {
            super(view);
            icon_iv = (ImageView) view.findViewById(R.id.icon_iv);
            per_name_txt = (TextView) view.findViewById(R.id.per_name_txt);
            txt_permission = (TextView) view.findViewById(R.id.txt_permission);
            app_row_main_layout = (RelativeLayout) view.findViewById(R.id.app_row_main_layout);
        }
    }

    /**
     * Builds a new dialog on each tap, with a transparent-background style and no title bar, and
     * labels its buttons OK and CANCEL.
     */
    private void ConformSettingsDialog(Context context,final String permission_PkgName) {

        final Dialog conform_dialog = new Dialog(context, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.permission_dialog);

        Button yesButton = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button noButton = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView header = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView message = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        yesButton.setText("OK");
        noButton.setText("CANCEL");

        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // If no matching settings activity exists, the exception is printed. The dialog
                // still closes, because dismiss follows the try block.
                try {
                    PermissionActivity.launchApplicationSpecificSettingsActivity(permission_PkgName);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                    conform_dialog.dismiss();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();

    }

    @Override
    public int getItemCount() {
        // Counts the list given to the constructor, so an empty list shows no rows.
        return array_all_apps.size();
    }
}
