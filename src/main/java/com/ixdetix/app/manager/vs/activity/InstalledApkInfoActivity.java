/*
 * Shows the details of the installed package that AppHelper.selected_package_info points to when
 * the screen opens: its label, icon, version, target SDK, source path and requested permissions.
 * onCreate finds the views and wires the back, folding cell and store listeners, then calls
 * setValues, which fills the views and attaches the open-app listener that needs the package name.
 * Two confirmation dialogs built on the same layout come before opening the store page or
 * launching the app. A banner ad is loaded on each resume, and leaving through back raises the
 * shared open-ad flag before finishing.
 */
package com.ixdetix.app.manager.vs.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdetix.app.manager.vs.AppHelper;
import com.ixdetix.app.manager.vs.EUGeneralHelper;
import com.ixdetix.app.manager.vs.FoldingCell;
import com.ixdetix.app.manager.vs.R;
import com.ixdetix.app.manager.vs.appads.AdNetworkClass;

public class InstalledApkInfoActivity extends AppCompatActivity {

    /**
     * Copied from AppHelper.selected_package_info in onCreate and read by setValues and by the
     * store dialog.
     */
    PackageInfo package_info;
    ImageView img_icon, img_back;
    TextView txt_app_name, txt_app_version, txt_app_permission, txt_target_version, txt_app_path, txt_app_update, txt_app_open;
    RelativeLayout rel_open_app, rel_play_store;
    String action_name = "uninstall";
    Animation objAnimation;
    /**
     * Set to this instance in onCreate, so other screens can reach the current instance through a
     * static field. Cleared when that instance is destroyed.
     */
    public static Activity installed_apk_info_activity;

    FoldingCell folding_cell;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView runs, so this and the fullscreen
        // flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_apk_info);
        // Publishes this instance through the static field; onDestroy clears it only if it still
        // points here.
        installed_apk_info_activity = InstalledApkInfoActivity.this;

        // Loaded once and replayed on the back icon each time it is tapped.
        objAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        try {

            // With nothing selected, package_info stays null and setValues throws. The catch below
            // then logs it and closes the screen, which has nothing to show.
            if (AppHelper.selected_package_info != null) {
                package_info = AppHelper.selected_package_info;
                Log.d("Package", String.valueOf(package_info));
            }
            rel_open_app = findViewById(R.id.open_rel);
            img_back = findViewById(R.id.img_back);
            img_icon = findViewById(R.id.icon_iv);
            txt_app_name = findViewById(R.id.appname_tv);
            txt_app_version = findViewById(R.id.version_tv);
            txt_app_permission = findViewById(R.id.permition_tv);
            txt_target_version = findViewById(R.id.targetsdk_tv);
            txt_app_path = findViewById(R.id.path_tv);
            txt_app_open = findViewById(R.id.open_tv);
            txt_app_update = findViewById(R.id.update_tv);
            rel_play_store= findViewById(R.id.rl_playstore);

            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(objAnimation);
                    onBackPressed();
                }
            });

            folding_cell = findViewById(R.id.folding_cell);
            folding_cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    folding_cell.toggle(false);
                }
            });

            rel_play_store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppOpenDialog();
                }
            });

            // Runs last because it writes into the views found above; a failure there, such as a
            // null package_info, lands in the catch.
            setValues();

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Reads every displayed value from package_info through the package manager and its
     * applicationInfo, so package_info must be non-null on entry or the first line throws.
     */
    private void setValues() {

        String app_name = getPackageManager().getApplicationLabel(package_info.applicationInfo).toString();
        txt_app_name.setText(app_name);

        final Drawable icon = getPackageManager().getApplicationIcon(package_info.applicationInfo);
        // Held in a final local so the open-app listener below can capture it.
        final String package_name = package_info.packageName;
        img_icon.setImageDrawable(icon);

        // Plain concatenation, so a package without a versionName shows "Version:null".
        txt_app_version.setText("Version:" + package_info.versionName);

        // The int target is turned into text, so 33 becomes "Target Sdk Version: 33".
        txt_target_version.setText("Target Sdk Version: " + (Integer.toString(package_info.applicationInfo.targetSdkVersion)));

        txt_app_path.setText("Path: " + package_info.applicationInfo.sourceDir);

        rel_open_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the pending action as a launch before the confirmation dialog appears.
                action_name = "launch";
                ConformDialog(package_name);
            }
        });

        // requestedPermissions is null when the package info carries no permission list, and a
        // dash is shown in its place.
        if (package_info.requestedPermissions != null) {
            txt_app_permission.setText(getPermissions(package_info.requestedPermissions));
        } else {
            txt_app_permission.setText("-");
        }
    }

    /**
     * Asks before leaving for the store page. It reuses the dialog_rate layout with an empty
     * header and keeps that layout's own button labels.
     */
    public void AppOpenDialog() {
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);


        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        txt_header.setText("");
        txt_message.setText("Are you sure want to go in playstore?");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {

                // The store web address carries the package name as its id, so a package
                // com.example.app gives id=com.example.app.
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + package_info.packageName));
                try {
                    // First aims the same intent at the Play Store app; if that app is missing,
                    // startActivity throws ActivityNotFoundException and the catch sends the
                    // unrestricted intent to whatever handles the link.
                    Intent intent2 = new Intent(intent).setPackage("com.android.vending");
                    startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    startActivity(intent);
                }

                // The dialog closes only after one of the two starts has returned.
                conform_dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();

    }

    /**
     * Confirms before launching app_package; it uses the same layout as the store dialog,
     * relabeled as Open and Cancel.
     */
    private void ConformDialog(final String app_package) {
        final Dialog conform_dialog = new Dialog(InstalledApkInfoActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);


        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        txt_header.setText("Open");
        txt_message.setText("Are you sure you want to open this app?");
        btn_yes.setText("Open");
        btn_no.setText("Cancel");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // Dismissed first so the dialog is gone even if the launch fails.
                conform_dialog.dismiss();
                try {
                    // getLaunchIntentForPackage returns null for a package with no launcher entry;
                    // startActivity then throws and the catch only logs it, leaving the user on
                    // this screen.
                    final Intent intent = getPackageManager().getLaunchIntentForPackage(app_package);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    /**
     * Appends ",\n" after each name, the last one included: ["a", "b"] gives "a,\nb,\n", and an
     * empty array gives "".
     */
    private String getPermissions(String permission[]) {
        String perString = "";

        for (int i = 0; i < permission.length; i++) {
            perString += permission[i] + ",\n";
        }
        return perString;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen asks for the banner again.
        AdMobConsent();
    }

    // =========================
    // AdMob Consent
    // =========================
    private void AdMobConsent() {
        LoadBannerAd();
    }

    private void LoadBannerAd() {
        // The banner is placed inside this screen's ad_layout container.
        RelativeLayout ad_layout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(InstalledApkInfoActivity.this, ad_layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the static reference, so only a reference to
        // this instance is cleared.
        if (installed_apk_info_activity == this) {
            installed_apk_info_activity = null;
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, BackScreen raises the open-ad flag, finishes and turns
        // off the exit transition with 0, 0.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
