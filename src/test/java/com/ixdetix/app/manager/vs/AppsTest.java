/*
 * Robolectric tests that drive the installed-apps screens the way a user would. Each test installs
 * packages through TestApps, starts the home screen, clicks a tile, and builds the next activity
 * from the Intent that the click started; it then checks what the lists and detail views show. The
 * helpers fromHome, next and tap chain these steps, and rows reads the labels of laid-out rows.
 * The last test calls the size and date formatters directly.
 */
package com.ixdetix.app.manager.vs;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.app.manager.vs.activity.ApplicationOptionActivity;
import com.ixdetix.app.manager.vs.activity.InstalledApkInfoActivity;
import com.ixdetix.app.manager.vs.activity.SDKActivity;
import com.ixdetix.app.manager.vs.activity.SDKWiseAppListActivity;
import com.ixdetix.app.manager.vs.activity.SizeClarificationActivity;
import com.ixdetix.app.manager.vs.activity.SizeOptionActivity;
import com.ixdetix.app.manager.vs.activity.StartActivity;
import com.ixdetix.app.manager.vs.fragment.InstallAppsFragment;
import com.ixdetix.app.manager.vs.fragment.SystemAppsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** Installed apps, app details, apps by SDK and apps by size. */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from the same TestApps setup before it
        // installs any packages.
        TestApps.runTasksInPlace();
    }

    /** Clicks a tile on the home screen and returns the screen it opens. */
    private static <T extends Activity> T fromHome(int tile, Class<T> type) {
        // A fresh home screen is built on every call, so each walk starts from the home tile and
        // not from a screen that an earlier step left open.
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        TestApps.click(home, tile);
        return next(home, type);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Reads the Intent that the click queued on the from screen and checks it names the
        // expected class. The screen is then built from that same Intent, so any extras it carries
        // reach the new activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // Idling happens before the screen is returned, so callers read its views only after that
        // step.
        TestApps.idle();
        return screen;
    }

    private static View page(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // Returns the view of the first fragment that is an instance of the type. Tab pages
            // are found by class, not by position, so changing the tab order does not break the
            // lookup.
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The labels of the list's rows, laid out as the screen shows them. */
    private static List<String> rows(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        for (View row : TestApps.rows(list)) {
            labels.add(text(row, R.id.appname));
        }
        return labels;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the row with the label and returns the app details screen it opens. */
    private static InstalledApkInfoActivity tap(Activity screen, RecyclerView list, String label) {
        // The adapter position is the label's index in rows(list), so the label must be among the
        // rows that are laid out. The click goes to the row's card view, which is where the row's
        // listener is attached.
        TestApps.click(list.findViewHolderForAdapterPosition(rows(list).indexOf(label)).itemView.findViewById(R.id.menu_item_card_view));
        return next(screen, InstalledApkInfoActivity.class);
    }

    private static int background(View view) {
        // Drawables are compared by the resource id that Robolectric's shadow records at creation,
        // since Drawable does not compare its content in equals.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static void confirm() {
        // Expects the latest dialog to be showing, presses its yes button and expects the dialog
        // to close. Callers then read the Intent that the yes action started.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TestApps.click(dialog.findViewById(R.id.dialog_conform_btn_yes));
        assertFalse(dialog.isShowing());
    }

    /** Install / System tabs sorted by label, search narrows, the scan card restores, a row opens details. */
    @Test
    public void installedAppsTabsSearchAndRowTap() {
        // Two user apps and two system apps. The last boolean marks a system app, and the
        // assertions below show those apps on the System tab only.
        TestApps.install("com.example.zeta", "Zeta", false, 1000);
        TestApps.install("com.example.beta", "Beta", false, 1000);
        TestApps.install("com.example.phone", "Phone", true, 1000);
        TestApps.install("com.example.clock", "Clock", true, 1000);
        ApplicationOptionActivity screen = fromHome(R.id.img_appInfo, ApplicationOptionActivity.class);
        View install = page(screen, InstallAppsFragment.class);
        RecyclerView list = install.findViewById(R.id.apps_recyclerview);
        // The app's own package, labelled App Manager, is listed too. Rows are sorted by label,
        // Beta before Zeta, not in install order.
        assertEquals(asList("App Manager", "Beta", "Zeta"), rows(list));
        assertEquals(asList("Clock", "Phone"), rows(page(screen, SystemAppsFragment.class).findViewById(R.id.apps_recyclerview)));

        EditText search = install.findViewById(R.id.search_edit);
        // Typing Zeta narrows the list and turns the scan icon into a close icon. A click on the
        // scan card then empties the search, restores scan_img and brings back all three rows.
        search.setText("Zeta");
        assertEquals(asList("Zeta"), rows(list));
        assertEquals(R.drawable.ic_baseline_close_24, background(install.findViewById(R.id._img_scan)));
        TestApps.click(install.findViewById(R.id.scan_apps_card));
        assertEquals("", search.getText().toString());
        assertEquals(R.drawable.scan_img, background(install.findViewById(R.id._img_scan)));
        assertEquals(asList("App Manager", "Beta", "Zeta"), rows(list));

        // Tapping Beta opens the details screen with Beta's label and stores its PackageInfo in
        // AppHelper.selected_package_info, which the details screen depends on, as the last lines
        // of the next test show.
        assertEquals("Beta", text(tap(screen, list, "Beta").getWindow().getDecorView(), R.id.appname_tv));
        assertEquals("com.example.beta", AppHelper.selected_package_info.packageName);
    }

    /** App details show the package; permissions fold; Open and store rows start the right intents. */
    @Test
    public void appDetailsShowThePackageAndOpenIt() {
        // Cam requests two permissions and gets a launcher filter, so the Open row has an activity
        // to start.
        PackageInfo cam = TestApps.install("com.example.cam", "Cam", false, 1000,
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        TestApps.handles("com.example.cam", launcher);
        ApplicationOptionActivity screen = fromHome(R.id.img_appInfo, ApplicationOptionActivity.class);
        InstalledApkInfoActivity details = tap(screen, page(screen, InstallAppsFragment.class).findViewById(R.id.apps_recyclerview), "Cam");
        View root = details.getWindow().getDecorView();
        assertEquals("Cam", text(root, R.id.appname_tv));
        assertEquals("Version:1.0", text(root, R.id.version_tv));
        assertEquals("Target Sdk Version: 33", text(root, R.id.targetsdk_tv));
        assertEquals("Path: " + cam.applicationInfo.sourceDir, text(root, R.id.path_tv));
        TextView permissions = details.findViewById(R.id.permition_tv);
        // Each permission is shown on its own line followed by a comma. The list is hidden at
        // first; the first click on the folding cell shows it and the second hides it again.
        assertEquals("android.permission.CAMERA,\nandroid.permission.RECORD_AUDIO,\n", permissions.getText().toString());
        assertFalse(permissions.isShown());
        TestApps.click(details, R.id.folding_cell);
        assertTrue(permissions.isShown());
        TestApps.click(details, R.id.folding_cell);
        assertFalse(permissions.isShown());

        // Open and the store row each ask for confirmation, and an Intent is started only after
        // yes. Open launches the package's Main activity registered through handles.
        TestApps.click(details, R.id.open_rel);
        confirm();
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals("com.example.cam", open.getComponent().getPackageName());
        assertEquals("com.example.cam.Main", open.getComponent().getClassName());

        TestApps.click(details, R.id.rl_playstore);
        confirm();
        Intent store = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store row opens the https store page for the selected package, the same form of
        // address that EUGeneralClass builds.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.cam", store.getDataString());

        // With no app selected (a new process) the screen closes instead of showing blanks.
        AppHelper.selected_package_info = null;
        // setup runs onCreate. With selected_package_info null, the screen must already be
        // finishing when setup returns.
        assertTrue(Robolectric.buildActivity(InstalledApkInfoActivity.class).setup().get().isFinishing());
    }

    /** Apps by SDK list the user apps compiled for it, "no apps" when none; a row opens details. */
    @Test
    public void appsBySdkListThoseCompiledForIt() {
        TestApps.install("com.example.new2", "Nova", false, 1000);
        TestApps.install("com.example.new1", "Atlas", false, 1000);
        TestApps.install("com.example.sys", "Core", true, 1000);
        TestApps.install("com.example.old", "Older", false, 1000);
        // Older's compile SDK is lowered to 31, so it drops out of the SDK 33 list while the other
        // user apps stay in it.
        shadowOf(TestApps.pm()).getInternalMutablePackageInfo("com.example.old").applicationInfo.compileSdkVersion = 31;
        SDKActivity sdk = fromHome(R.id.img_sdk, SDKActivity.class);
        TestApps.click(sdk, R.id.ll_33);
        SDKWiseAppListActivity list = next(sdk, SDKWiseAppListActivity.class);
        RecyclerView rows = list.findViewById(R.id.sdkapps_recyclerview);
        // Only user apps appear, sorted by label: Atlas comes before Nova although Nova was
        // installed first. The system app Core is left out.
        assertEquals(asList("Atlas", "Nova"), rows(rows));
        assertFalse(list.findViewById(R.id.notext).isShown());
        assertEquals("Nova", text(tap(list, rows, "Nova").getWindow().getDecorView(), R.id.appname_tv));

        // The same SDK screen is clicked again, this time for 28, which none of the installed apps
        // match, so the list is empty and notext shows.
        TestApps.click(sdk, R.id.ll_28);
        list = next(sdk, SDKWiseAppListActivity.class);
        assertEquals(asList(), rows(list.findViewById(R.id.sdkapps_recyclerview)));
        assertTrue(list.findViewById(R.id.notext).isShown());
    }

    /**
     * Clicks a size card on the sizes screen and builds the band screen it started.
     */
    private static SizeClarificationActivity band(SizeOptionActivity sizes, int card) {
        TestApps.click(sizes, card);
        return next(sizes, SizeClarificationActivity.class);
    }

    /** Size bands in Mb (<=50, 50..<200, >=200) whatever the unit of the size, search, empty band. */
    @Test
    public void appsBySizeBands() {
        // Sizes are in bytes: 500 Kb, 1.5 Gb (1536 Mb), 300 Mb and 10 Mb. The bands below must
        // place them by megabytes whichever unit each size is shown in.
        long mb = 1024 * 1024;
        PackageInfo tiny = TestApps.install("com.example.tiny", "Tiny", false, 500 * 1024);
        TestApps.install("com.example.bulk", "Bulk", false, 1536 * mb);
        TestApps.install("com.example.wide", "Wide", false, 300 * mb);
        TestApps.install("com.example.core", "Core", true, 10 * mb);
        String self = RuntimeEnvironment.getApplication().getPackageName();
        // The app's own package is pointed at Tiny's file, so its size is known and small, and the
        // small band lists App Manager as well.
        shadowOf(TestApps.pm()).getInternalMutablePackageInfo(self).applicationInfo.publicSourceDir = tiny.applicationInfo.sourceDir;
        SizeOptionActivity sizes = fromHome(R.id.img_size, SizeOptionActivity.class);

        SizeClarificationActivity medium = band(sizes, R.id.card_medium);
        // Before Edge and Mid exist, no user app falls between 50 and 200 Mb, so the medium band
        // is empty and notext shows.
        assertEquals(asList(), rows(medium.findViewById(R.id.sizeapps_recyclerview)));
        assertTrue(medium.findViewById(R.id.notext).isShown());

        // Edge is exactly 50 Mb and Mid is 199.5 Mb. Both appear in medium, and Edge also appears
        // in the small band checked below.
        TestApps.install("com.example.edge", "Edge", false, 50 * mb);
        TestApps.install("com.example.mid", "Mid", false, 199 * mb + mb / 2);
        medium = band(sizes, R.id.card_medium);
        assertEquals(asList("Edge", "Mid"), rows(medium.findViewById(R.id.sizeapps_recyclerview)));
        assertFalse(medium.findViewById(R.id.notext).isShown());
        // Bulk at 1536 Mb and Wide at 300 Mb are both 200 Mb or more. Bulk counts as large even
        // though its size is shown in Gb.
        assertEquals(asList("Bulk", "Wide"), rows(band(sizes, R.id.card_large).findViewById(R.id.sizeapps_recyclerview)));

        SizeClarificationActivity small = band(sizes, R.id.card_small);
        RecyclerView list = small.findViewById(R.id.sizeapps_recyclerview);
        // The small band holds Tiny, shown in Kb, and Edge at 50 Mb. The system app Core, at 10
        // Mb, is not listed.
        assertEquals(asList("App Manager", "Edge", "Tiny"), rows(list));
        ((EditText) small.findViewById(R.id.search_edit)).setText("ti");
        assertEquals(asList("Tiny"), rows(list));
    }

    /** Rules: both size formatters (Kb / Mb / Gb / too large) and the install date format. */
    @Test
    public void sizeAndDateFormatting() {
        // This formatter returns a float in the unit that the size selects. 512 bytes gives 0.5
        // Kb; 1000000 / 1024 = 976.5625, which comes back as 976.56; 150 Mb gives 150; 3 Gb gives
        // 3. 1024 Gb is past every unit and gives 0.
        assertEquals(0.5f, SizeClarificationActivity.getStringSizeLengthFile(512), 0f);
        assertEquals(976.56f, SizeClarificationActivity.getStringSizeLengthFile(1000000), 0f);
        assertEquals(150f, SizeClarificationActivity.getStringSizeLengthFile(150 * 1024 * 1024), 0f);
        assertEquals(3f, SizeClarificationActivity.getStringSizeLengthFile(3f * 1024 * 1024 * 1024), 0f);
        assertEquals(0f, SizeClarificationActivity.getStringSizeLengthFile(1024f * 1024 * 1024 * 1024), 0f);

        // This formatter returns two-decimal text with its unit: 3 * 512 Mb = 1536 Mb = 1.50 Gb,
        // and 1024 Gb gives the empty string.
        assertEquals("0.50 Kb", SDKWiseAppListActivity.getStringSizeLengthFile(512));
        assertEquals("5.00 Mb", SDKWiseAppListActivity.getStringSizeLengthFile(5L * 1024 * 1024));
        assertEquals("1.50 Gb", SDKWiseAppListActivity.getStringSizeLengthFile(3L * 512 * 1024 * 1024));
        assertEquals("", SDKWiseAppListActivity.getStringSizeLengthFile(1024L * 1024 * 1024 * 1024));

        TimeZone zone = TimeZone.getDefault();
        // The date text uses the JVM default time zone, so the zone is pinned to UTC for the two
        // checks and restored in finally, which keeps other tests unaffected. The expected strings
        // show day-month-year order with 24-hour time.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("01-01-1970 00:00", AppHelper.setDateFormat(0));
            assertEquals("14-11-2023 22:13", AppHelper.setDateFormat(1700000000000L));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
