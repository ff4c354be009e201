/*
 * Record for one permission of one app, with the same fields as PermissionListClass: names,
 * package, dangerous, granted and system-app flags, package info and icon.
 */
package com.ixdetix.app.manager.vs.classes;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

public class RiskPermissionListClass {
        public String Permission_Id = "";
        public String Permission_App_Name = "";
        public String Permission_Name = "";
        public String Permission_PkgName = "";
        public boolean Permission_isDangerous = false;
        public boolean Permission_isGRANTED = false;
        public boolean Permission_System_App = false;
        public PackageInfo packageInfo = null;
        public Drawable icon_drawable = null;
}
