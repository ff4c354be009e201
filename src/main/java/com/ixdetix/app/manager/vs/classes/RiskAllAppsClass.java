/*
 * Record for one app together with a single string of its permissions, its label, package,
 * version, dates, system-app flag, icons and PackageInfo.
 */
package com.ixdetix.app.manager.vs.classes;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RiskAllAppsClass {
    public String All_Permission = "";
    public String app_name = "";
    public String app_package = "";
    public String app_version = "";
    public String install_time = "";
    public String last_update_time = "";
    public boolean is_SystemApp = false;
    public Drawable icon_drawable = null;
    public Bitmap icon_bitmap = null;
    public PackageInfo packageInfo = null;
}
