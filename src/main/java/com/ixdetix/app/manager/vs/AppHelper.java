/*
 * Holds public static fields that act as process-wide shared state for the app, such as the
 * selected package, the package lists, the risk counters and the chosen category name. It also has
 * a formatter that turns epoch milliseconds into a date string. Any class can read or write these
 * fields without an instance.
 */
package com.ixdetix.app.manager.vs;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixdetix.app.manager.vs.classes.PermissionListClass;
import com.ixdetix.app.manager.vs.classes.RiskAllAppsClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppHelper {
	public static List<PackageInfo> arry_package_info = new ArrayList<>();
	public static List<PackageInfo> packageList;
	public static PackageInfo selected_package_info;
	public static PackageInfo selected_package_info_permission;
	public static PackageManager packageManager;
	public static RiskAllAppsClass all_apps_data;
	public static String[] mTestArray;
	public static ArrayList<PermissionListClass> array_PermisionClass = new ArrayList<>();
	public static String Single_Permission_Name;
	public static int HighRisk_App_Count = 0;
	public static int LowRisk_App_Count = 0;
	public static ArrayList<Object> array_all_apps = new ArrayList<>();
	public static String size;
	public static int sdk_name;
	/**
	 * CategoryListActivity.onCreate compares this value with fixed category names to choose its
	 * list, so it must be set before that screen starts.
	 */
	public static String Category_name = "";
	public static String Ext_Category_name = "";

	/**
	 * Formats epoch milliseconds with the day-month-year, 24-hour pattern in the device's default
	 * time zone. For example, 0 in a UTC zone gives "01-01-1970 00:00". A new formatter is built
	 * on every call, so no SimpleDateFormat instance, which is not thread-safe, is shared between
	 * callers.
	 */
	public static String setDateFormat(long timestamp)
	{
		Date date = new Date(timestamp);
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		String f_date = format.format(date);
		return f_date;
	}

}
