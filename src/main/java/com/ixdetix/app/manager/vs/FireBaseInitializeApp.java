package com.ixdetix.app.manager.vs;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * The application. FastSave is ready before the first screen, and the install source is saved as
 * GOOGLE_PLAY_STORE_USER_ONLY: true only when the Play Store installed this app.
 */
public class FireBaseInitializeApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(getApplicationContext());
        String installer = getPackageManager().getInstallerPackageName(getPackageName());
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", "com.android.vending".equals(installer));
    }

    public static boolean IsGooglePlayUser() {
        return FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
    }

    public static boolean IsAdPurchased() {
        return FastSave.getInstance().getBoolean("REMOVE_ADS", false);
    }
}
