/*
 * Robolectric tests for the default-app screens. Each test installs handler packages with intent
 * filters and may record a preferred activity. It then goes from the home screen through a tile to
 * CategoryListActivity or ExtensionListActivity and checks which rows appear, which row carries
 * the tick, which of the set and clear buttons shows, and what Intent a confirmed dialog starts.
 * The helpers build filters, install apps with a fixed label and icon, and read each row as its
 * package name followed by a star when that row is ticked.
 */
package com.ixdetix.app.manager.vs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.app.manager.vs.activity.CategoryActivity;
import com.ixdetix.app.manager.vs.activity.ExtensionListActivity;
import com.ixdetix.app.manager.vs.activity.FileExtensionActivity;
import com.ixdetix.app.manager.vs.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Default apps per category and apps per file type, with their set/clear dialogs. */
@RunWith(RobolectricTestRunner.class)
public class DefaultAppsTest {

    @Before
    public void setUp() {
        // The category names are static fields on AppHelper. They are emptied before each test so
        // no test sees a value left by another.
        TestApps.runTasksInPlace();
        AppHelper.Category_name = "";
        AppHelper.Ext_Category_name = "";
        // As on a device: with several handlers and no preferred one, the system's chooser resolves.
        shadowOf(TestApps.pm()).setShouldShowActivityChooser(true);
    }

    /**
     * Every filter gets CATEGORY_DEFAULT because implicit activity Intents resolve only to filters
     * that carry it. A null type leaves the filter with no data type, as the MAIN, DIAL and
     * MUSIC_PLAYER filters need.
     */
    private static IntentFilter filter(String action, String type, String... categories) throws Exception {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String category : categories) {
            filter.addCategory(category);
        }
        if (type != null) {
            filter.addDataType(type);
        }
        return filter;
    }

    /**
     * A browser filter: VIEW with BROWSABLE and the http scheme.
     */
    private static IntentFilter web() throws Exception {
        IntentFilter filter = filter(Intent.ACTION_VIEW, null, Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        return filter;
    }

    private static void app(String pkg, IntentFilter... filters) {
        // Every app gets the label "Label " plus its package name and a green ColorDrawable icon,
        // so rows() can check both on every row it reads.
        TestApps.install(pkg, "Label " + pkg, false, 1000);
        shadowOf(TestApps.pm()).setApplicationIcon(pkg, new ColorDrawable(Color.GREEN));
        for (IntentFilter filter : filters) {
            TestApps.handles(pkg, filter);
        }
    }

    /**
     * Records pkg.Main as the preferred handler of http links, at the scheme match level of the
     * web() filter. This is what the list screens report as the ticked default.
     */
    private static void prefer(String pkg) throws Exception {
        TestApps.pm().addPreferredActivity(web(), IntentFilter.MATCH_CATEGORY_SCHEME, null,
                new ComponentName(pkg, pkg + ".Main"));
    }

    /** Clicks a tile and builds the screen it started. */
    private static <T extends Activity> T open(Activity from, int tile, Class<T> next) {
        // Same chaining as in AppsTest: click, check the started class, then build that class from
        // the started Intent so its extras reach the screen.
        TestApps.click(from, tile);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(next, intent).setup().get();
        TestApps.idle();
        return screen;
    }

    private static <T extends Activity> T fromHome(int tile, Class<T> next) {
        return open(Robolectric.buildActivity(StartActivity.class).setup().get(), tile, next);
    }

    /** The rows as "package" (label checked), a ticked row as "package*". */
    private static List<String> rows(Activity screen, int listId) {
        List<String> rows = new ArrayList<>();
        for (View row : TestApps.rows((RecyclerView) screen.findViewById(listId))) {
            String pkg = ((TextView) row.findViewById(R.id.package_tv)).getText().toString();
            assertEquals("Label " + pkg, ((TextView) row.findViewById(R.id.appname)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.icon_iv)).getDrawable());
            // A star is appended when the tick image is VISIBLE, so "com.web.beta*" means beta is
            // shown as the default. The label and icon of each row are checked along the way.
            rows.add(pkg + (row.findViewById(R.id.img_tick).getVisibility() == View.VISIBLE ? "*" : ""));
        }
        return rows;
    }

    private static int shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    /** Clicks the button, checks the dialog's text, clicks yes and returns what the screen started. */
    private static Intent answerYes(Activity screen, int button, int message) {
        // Clicks the button, expects the latest dialog to be showing with the message from the
        // given string, and presses yes. It returns the next started Intent, which is null if
        // nothing was started.
        TestApps.click(screen, button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the dialog shows", dialog != null && dialog.isShowing());
        assertEquals(screen.getString(message),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        TestApps.click(dialog.findViewById(R.id.dialog_save_btn_yes));
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void assertDetailsOf(String pkg, Intent intent) {
        // Clearing a default leads to the system app details page; its data is "package:" followed
        // by the package name.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + pkg, intent.getDataString());
    }

    /** Each Default apps tile lists the apps for its category and ticks the default. */
    @Test
    public void categoryTilesListTheirAppsAndTickTheDefault() throws Exception {
        // Two browsers, with beta preferred, and exactly one handler for each of the seven other
        // categories.
        app("com.web.alpha", web());
        app("com.web.beta", web());
        prefer("com.web.beta");
        app("com.cam", filter(MediaStore.ACTION_IMAGE_CAPTURE, null));
        app("com.cal", filter(Intent.ACTION_MAIN, null, Intent.CATEGORY_APP_CALENDAR));
        app("com.sms", filter(Intent.ACTION_MAIN, null, Intent.CATEGORY_APP_MESSAGING));
        app("com.maps", filter(Intent.ACTION_MAIN, null, Intent.CATEGORY_APP_MAPS));
        app("com.mail", filter(Intent.ACTION_MAIN, null, Intent.CATEGORY_APP_EMAIL));
        app("com.home", filter(Intent.ACTION_MAIN, null, Intent.CATEGORY_HOME));
        app("com.dial", filter(Intent.ACTION_DIAL, null));

        CategoryActivity categories = fromHome(R.id.img_default, CategoryActivity.class);
        CategoryListActivity list = open(categories, R.id.img_browser, CategoryListActivity.class);
        // Beta, the preferred browser, is ticked. Because a default exists, set is hidden and
        // clear is shown.
        assertEquals(Arrays.asList("com.web.alpha", "com.web.beta*"), rows(list, R.id.rv_list));
        assertEquals(View.GONE, shown(list, R.id.btn_defaultapp));
        assertEquals(View.VISIBLE, shown(list, R.id.btn_clear));

        int[] tiles = {R.id.img_camera, R.id.img_calendar, R.id.img_msg, R.id.img_location, R.id.img_email,
                R.id.img_launcher, R.id.img_dialer};
        String[] apps = {"com.cam", "com.cal", "com.sms", "com.maps", "com.mail", "com.home", "com.dial"};
        // Each of the seven tiles lists only its single handler, and that handler shows ticked.
        for (int i = 0; i < tiles.length; i++) {
            list = open(categories, tiles[i], CategoryListActivity.class);
            assertEquals(Arrays.asList(apps[i] + "*"), rows(list, R.id.rv_list));
        }
        // After the loop, list is the dialer screen; with one app listed, the clear button stays
        // hidden.
        assertEquals("one app: nothing to clear", View.GONE, shown(list, R.id.btn_clear));
    }

    /**
     * A default on the first row keeps clear shown; a category with no default sets one
     * through its own intent; a list whose default cannot be resolved still shows.
     */
    @Test
    public void sharedButtonsFollowTheListedDefault() throws Exception {
        // This time alpha is preferred, so the default is on the first row rather than the second.
        app("com.web.alpha", web());
        app("com.web.beta", web());
        prefer("com.web.alpha");
        app("com.cam.one", filter(MediaStore.ACTION_IMAGE_CAPTURE, null));
        app("com.cam.two", filter(MediaStore.ACTION_IMAGE_CAPTURE, null));
        IntentFilter calendar = new IntentFilter(Intent.ACTION_MAIN);
        calendar.addCategory(Intent.CATEGORY_LAUNCHER);
        calendar.addCategory(Intent.CATEGORY_APP_CALENDAR);
        app("com.cal", calendar);

        CategoryActivity categories = fromHome(R.id.img_default, CategoryActivity.class);
        CategoryListActivity list = open(categories, R.id.img_browser, CategoryListActivity.class);
        // The first row is ticked and clear still shows, so the buttons follow the tick wherever
        // the default is listed.
        assertEquals(Arrays.asList("com.web.alpha*", "com.web.beta"), rows(list, R.id.rv_list));
        assertEquals(View.GONE, shown(list, R.id.btn_defaultapp));
        assertEquals(View.VISIBLE, shown(list, R.id.btn_clear));

        // Two cameras and no preferred one: confirming set starts IMAGE_CAPTURE so the system can
        // offer a choice.
        list = open(categories, R.id.img_camera, CategoryListActivity.class);
        assertEquals(Arrays.asList("com.cam.one", "com.cam.two"), rows(list, R.id.rv_list));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, answerYes(list, R.id.btn_defaultapp, R.string.set_default).getAction());

        // The calendar filter also carries CATEGORY_LAUNCHER. The one app is listed without a
        // tick, and set stays visible.
        list = open(categories, R.id.img_calendar, CategoryListActivity.class);
        assertEquals(Arrays.asList("com.cal"), rows(list, R.id.rv_list));
        assertEquals(View.VISIBLE, shown(list, R.id.btn_defaultapp));
    }

    /** The Music tile lists the apps that play audio. */
    @Test
    public void musicTileListsTheAudioPlayers() throws Exception {
        // The browser list is opened first, then music. The music rows must hold only the two
        // audio players, so nothing from the browser category carries over into this list.
        app("com.tunes.one", filter(Intent.ACTION_VIEW, "audio/*"));
        app("com.tunes.two", filter(Intent.ACTION_VIEW, "audio/*"));
        app("com.web.alpha", web());
        CategoryActivity categories = fromHome(R.id.img_default, CategoryActivity.class);
        open(categories, R.id.img_browser, CategoryListActivity.class);
        CategoryListActivity list = open(categories, R.id.img_music, CategoryListActivity.class);
        assertEquals(Arrays.asList("com.tunes.one", "com.tunes.two"), rows(list, R.id.rv_list));
    }

    /** Set (no default) opens a web link for the system chooser; clear opens the default's app info. */
    @Test
    public void setAndClearDialogsStartTheSystemScreens() throws Exception {
        // With no preference, both browsers are listed unticked, set shows and clear is hidden.
        app("com.web.alpha", web());
        app("com.web.beta", web());
        CategoryActivity categories = fromHome(R.id.img_default, CategoryActivity.class);
        CategoryListActivity list = open(categories, R.id.img_browser, CategoryListActivity.class);
        assertEquals(Arrays.asList("com.web.alpha", "com.web.beta"), rows(list, R.id.rv_list));
        assertEquals(View.VISIBLE, shown(list, R.id.btn_defaultapp));
        assertEquals(View.GONE, shown(list, R.id.btn_clear));
        // Yes starts a BROWSABLE VIEW of an http address for the system chooser, and the list
        // screen finishes.
        Intent set = answerYes(list, R.id.btn_defaultapp, R.string.set_default);
        assertEquals(Intent.ACTION_VIEW, set.getAction());
        assertEquals("http://www.google.com", set.getDataString());
        assertTrue(set.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue(list.isFinishing());

        // Once beta is preferred, a newly opened list ticks it, and clear opens beta's app
        // details.
        prefer("com.web.beta");
        list = open(categories, R.id.img_browser, CategoryListActivity.class);
        assertEquals(Arrays.asList("com.web.alpha", "com.web.beta*"), rows(list, R.id.rv_list));
        assertDetailsOf("com.web.beta", answerYes(list, R.id.btn_clear, R.string.clear_default));
    }

    /** Each file-type tile lists the apps that open its type; players and images tick the default. */
    @Test
    public void fileTypeTilesListTheAppsThatOpenThem() throws Exception {
        String player = "android.intent.action.MUSIC_PLAYER";
        app("com.tunes.one", filter(Intent.ACTION_VIEW, "audio/*"), filter(player, null));
        app("com.tunes.two", filter(Intent.ACTION_VIEW, "audio/*"), filter(player, null));
        app("com.photo.jpg", filter(Intent.ACTION_VIEW, "image/jpg"), filter(Intent.ACTION_PICK, "image/*"));
        app("com.photo.png", filter(Intent.ACTION_VIEW, "image/png"));
        app("com.film", filter(Intent.ACTION_VIEW, "video/mp4"), filter(Intent.ACTION_PICK, "video/*"));
        // Nine document types, each given its own app, com.doc0 to com.doc8, in the same order as
        // the tiles.
        int[] tiles = {R.id.img_pdf, R.id.img_excel, R.id.img_powerpoint, R.id.img_doc, R.id.img_rtf, R.id.img_text,
                R.id.img_docx, R.id.img_csv, R.id.img_json};
        String[] types = {"application/pdf", "application/vnd.ms-excel", "application/vnd.ms-powerpoint",
                "application/msword", "application/rtf", "text/plain",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "text/csv", "application/json"};
        for (int i = 0; i < types.length; i++) {
            app("com.doc" + i, filter(Intent.ACTION_VIEW, types[i]));
        }

        FileExtensionActivity fileTypes = fromHome(R.id.img_fileExtension, FileExtensionActivity.class);
        ExtensionListActivity list = open(fileTypes, R.id.img_audio, ExtensionListActivity.class);
        // Both players match, and the first one is ticked.
        assertEquals("the first player is the default", Arrays.asList("com.tunes.one*", "com.tunes.two"),
                rows(list, R.id.rv_extlist));
        assertEquals(View.GONE, shown(list, R.id.extension_txt_no_data));
        // The jpg tile lists only the jpg viewer, ticked. The Images tile lists only the png
        // viewer, unticked. The Videos tile lists the film, ticked.
        list = open(fileTypes, R.id.img_jpg, ExtensionListActivity.class);
        assertEquals(Arrays.asList("com.photo.jpg*"), rows(list, R.id.rv_extlist));
        list = open(fileTypes, R.id.img_images, ExtensionListActivity.class);
        assertEquals(Arrays.asList("com.photo.png"), rows(list, R.id.rv_extlist));
        list = open(fileTypes, R.id.img_videos, ExtensionListActivity.class);
        assertEquals(Arrays.asList("com.film*"), rows(list, R.id.rv_extlist));
        for (int i = 0; i < tiles.length; i++) {
            list = open(fileTypes, tiles[i], ExtensionListActivity.class);
            // The type is passed as the failure message, so a mismatch reports which tile's type
            // failed.
            assertEquals(types[i], Arrays.asList("com.doc" + i), rows(list, R.id.rv_extlist));
        }
    }

    /**
     * A ticked first row keeps clear shown; with no pick handler the rows show unticked;
     * music's set dialog opens what the listed players play.
     */
    @Test
    public void fileTypeButtonsFollowTheListedDefault() throws Exception {
        // Only photo.a has a PICK filter; the film has none. The player handles audio only from
        // content URIs.
        app("com.photo.a", filter(Intent.ACTION_VIEW, "image/jpg"), filter(Intent.ACTION_PICK, "image/*"));
        app("com.photo.b", filter(Intent.ACTION_VIEW, "image/jpg"));
        app("com.film", filter(Intent.ACTION_VIEW, "video/mp4"));
        IntentFilter player = filter(Intent.ACTION_VIEW, "audio/*");
        player.addDataScheme("content");
        app("com.tunes", player, filter("android.intent.action.MUSIC_PLAYER", null));

        FileExtensionActivity fileTypes = fromHome(R.id.img_fileExtension, FileExtensionActivity.class);
        ExtensionListActivity list = open(fileTypes, R.id.img_jpg, ExtensionListActivity.class);
        // photo.a, which has the PICK filter, is ticked on the first row, and clear shows.
        assertEquals(Arrays.asList("com.photo.a*", "com.photo.b"), rows(list, R.id.rv_extlist));
        assertEquals(View.VISIBLE, shown(list, R.id.btn_extclear));
        list = open(fileTypes, R.id.img_videos, ExtensionListActivity.class);
        // With no PICK handler for video, the film is listed unticked.
        assertEquals(Arrays.asList("com.film"), rows(list, R.id.rv_extlist));

        list = open(fileTypes, R.id.img_audio, ExtensionListActivity.class);
        assertEquals(Arrays.asList("com.tunes*"), rows(list, R.id.rv_extlist));
        // As on a device, an Intent that nothing resolves cannot be started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent set = answerYes(list, R.id.btn_extdefaultapp, R.string.set_default);
        assertEquals("content://media/internal/audio/media", set.getDataString());
        assertEquals("audio/*", set.getType());
    }

    /** A type no app opens shows the "no data" text and no list. */
    @Test
    public void fileTypeWithNoAppShowsNoData() throws Exception {
        // Only a pdf app is installed, so the RTF tile finds no app: the no-data text shows and
        // the list gets no adapter.
        app("com.doc.pdf", filter(Intent.ACTION_VIEW, "application/pdf"));
        ExtensionListActivity list = open(fromHome(R.id.img_fileExtension, FileExtensionActivity.class),
                R.id.img_rtf, ExtensionListActivity.class);
        assertEquals(View.VISIBLE, shown(list, R.id.extension_txt_no_data));
        assertNull(((RecyclerView) list.findViewById(R.id.rv_extlist)).getAdapter());
    }

    /** Set opens the type for the system chooser; clear opens the ticked default's app info. */
    @Test
    public void fileTypeDialogsStartTheSystemScreens() throws Exception {
        // Only photo.b has a PICK filter, so it is ticked even though it is the second row. Clear
        // opens b's app details and its dialog closes.
        app("com.photo.a", filter(Intent.ACTION_VIEW, "image/jpg"));
        app("com.photo.b", filter(Intent.ACTION_VIEW, "image/jpg"), filter(Intent.ACTION_PICK, "image/*"));
        ExtensionListActivity list = open(fromHome(R.id.img_fileExtension, FileExtensionActivity.class),
                R.id.img_jpg, ExtensionListActivity.class);
        assertEquals(Arrays.asList("com.photo.a", "com.photo.b*"), rows(list, R.id.rv_extlist));
        assertEquals(View.VISIBLE, shown(list, R.id.btn_extclear));
        assertDetailsOf("com.photo.b", answerYes(list, R.id.btn_extclear, R.string.clear_default));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Set on the jpg list starts VIEW with the type image/jpg and no data URI.
        Intent set = answerYes(list, R.id.btn_extdefaultapp, R.string.set_default);
        assertEquals(Intent.ACTION_VIEW, set.getAction());
        assertEquals("image/jpg", set.getType());
        assertNull(set.getData());
    }
}
