/*
 * Robolectric tests of the launch path: the launcher activity is the splash, which after a delay
 * starts home. Each test resets consent, may switch to a store install, set REMOVE_ADS or cut the
 * network, then runs launch() and checks both the started screen and whether a consent request
 * changed the status from UNKNOWN. A separate test pins the splash's md5 helper to fixed digests.
 */
package com.ixdetix.app.manager.vs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.ixdetix.app.manager.vs.activity.SplashActivity;
import com.ixdetix.app.manager.vs.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The launcher opens the splash, which picks its route and then the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    Application app;
    ConsentInformation consent;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        consent = UserMessagingPlatform.getConsentInformation(app);
        // Status must start at UNKNOWN because the tests use it to tell whether a consent request
        // was made.
        consent.reset();
    }

    /** Launches the manifest's launcher activity and returns the screen it opens next. */
    private Intent launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Splitting the 30 seconds checks that nothing starts within the first 5; after the
        // remaining 25 the splash must have chosen its next screen.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull("the splash waits before it picks a route", shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    private void becomeStoreInstall() {
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        // Setting the installer alone is not seen until the application's onCreate runs again.
        app.onCreate();
    }

    @Test
    public void launcherOpensHomeScreenWithItsTiles() {
        Intent next = launch();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        StartActivity home = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        // Every feature tile and the info icon must be shown on a plain launch.
        for (int id : new int[]{R.id.img_appInfo, R.id.img_permission, R.id.img_default, R.id.img_fileExtension,
                R.id.img_sdk, R.id.img_risk, R.id.img_allpermission, R.id.img_size, R.id.img_info}) {
            assertTrue(home.findViewById(id).isShown());
        }
        // Not a store install: no ad-free offer and no ads.
        assertEquals(View.GONE, home.findViewById(R.id.img_ad_free).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ad_layout).getVisibility());
        // Still UNKNOWN means the non-store launch made no consent request.
        assertEquals("no consent was asked", ConsentInformation.ConsentStatus.UNKNOWN, consent.getConsentStatus());
    }

    @Test
    public void storeInstallOnlineAsksConsentThenOpensHome() {
        becomeStoreInstall();
        // Confirms the re-run onCreate picked up the store installer before launching.
        assertTrue(FireBaseInitializeApp.IsGooglePlayUser());
        Intent next = launch();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // An online unpaid store install must request consent, end NOT_REQUIRED here and store
        // EEA_USER as false; the default true on read means the key must actually be written.
        assertEquals(ConsentInformation.ConsentStatus.NOT_REQUIRED, consent.getConsentStatus());
        assertEquals(false, FastSave.getInstance().getBoolean("EEA_USER", true));
    }

    @Test
    public void purchasedOfflineOrNonStoreInstallsSkipConsent() {
        becomeStoreInstall();
        // Bought: home opens and consent stays UNKNOWN, so no request was made.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        assertEquals(StartActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(ConsentInformation.ConsentStatus.UNKNOWN, consent.getConsentStatus());

        // Unpaid but offline: also skips the consent request.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(StartActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(ConsentInformation.ConsentStatus.UNKNOWN, consent.getConsentStatus());
    }

    @Test
    public void md5IsLowercaseHexOfTheDigest() {
        // Checks against fixed known digests, so any change in the case or padding of the hex
        // output fails.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", SplashActivity.md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SplashActivity.md5("abc"));
    }
}
