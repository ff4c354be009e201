package com.ixdetix.app.manager.vs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: installs apps through Robolectric's package manager, runs the app's background
 * tasks in place, and clicks views as a user does.
 */
public final class TestApps {

    public static PackageManager pm() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }

    /** Runs every AsyncTask of the app at once on the calling thread; call from @Before. */
    public static void runTasksInPlace() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Installs an app with a label, an APK file of apkBytes bytes, and requested permissions, each
     * granted and defined as a dangerous permission.
     */
    public static PackageInfo install(String packageName, String label, boolean system, long apkBytes, String... permissions) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.nonLocalizedLabel = label;
        app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        app.targetSdkVersion = 33;
        app.compileSdkVersion = 33;
        try {
            File apk = File.createTempFile(packageName, ".apk");
            apk.deleteOnExit();
            try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
                file.setLength(apkBytes);
            }
            app.sourceDir = app.publicSourceDir = apk.getPath();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = app;
        info.requestedPermissions = permissions;
        info.requestedPermissionsFlags = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            info.requestedPermissionsFlags[i] = PackageInfo.REQUESTED_PERMISSION_GRANTED;
            PermissionInfo permission = new PermissionInfo();
            permission.name = permissions[i];
            permission.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
            shadowOf(pm()).addPermissionInfo(permission);
        }
        shadowOf(pm()).installPackage(info);
        return info;
    }

    /** Gives the app an activity that answers the filter. */
    public static void handles(String packageName, IntentFilter filter) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(pm()).addActivityIfNotPresent(component);
        shadowOf(pm()).addIntentFilterForActivity(component, filter);
    }

    /** Clicks the view as a user does, then lets the main looper run what the click posted. */
    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** Lays the list out on a phone-sized screen and returns its rows as shown. */
    public static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
