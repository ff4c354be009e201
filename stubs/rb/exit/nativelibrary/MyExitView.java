// Stand-in for MyExitView: a plain exit screen with no ad; it asks whether to exit and closes the app on yes.
package rb.exit.nativelibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class MyExitView {

    private static Activity exit_activity;

    private MyExitView() {
    }

    public static void init(Activity activity) {
        exit_activity = activity;
    }

    /**
     * The purchase flag, store-user flag and ad unit id chose the ad of the exit screen; this one
     * shows no ad.
     */
    public static void OpenExitScreen(boolean is_ad_purchased, boolean is_playstore_user, String ad_unit_id) {
        final Activity activity = exit_activity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Exit")
                .setMessage("Do you want to exit the app?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finishAffinity();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
