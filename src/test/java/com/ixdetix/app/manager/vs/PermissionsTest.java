/*
 * Drives the app's permission and risk screens under Robolectric against fake apps that TestApps
 * installs, and reads what the screens show from laid-out RecyclerView rows. setUp resets
 * AppHelper's static package manager, lists and risk counts, so every test starts with nothing
 * cached. Most tests move the way a user does: tap a view, take the Intent that the tap started
 * and build that screen from it. Tapping a permission row shows a confirm dialog whose Yes button
 * must start the app-details settings screen for that package.
 */
package com.ixdetix.app.manager.vs;

import static android.Manifest.permission.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.app.manager.vs.activity.AllPermissionActivity;
import com.ixdetix.app.manager.vs.activity.AppListActivity;
import com.ixdetix.app.manager.vs.activity.ParticularPermissionAppActivity;
import com.ixdetix.app.manager.vs.activity.PermissionActivity;
import com.ixdetix.app.manager.vs.activity.RiskActivity;
import com.ixdetix.app.manager.vs.activity.StartActivity;
import com.ixdetix.app.manager.vs.riskapp.AppApkInfoActivity;
import com.ixdetix.app.manager.vs.riskapp.HighRiskyAppActivity;
import com.ixdetix.app.manager.vs.riskapp.LowRiskyAppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** App permissions, risk counts and lists, apps by permission group; their rules. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    Application app;
    String self;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The app under test is installed as a user app, so its label shows in the user-app lists
        // and counts as a low-risk app below.
        self = app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString();
        // Must run before any activity is built, so the screens' AsyncTasks finish inside setup()
        // and idle() rather than never.
        TestApps.runTasksInPlace();
        AppHelper.packageManager = null;
        // These statics outlive a single activity, so clearing them keeps one test's apps and
        // counts from carrying over into the next.
        AppHelper.array_PermisionClass.clear();
        AppHelper.array_all_apps.clear();
        AppHelper.HighRisk_App_Count = 0;
        AppHelper.LowRisk_App_Count = 0;
    }

    private static StartActivity home() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** Builds the screen the last started Intent names. */
    private static <T extends Activity> T open(Class<T> screen) {
        // getNextStartedActivity removes the oldest queued Intent, so each call checks the next
        // screen in order; if nothing was started it returns null and the next line throws.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building from the started Intent passes on its extras, as a real launch would.
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        // Runs whatever the new screen posted to the main looper while setting up, such as list
        // results.
        TestApps.idle();
        return activity;
    }

    private static <T extends Activity> T tap(Activity from, int id, Class<T> screen) {
        TestApps.click(from, id);
        return open(screen);
    }

    /**
     * Only rows that fit the 1080x1920 layout are returned, so a long list would come back cut
     * short.
     */
    private static List<View> rows(Activity activity, int listId) {
        return TestApps.rows((RecyclerView) activity.findViewById(listId));
    }

    private static List<String> texts(List<View> rows, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows) texts.add(((TextView) row.findViewById(id)).getText().toString());
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> sorted(List<String> list) {
        // Sorts in place and returns the same list; callers use it where the test checks
        // membership, not order.
        Collections.sort(list);
        return list;
    }

    private static int iconOf(View row) {
        return shadowOf(row.findViewById(R.id.icon_iv).getBackground()).getCreatedFromResId();
    }

    /** Confirms the permission dialog open on screen; returns the Intent it started. */
    private static Intent confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog must close on Yes before the started Intent is read.
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertSettingsOf(String pkg, Intent intent) {
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // For Chat this expects exactly "package:com.test.chat".
        assertEquals("package:" + pkg, intent.getDataString());
    }

    /** User apps, search, a row opens its permission groups; a group row opens the app's settings. */
    @Test
    public void appPermissionsListGroupsWithStateAndOpenTheAppsSettings() {
        // Chat requests 7 permissions, all granted at first; INTERNET belongs to no group.
        TestApps.install("com.test.chat", "Chat", false, 1000, READ_CONTACTS, WRITE_CONTACTS, CAMERA, SEND_SMS,
                CALL_PHONE, WRITE_EXTERNAL_STORAGE, INTERNET);
        // Index 2 is CAMERA; clearing its flags marks it as not granted, which the groups list
        // must show as Disable.
        shadowOf(TestApps.pm()).getInternalMutablePackageInfo("com.test.chat").requestedPermissionsFlags[2] = 0;
        TestApps.install("com.test.maps", "Maps", false, 1000);
        TestApps.install("com.test.sys", "Sys", true, 1000, CAMERA);

        AppListActivity list = tap(home(), R.id.img_permission, AppListActivity.class);
        // Sys is left out because it is a system app, while Maps is listed even though it requests
        // no permissions.
        assertEquals(Arrays.asList(self, "Chat", "Maps"), texts(rows(list, R.id.apps_recyclerview), R.id.appname));
        ((EditText) list.findViewById(R.id.search_edit)).setText("cha");
        List<View> found = rows(list, R.id.apps_recyclerview);
        assertEquals(Arrays.asList("Chat"), texts(found, R.id.appname));

        TestApps.click(found.get(0).findViewById(R.id.menu_item_card_view));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Pos "));
        PermissionActivity permissions = open(PermissionActivity.class);
        assertEquals("Chat", text(permissions, R.id.appname_tv));
        List<View> groups = rows(permissions, R.id.permision_recycler_view);
        // The 7 permissions collapse to 5 groups in request order: READ_CONTACTS and
        // WRITE_CONTACTS give one Contacts row, and INTERNET gives none.
        assertEquals(Arrays.asList("Contacts", "Camera", "SMS", "Telephone", "Storage"), texts(groups, R.id.per_name_txt));
        assertEquals(Arrays.asList("Enable", "Disable", "Enable", "Enable", "Enable"), texts(groups, R.id.txt_permission));
        int[] icons = {R.drawable.contact, R.drawable.camera, R.drawable.sms, R.drawable.telephone, R.drawable.storage};
        for (int i = 0; i < icons.length; i++) assertEquals(icons[i], iconOf(groups.get(i)));

        // Index 1 is the Camera row; tapping it opens the confirm dialog rather than going
        // straight to settings.
        TestApps.click(groups.get(1).findViewById(R.id.app_row_main_layout));
        assertSettingsOf("com.test.chat", confirm());
    }

    /** Risk counts (not added up on a second visit), high list with help, low list, app permissions -> settings. */
    @Test
    public void riskCountsListsAndAppSettingsFromHome() {
        // Chat's contacts permission makes it high risk, Cam's camera alone leaves it low, and
        // system app Sys is not counted, so the expected counts are 1 high and 2 low (Cam plus
        // this app).
        TestApps.install("com.test.chat", "Chat", false, 1000, READ_CONTACTS, CAMERA);
        TestApps.install("com.test.cam", "Cam", false, 1000, CAMERA);
        TestApps.install("com.test.sys", "Sys", true, 1000, READ_CONTACTS);

        StartActivity home = home();
        // The first visit is thrown away; the second must still show 1 and 2, not 2 and 4, which
        // proves a revisit does not add to the counts.
        tap(home, R.id.img_risk, RiskActivity.class);
        RiskActivity risk = tap(home, R.id.img_risk, RiskActivity.class);
        assertEquals("1", text(risk, R.id.highrisk_app_count_txt));
        assertEquals("2", text(risk, R.id.lowrisk_app_count_txt));

        HighRiskyAppActivity high = tap(risk, R.id.rel_high_risk_apps, HighRiskyAppActivity.class);
        List<View> highRows = rows(high, R.id.allapp_recycler_view);
        assertEquals(Arrays.asList("Chat"), texts(highRows, R.id.appname));
        TestApps.click(high, R.id.img_help);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        // The help dialog has only a Yes button; its No button is hidden.
        assertEquals(View.GONE, help.findViewById(R.id.dialog_conform_btn_no).getVisibility());
        help.findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertFalse(help.isShowing());

        LowRiskyAppActivity low = tap(risk, R.id.rel_low_risk_apps, LowRiskyAppActivity.class);
        assertEquals(sorted(Arrays.asList("Cam", self)), sorted(texts(rows(low, R.id.allapp_recycler_view), R.id.appname)));
        assertEquals(View.GONE, low.findViewById(R.id.notext).getVisibility());

        // The high-risk screen built earlier still holds Chat's row, so tapping it opens Chat's
        // permission details.
        TestApps.click(highRows.get(0).findViewById(R.id.app_row_main_layout));
        AppApkInfoActivity info = open(AppApkInfoActivity.class);
        assertEquals("Chat", text(info, R.id.appname_tv));
        List<View> perms = rows(info, R.id.permision_recycler_view);
        assertEquals(Arrays.asList("Contacts", "Camera"), texts(perms, R.id.per_name_txt));
        Switch toggle = perms.get(0).findViewById(R.id.permission_toggle);
        // Contacts is granted in the fake install, so its switch starts on.
        assertTrue(toggle.isChecked());
        TestApps.click(toggle);
        assertSettingsOf("com.test.chat", confirm());
    }

    /**
     * A permission this device does not define drops only itself from an app's rows,
     * and a dangerous level with extra flag bits still shows as dangerous.
     */
    @Test
    public void permissionRowsSkipOnlyUndefinedPermissionsAndKeepFlaggedDangerous() {
        TestApps.install("com.test.chat", "Chat", false, 1000, READ_CONTACTS, CAMERA);
        PackageInfo chat = shadowOf(TestApps.pm()).getInternalMutablePackageInfo("com.test.chat");
        // ANSWER_PHONE_CALLS gets no PermissionInfo, so the device does not define it; it comes
        // first so the test can show that skipping it keeps the two permissions after it.
        chat.requestedPermissions = new String[]{ANSWER_PHONE_CALLS, READ_CONTACTS, CAMERA};
        chat.requestedPermissionsFlags = new int[]{0, PackageInfo.REQUESTED_PERMISSION_GRANTED, PackageInfo.REQUESTED_PERMISSION_GRANTED};
        PermissionInfo camera = new PermissionInfo();
        camera.name = CAMERA;
        // DANGEROUS (1) OR'd with the instant flag (0x1000) gives 0x1001, which no longer equals
        // 1; the Camera row must still count as dangerous, so only the base bits of the level may
        // be compared.
        camera.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS | PermissionInfo.PROTECTION_FLAG_INSTANT;
        shadowOf(TestApps.pm()).addPermissionInfo(camera);

        // These screens read the chosen package from AppHelper, so the test sets it and builds
        // them directly without any Intent.
        AppHelper.selected_package_info_permission = chat;
        PermissionActivity permissions = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertEquals(Arrays.asList("Contacts", "Camera"), texts(rows(permissions, R.id.permision_recycler_view), R.id.per_name_txt));

        AppHelper.selected_package_info = chat;
        List<View> perms = rows(Robolectric.buildActivity(AppApkInfoActivity.class).setup().get(), R.id.permision_recycler_view);
        assertEquals(Arrays.asList("Contacts", "Camera"), texts(perms, R.id.per_name_txt));
        // Red text on the Camera row is how the screen marks a dangerous permission.
        assertEquals(app.getColor(R.color.material_red), ((TextView) perms.get(1).findViewById(R.id.per_name_txt)).getCurrentTextColor());
    }

    /** From a fresh start a group lists the user apps holding it; a row's switch opens that app. */
    @Test
    public void permissionGroupListsItsHoldersFromAFreshStart() {
        // Only Cam should be listed: Chat lacks CAMERA and SysCam is a system app.
        TestApps.install("com.test.cam", "Cam", false, 1000, CAMERA);
        TestApps.install("com.test.chat", "Chat", false, 1000, READ_CONTACTS);
        TestApps.install("com.test.syscam", "SysCam", true, 1000, CAMERA);

        // setUp left AppHelper's app lists empty, so this screen must load the installed apps
        // itself.
        AllPermissionActivity all = tap(home(), R.id.img_allpermission, AllPermissionActivity.class);
        ParticularPermissionAppActivity holders = tap(all, R.id.menu_camera_card_view, ParticularPermissionAppActivity.class);
        assertEquals("Camera", text(holders, R.id.per_name_txt));
        assertEquals(R.drawable.camera, shadowOf(holders.findViewById(R.id.per_img).getBackground()).getCreatedFromResId());
        List<View> rows = rows(holders, R.id.allapp_recycler_view);
        assertEquals(Arrays.asList("Cam"), texts(rows, R.id.per_name_txt));

        Switch toggle = rows.get(0).findViewById(R.id.permission_toggle);
        assertTrue(toggle.isChecked());
        TestApps.click(toggle);
        // The switch opens that app's permission details screen, not system settings.
        assertEquals("Cam", text(open(AppApkInfoActivity.class), R.id.appname_tv));
    }

    /** Rule: grouped permissions give their group's name; any other permission gives none. */
    @Test
    public void transformTextNamesTheGroupOrNothing() {
        String[][] cases = {{READ_CONTACTS, "Contacts"}, {WRITE_CONTACTS, "Contacts"}, {CAMERA, "Camera"},
                {SEND_SMS, "SMS"}, {RECEIVE_MMS, "SMS"}, {READ_PHONE_STATE, "Telephone"}, {CALL_PHONE, "Telephone"},
                {READ_CALL_LOG, "Telephone"}, {READ_EXTERNAL_STORAGE, "Storage"}, {WRITE_EXTERNAL_STORAGE, "Storage"},
                {READ_CALENDAR, "Calendar"}, {ACCESS_COARSE_LOCATION, "Location"}, {RECORD_AUDIO, "Microphone"},
                {BODY_SENSORS, "Body Sensors"}, {GET_ACCOUNTS, "Accounts"}};
        // The permission name is the assertion message, so a failure shows which permission mapped
        // wrongly.
        for (String[] c : cases) assertEquals(c[0], Arrays.asList(c[1]), Permission.transformText(app, c[0]));
        assertTrue(Permission.transformText(app, INTERNET).isEmpty());
        assertTrue(Permission.transformText(app, "com.test.permission.UNKNOWN").isEmpty());
    }

    /** Rule: contacts, SMS, phone or storage make a user app high risk, others low; system apps are left out. */
    @Test
    public void riskSplitByGroupLeavesOutSystemApps() {
        // There is one user app per high-risk group, reached through a permission other than the
        // ones used in earlier tests.
        String[] highApps = {"Contacts", "Sms", "Phone", "Storage"};
        String[] highPerms = {WRITE_CONTACTS, RECEIVE_SMS, READ_PHONE_STATE, READ_EXTERNAL_STORAGE};
        for (int i = 0; i < highApps.length; i++) TestApps.install("com.test.h" + i, highApps[i], false, 1000, highPerms[i]);
        // Camera plus location, or no permissions at all, stays low; both system apps are left
        // out, so the expected counts are 4 high and 3 low (Cam, None and this app).
        TestApps.install("com.test.cam", "Cam", false, 1000, CAMERA, ACCESS_FINE_LOCATION);
        TestApps.install("com.test.none", "None", false, 1000);
        TestApps.install("com.test.sys", "Sys", true, 1000, READ_CONTACTS);
        TestApps.install("com.test.sysnone", "SysNone", true, 1000);

        RiskActivity risk = Robolectric.buildActivity(RiskActivity.class).setup().get();
        // Flushes the results the screen posted, so its counts are set before they are read.
        TestApps.idle();
        assertEquals("4", text(risk, R.id.highrisk_app_count_txt));
        assertEquals("3", text(risk, R.id.lowrisk_app_count_txt));
        HighRiskyAppActivity high = Robolectric.buildActivity(HighRiskyAppActivity.class).setup().get();
        TestApps.idle();
        assertEquals(sorted(Arrays.asList(highApps)),
                sorted(texts(rows(high, R.id.allapp_recycler_view), R.id.appname)));
        LowRiskyAppActivity low = Robolectric.buildActivity(LowRiskyAppActivity.class).setup().get();
        TestApps.idle();
        assertEquals(sorted(Arrays.asList("Cam", "None", self)), sorted(texts(rows(low, R.id.allapp_recycler_view), R.id.appname)));

        // With every user app high risk the low list is empty and says so.
        shadowOf(TestApps.pm()).deletePackage("com.test.cam");
        shadowOf(TestApps.pm()).deletePackage("com.test.none");
        // Deleting Cam and None and marking this app as a system app leaves only the 4 high-risk
        // user apps, so the low count must drop to 0.
        shadowOf(TestApps.pm()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        risk = Robolectric.buildActivity(RiskActivity.class).setup().get();
        TestApps.idle();
        assertEquals("0", text(risk, R.id.lowrisk_app_count_txt));
        low = Robolectric.buildActivity(LowRiskyAppActivity.class).setup().get();
        TestApps.idle();
        // An empty low-risk list shows the notext view instead, which the earlier check saw
        // hidden.
        assertEquals(View.VISIBLE, low.findViewById(R.id.notext).getVisibility());
    }
}
