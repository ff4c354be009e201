/*
 * Holds the display data for one installed app: label, package name, version, formatted install
 * and update times, icon and the PackageInfo it came from. The fragments fill the public fields
 * directly and read the label back through getApp_name as their sort key. Text fields start as
 * empty strings and object fields as null, so a record nobody filled still sorts without a null
 * label.
 */
package com.ixdetix.app.manager.vs.classes;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class AllAppsClass {

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_package() {
        return app_package;
    }

    public void setApp_package(String app_package) {
        this.app_package = app_package;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getInstall_time() {
        return install_time;
    }

    public void setInstall_time(String install_time) {
        this.install_time = install_time;
    }

    public String getLast_update_time() {
        return last_update_time;
    }

    public void setLast_update_time(String last_update_time) {
        this.last_update_time = last_update_time;
    }

    public Drawable getIcon_drawable() {
        return icon_drawable;
    }

    public void setIcon_drawable(Drawable icon_drawable) {
        this.icon_drawable = icon_drawable;
    }

    public Bitmap getIcon_bitmap() {
        return icon_bitmap;
    }

    public void setIcon_bitmap(Bitmap icon_bitmap) {
        this.icon_bitmap = icon_bitmap;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    /**
     * Fields are public and are set directly by the fragments; the getters and setters give the
     * same access.
     */
    public String app_name = "";
    public String app_package = "";
    public String app_version = "";
    public String install_time = "";
    public String last_update_time = "";
    /**
     * Stays null until a caller assigns an icon; the fragments set it from PackageManager or a
     * launcher fallback.
     */
    public Drawable icon_drawable = null;
    public Bitmap icon_bitmap = null;
    public PackageInfo packageInfo = null;
}
