/*
 * Static helpers that the screens call directly, with no state shared between calls: a
 * connectivity check, an exit confirmation dialog, and two Intents. Both Intents carry this app's
 * store page address, built from the running package name; one goes to a share chooser and the
 * other is opened for rating. In the dialog, Exit dismisses it and then finishes the calling
 * activity's affinity group, while Cancel only dismisses it.
 */
package com.ixdetix.app.manager.vs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Helpers shared by the screens: network state, the exit dialog, share and rate.
 */
public class EUGeneralClass {

    /**
     * Online means there is an active network and it reports connected. With no active network,
     * getActiveNetworkInfo returns null and the result is false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Reuses the dialog_rate layout for the exit prompt. Exit closes every screen of the app.
     */
    public static void ExitDialog(Context context, final Activity activity) {
        // The four views below are looked up by id in dialog_rate, so that layout must keep
        // dialog_conform_btn_yes, dialog_conform_btn_no, dialog_conform_txt_header and
        // dialog_conform_txt_message. If an id is missing, findViewById gives null and the
        // following setText throws NullPointerException.
        final Dialog conform_dialog = new Dialog(context, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button btn_yes = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        txt_header.setText("Exit");
        txt_message.setText("Are you sure you want to exit?");
        btn_yes.setText("Exit");
        btn_no.setText("Cancel");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is dismissed first. finishAffinity then finishes this activity and
                // every activity below it in the task that shares its affinity.
                conform_dialog.dismiss();
                activity.finishAffinity();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    public static void ShareApp(Activity activity) {
        Intent share_intent = new Intent(Intent.ACTION_SEND);
        share_intent.setType("text/plain");
        share_intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The text ends with the package name read at run time, so the shared address always
        // points at the package that is actually installed.
        share_intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share_intent, "Share via"));
    }

    /**
     * Opens this app's store page in the Play Store app, or in any handler of the web address when
     * the store app is absent.
     */
    public static void RateApp(Activity activity) {
        // new Intent(intent) makes a copy, so the setPackage call pins only the first attempt to
        // the store app. If that package has no matching activity, startActivity throws
        // ActivityNotFoundException and the unpinned original is started instead.
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(new Intent(intent).setPackage("com.android.vending"));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(intent);
        }
    }
}
