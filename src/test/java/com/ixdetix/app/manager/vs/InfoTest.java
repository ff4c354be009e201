/*
 * Robolectric tests that drive the home and Info screens by clicks, back presses and direct
 * listener calls, then check started intents, dialogs, toasts, stored flags and view visibility.
 * setUp resets the shared consent state before each test. Helpers switch the run to a store
 * install, cut the network or set the stored REMOVE_ADS flag, and every screen is built after such
 * a change so it reads the new state on creation. The purchase tests hand fabricated Purchase
 * objects and billing results straight to onPurchasesUpdated.
 */
package com.ixdetix.app.manager.vs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.ixdetix.app.manager.vs.activity.InfoActivity;
import com.ixdetix.app.manager.vs.activity.LicenseActivity;
import com.ixdetix.app.manager.vs.activity.PrivacyPolicyActivity;
import com.ixdetix.app.manager.vs.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** Info, licences, remove ads, exit and ads; the purchase branches of home and Info. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    /**
     * Expected as the share text and as the rate intent's data in
     * infoShowsVersionAndItsRowsStartTheirScreens.
     */
    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.ixdetix.app.manager.vs";

    Application app;
    ConsentInformation consent;

    @Before
    public void setUp() {
        // Tests assert UNKNOWN or NOT_REQUIRED, so consent is reset here so that those statuses
        // come only from the current test's own requests.
        app = RuntimeEnvironment.getApplication();
        TestApps.runTasksInPlace();
        consent = UserMessagingPlatform.getConsentInformation(app);
        consent.reset();
    }

    /**
     * Sets the installer to the store package and runs the application's onCreate again so
     * app-level startup code sees it; screens built before this call keep the old state, which is
     * why callers build their screens afterwards.
     */
    private void becomeStoreInstall() {
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        app.onCreate();
    }

    private void goOffline() {
        // A null active network makes every later connectivity check in the test report offline;
        // nothing turns the network back on.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static void setRemoveAds(boolean value) {
        // Same key the screens read; tests reset it to false between cases so one grant does not
        // leak into the next.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", value);
    }

    private static boolean removeAds() {
        // Default false, so a key that was never written counts as not bought.
        return FastSave.getInstance().getBoolean("REMOVE_ADS", false);
    }

    private static <T extends Activity> T build(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume; TestApps.idle() then runs
        // before the screen is handed back for assertions.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestApps.idle();
        return activity;
    }

    /** Clicks the view and builds the screen the click started, which must be the given one. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        TestApps.click(from, id);
        // If the click started nothing, next is null and the test fails on the following line.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return build(screen, next);
    }

    private static InfoActivity info() {
        // Reaches Info the way a user does, by building home and tapping its info icon, so each
        // call yields a fresh pair of screens.
        return open(build(StartActivity.class, null), R.id.img_info, InfoActivity.class);
    }

    private static List<Purchase> purchase(int state, boolean acknowledged) throws Exception {
        // One purchase of product remove_ads with the given state and acknowledged flag, token t
        // and an empty signature; for example purchase(PENDING, true) yields a pending but
        // acknowledged purchase.
        return Collections.singletonList(new Purchase("{\"productIds\":[\"remove_ads\"],\"purchaseState\":" + state
                + ",\"acknowledged\":" + acknowledged + ",\"purchaseToken\":\"t\"}", ""));
    }

    private static BillingResult result(int code) {
        // Only the response code is set; the debug message stays unset.
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private static String text(Dialog dialog, int id) {
        // Fails with a cast error if the id is not a TextView, or with a null pointer if the
        // dialog lacks the id.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Info shows the version; share, rate and privacy rows start their screens; offline privacy toasts. */
    @Test
    public void infoShowsVersionAndItsRowsStartTheirScreens() {
        InfoActivity info = info();
        assertEquals("1.6", ((TextView) info.findViewById(R.id.setting_txt_version)).getText().toString());

        TestApps.click(info, R.id.setting_rel_share_app);
        // Share goes through a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        TestApps.click(info, R.id.setting_rel_rate_us);
        Intent rate = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_PAGE, rate.getDataString());

        // While online the privacy row starts PrivacyPolicyActivity, whose web view must load the
        // helper's privacy policy URL.
        PrivacyPolicyActivity privacy = open(info, R.id.setting_rel_privacy, PrivacyPolicyActivity.class);
        WebView web = privacy.findViewById(R.id.license_web_view);
        assertEquals(EUGeneralHelper.privacy_policy_url, shadowOf(web).getLastLoadedUrl());

        // Must come after the online check because going offline is never undone; the same click
        // then only toasts and starts nothing.
        goOffline();
        TestApps.click(info, R.id.setting_rel_privacy);
        assertEquals("Internet not connected!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    /** The consent row shows for EEA users only; its reset clears the consent state and ADS_CONSENT_SET. */
    @Test
    public void consentRowForEeaUsersResetsConsent() {
        // Store install without EEA_USER set, so the consent row stays hidden.
        becomeStoreInstall();
        assertEquals(View.GONE, info().findViewById(R.id.setting_rel_user_consent).getVisibility());

        // Both flags are written before Info is built so it reads them during creation.
        FastSave.getInstance().saveBoolean("EEA_USER", true);
        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
        InfoActivity info = info();
        // Empty callbacks; after idling, this environment reports NOT_REQUIRED, giving the reset
        // below a known starting status.
        consent.requestConsentInfoUpdate(info, new ConsentRequestParameters.Builder().build(), () -> { }, error -> { });
        TestApps.idle();
        assertEquals(ConsentInformation.ConsentStatus.NOT_REQUIRED, consent.getConsentStatus());
        assertTrue(info.findViewById(R.id.setting_rel_user_consent).isShown());

        TestApps.click(info, R.id.setting_rel_user_consent);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Reset", text(dialog, R.id.dialog_conform_btn_yes));
        // Confirming reset must close the dialog, return consent to UNKNOWN and store
        // ADS_CONSENT_SET as false.
        TestApps.click(dialog.findViewById(R.id.dialog_conform_btn_yes));
        assertFalse(dialog.isShowing());
        assertEquals(ConsentInformation.ConsentStatus.UNKNOWN, consent.getConsentStatus());
        // Read with default true, so the reset must write false explicitly; merely removing the
        // key would make this assertion fail.
        assertFalse(FastSave.getInstance().getBoolean("ADS_CONSENT_SET", true));
    }

    /** Info's Licences row opens the licences page, which renders the notices of raw/notices. */
    @Test
    public void licencesRowShowsTheNotices() {
        LicenseActivity licences = open(info(), R.id.setting_rel_license, LicenseActivity.class);
        WebView web = licences.findViewById(R.id.license_web_view);
        // Reads the HTML last passed to loadDataWithBaseURL; each required name is also the
        // failure message.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        for (String name : new String[]{"AndroidX AppCompat", "AndroidX RecyclerView", "Espresso", "LicensesDialog"}) {
            assertTrue(name, html.contains(name));
        }
    }

    /** The ad-free icon's purchase goes to billing, which answers unpaid; a purchase handed over grants. */
    @Test
    public void adFreePurchaseAnsweredUnpaidGrantsNothing() throws Exception {
        // Store install and no purchase, so the ad-free icon is shown on home.
        becomeStoreInstall();
        StartActivity home = build(StartActivity.class, null);
        View adFree = home.findViewById(R.id.img_ad_free);
        assertTrue(adFree.isShown());
        TestApps.click(adFree);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Purchase", text(dialog, R.id.dialog_conform_btn_yes));
        TestApps.click(dialog.findViewById(R.id.dialog_conform_btn_yes));
        // Confirming the dialog starts billing but grants nothing: the flag stays false and the
        // icon stays visible.
        assertFalse(dialog.isShowing());
        assertFalse(removeAds());
        assertTrue(adFree.isShown());

        // A purchased, acknowledged purchase delivered directly sets REMOVE_ADS and hides both the
        // offer and the ad layout without idling.
        home.onPurchasesUpdated(result(BillingResponseCode.OK), purchase(Purchase.PurchaseState.PURCHASED, true));
        assertTrue(removeAds());
        assertEquals(View.GONE, adFree.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ad_layout).getVisibility());
    }

    /** Back on home opens the exit dialog (yes closes the app); online unpaid store users get the exit screen. */
    @Test
    public void backOnHomeOpensExitDialogOrExitScreen() {
        StartActivity home = build(StartActivity.class, null);
        // Not a store install: the exit dialog is a custom dialog, not an AlertDialog, and its yes
        // button finishes home.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog instanceof AlertDialog);
        assertEquals("Exit", text(dialog, R.id.dialog_conform_txt_header));
        TestApps.click(dialog.findViewById(R.id.dialog_conform_btn_yes));
        assertTrue(home.isFinishing());

        // Online unpaid store install: back shows an AlertDialog instead.
        becomeStoreInstall();
        build(StartActivity.class, null).onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // Bought, and then unpaid but offline: both fall back to the custom exit dialog; each case
        // builds a new home to read the changed state.
        setRemoveAds(true);
        build(StartActivity.class, null).onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        setRemoveAds(false);
        goOffline();
        build(StartActivity.class, null).onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    /** Home's rectangle ad is hidden when bought, offline, not a store install, and after a failed load. */
    @Test
    public void adLayoutHiddenUnlessAnAdLoads() {
        // Request counts per case: 0 when not a store install, 1 for an online unpaid store
        // install, and 0 again when bought or offline; the store install persists across the later
        // cases.
        assertEquals(0, homeAdRequests());
        becomeStoreInstall();
        assertEquals(1, homeAdRequests());
        setRemoveAds(true);
        assertEquals(0, homeAdRequests());
        setRemoveAds(false);
        goOffline();
        assertEquals(0, homeAdRequests());
    }

    /** Builds home and returns how many ad views its ad layout requested; the layout must end hidden. */
    private static int homeAdRequests() {
        // The child count is the number of ad views added; the layout must be GONE in all cases,
        // including the store case whose one request does not show an ad here.
        ViewGroup adLayout = build(StartActivity.class, null).findViewById(R.id.ad_layout);
        assertEquals(View.GONE, adLayout.getVisibility());
        return adLayout.getChildCount();
    }

    /** Rule: home's purchase handling (OK, cancelled, already owned, pending, acknowledgement refused). */
    @Test
    public void homePurchaseBranches() throws Exception {
        purchaseBranches(StartActivity.class, R.id.img_ad_free);
    }

    /** Rule: Info's purchase handling (OK, cancelled, already owned, pending, acknowledgement refused). */
    @Test
    public void infoPurchaseBranches() throws Exception {
        purchaseBranches(InfoActivity.class, R.id.setting_rel_ad_free);
    }

    private void purchaseBranches(Class<? extends Activity> screen, int offer) throws Exception {
        becomeStoreInstall();
        // Columns are response code, purchase list (null when none is delivered) and whether ads
        // must be removed; ITEM_ALREADY_OWNED grants even without a list, while cancelled, pending
        // and unacknowledged purchases do not.
        Object[][] cases = {
                {BillingResponseCode.OK, purchase(Purchase.PurchaseState.PURCHASED, true), true},
                {BillingResponseCode.USER_CANCELED, null, false},
                {BillingResponseCode.ITEM_ALREADY_OWNED, null, true},
                {BillingResponseCode.OK, purchase(Purchase.PurchaseState.PENDING, true), false},
                {BillingResponseCode.OK, purchase(Purchase.PurchaseState.PURCHASED, false), false},
        };
        for (Object[] c : cases) {
            // Each case starts unpaid on a newly built screen, so the offer must be visible before
            // the callback.
            setRemoveAds(false);
            Activity activity = build(screen, null);
            assertEquals(View.VISIBLE, activity.findViewById(offer).getVisibility());
            // The screen must implement PurchasesUpdatedListener, otherwise the cast on the next
            // line throws.
            @SuppressWarnings("unchecked") List<Purchase> purchases = (List<Purchase>) c[1];
            ((PurchasesUpdatedListener) activity).onPurchasesUpdated(result((int) c[0]), purchases);
            // Lets work posted by the callback finish before the flag is read.
            TestApps.idle();
            boolean granted = (boolean) c[2];
            // The message carries the response code so a failing case can be told apart; a grant
            // must also hide the offer.
            assertEquals("response " + c[0], granted, removeAds());
            assertEquals("response " + c[0], granted ? View.GONE : View.VISIBLE, activity.findViewById(offer).getVisibility());
        }
    }
}
