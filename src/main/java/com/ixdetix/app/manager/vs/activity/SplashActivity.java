/*
 * Drives app launch by keeping the system splash up, waiting one second and then five more, and
 * choosing a route to StartActivity. A purchased ad removal, no network or a user who is not a
 * Play user skips ads. Otherwise the UMP consent flow runs and stores EEA_USER and ADS_CONSENT_SET
 * in FastSave, then ContinueAdsProcess may load an AdMob interstitial. A loaded ad shows over
 * StartActivity, and the splash finishes when the ad is dismissed. Timers of 3 and 15 seconds move
 * on to StartActivity if the ad path stalls. The shared flags Ad_Show and keepSplashOn guard
 * navigation and tell the first consent-form load from a reload.
 */
package com.ixdetix.app.manager.vs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ixdetix.app.manager.vs.EUGeneralClass;
import com.ixdetix.app.manager.vs.EUGeneralHelper;
import com.ixdetix.app.manager.vs.FireBaseInitializeApp;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashActivity extends AppCompatActivity {

    String TAG = "SplashActivity :";
    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;
    ConsentForm mConsentForm;
    ConsentInformation mConsentInformation;
    /**
     * This is the delay in seconds before StartActivity on the no-ads route; 3 becomes 3000 ms in
     * ContinueWithoutAdsProcess.
     */
    int waiting_second = 3;
    /**
     * It is true from the start of an interstitial load until navigation. The 15 s fallback, the
     * load-failure timer and onAdLoaded each act only while it is still true, so only the first of
     * them to run opens StartActivity.
     */
    boolean Ad_Show = false;
    /**
     * Holds the result of IsAdPurchased, which is read only when the five-second timer fires.
     */
    boolean in_app_check = false;

    /**
     * Read by the splash keep-on condition. It stays true until a consent form has to be shown, so
     * the form is not hidden behind the system splash. The consent callbacks read it to tell the
     * first form load from the reload after the form was shown.
     */
    private boolean keepSplashOn = true;
    /**
     * This is the delay in milliseconds before mRunnable runs after onCreate.
     */
    private final int SPLASH_API_DELAY = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // installSplashScreen is called before super.onCreate so the splash screen is set up
        // before the activity's content.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);

        splashScreen.setKeepOnScreenCondition(new SplashScreen.KeepOnScreenCondition() {
            @Override
            public boolean shouldKeepOnScreen() {
                // Condition to keep the splash screen visible
                return keepSplashOn;
            }
        });
        // The Handler uses the looper of the thread running onCreate, which is the main thread.
        Handler handler = new Handler();
        handler.postDelayed(mRunnable, SPLASH_API_DELAY);
    }

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Turns the app-open ad off for the whole splash flow; the interstitial callbacks turn
            // it back on.
            EUGeneralHelper.is_show_open_ad = false;
            SetView();
        }
    };

    //***************************************************************************
    private void SetView()
    {
        // The purchase state is read now but acted on only after the five-second delay below.
        in_app_check = FireBaseInitializeApp.IsAdPurchased();

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A purchase outranks everything, then network, then the Play user check; only an
                // online Play user without a purchase reaches consent.
                if (in_app_check) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    ContinueWithoutAdsProcess();
                }
                else if (EUGeneralClass.isOnline(SplashActivity.this)) {
                    if (FireBaseInitializeApp.IsGooglePlayUser()) {
                        DoConsentProcess();
                    } else {
                        ContinueWithoutAdsProcess();
                    }
                } else {
                    ContinueWithoutAdsProcess();
                }
            }
        }, 5000);
    }

    //***************************************************************************
    private void DoConsentProcess()
    {
        // With the under-age tag set to false, the request is not marked as coming from a user
        // under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        mConsentInformation = UserMessagingPlatform.getConsentInformation(SplashActivity.this);
        mConsentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        //---------------------------------------------------------
                        if(mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                            FastSave.getInstance().saveBoolean("EEA_USER",false);
                            Log.e(TAG,"User Consent not required!");
                        }
                        else {
                            FastSave.getInstance().saveBoolean("EEA_USER",true);
                            Log.e(TAG,"User Consent required!");
                        }

                        if (mConsentInformation.isConsentFormAvailable()) {
                            Log.e(TAG,"Consent Form needed!");
                            // An available form forces EEA_USER to true even when the status said
                            // consent was not required.
                            FastSave.getInstance().saveBoolean("EEA_USER",true);
                            boolean ads_consent_set = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                            // Once the form has been dismissed on an earlier launch, this flag
                            // skips the form and goes straight to the ads route.
                            if (ads_consent_set) {
                                Log.e(TAG,"Consent already set!");

                                ContinueAdsProcess();
                            } else {
                                LoadConsentForm();
                            }

                        } else {
                            Log.e(TAG,"Consent From not needed!");
                            ContinueAdsProcess();
                        }

                        //---------------------------------------------------------
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        Log.e(TAG,"Consent From Failure!");
                        // A failed update does not stop the launch; it falls back on the stored
                        // REMOVE_ADS flag.
                        ErrorProcess();
                    }
                }
        );
    }

    public void LoadConsentForm() {

        // Loads a consent form.
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        mConsentForm = consentForm;
                        // The form is shown only while the status is REQUIRED. Otherwise the first
                        // load goes on to the ads path; a reload after the form was shown only
                        // keeps a form ready, since the dismissal has gone on already.
                        if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            // The splash is dropped before show so the form draws above it; from
                            // here on the callbacks treat further loads as reloads.
                            keepSplashOn = false;
                            mConsentForm.show(
                                    SplashActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {

                                            // A new form is loaded after dismissal; with
                                            // keepSplashOn now false, its load does not call
                                            // ContinueAdsProcess again unless the status is still
                                            // REQUIRED.
                                            LoadConsentForm();
                                            // This flag makes later launches skip the form and go
                                            // straight to ContinueAdsProcess.
                                            FastSave.getInstance().saveBoolean("ADS_CONSENT_SET",true);
                                            ContinueAdsProcess();
                                        }
                                    }
                            );
                        } else if (keepSplashOn) {
                            ContinueAdsProcess();
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        Log.e(TAG,"Consent From Failure!");
                        // A failed reload after the form was shown leaves the path the dismissal
                        // has already taken.
                        if (keepSplashOn) {
                            ErrorProcess();
                        }
                    }
                }
        );

    }

    //***************************************************************************
    private void ErrorProcess() {
        // The ads route is taken unless an earlier launch stored a purchase in REMOVE_ADS.
        boolean remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS",false);
        if(!remove_ads) {
            ContinueAdsProcess();
        }
        else {
            ContinueWithoutAdsProcess();
        }
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, with
     * two digits per byte, so 16 bytes give 32 characters. It returns an empty string if MD5 is
     * unavailable.
     */
    public static final String md5(String s)
    {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i=0; i<messageDigest.length; i++) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" instead
                // of a sign-extended value; a byte of 0x0a gives "a", which the loop pads to "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void ContinueAdsProcess() {
        Log.e("SplashScreen","Continue Ads process call!");
        // An interstitial is tried only when GOOGLE_PLAY_STORE_USER_ONLY is stored as true;
        // otherwise the no-ads route is used.
        boolean google_play_store_user = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
        if (google_play_store_user) {

            // This is the fallback: if after 15 s neither the loaded ad nor the failure timer has
            // navigated, Ad_Show is still true and StartActivity opens.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Ad_Show) {
                        HomeScreen();
                    }
                }
            }, 15000);
            LoadAdMobInterstitialAd();
        } else {
            ContinueWithoutAdsProcess();
        }
    }

    private void ContinueWithoutAdsProcess() {

        // The ad is marked closed because none will show on this route.
        EUGeneralHelper.is_ad_closed = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeScreen();
            }
        }, waiting_second * 1000);
    }

    private void LoadAdMobInterstitialAd() {

        interstitial_adRequest = new AdRequest.Builder().build();

        // The flag is set before loading starts, so the 15 s fallback already counts an ad as
        // pending.
        Ad_Show = true;
        InterstitialAd.load(this, EUGeneralHelper.ad_mob_interstitial_ad_id, interstitial_adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {

                ad_mob_interstitial = interstitialAd;

                if (Ad_Show) {
                    // The ad is shown only while the app process is at least STARTED. If it is in
                    // the background, the loaded ad is kept, Ad_Show stays true, and the 15 s
                    // fallback opens StartActivity instead.
                    if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        // StartActivity opens beneath the ad. The splash stays alive and finishes
                        // only when the ad is dismissed or fails to show.
                        HomeScreenWithoutFinish();
                        Ad_Show = false;
                        DisplayInterstitialAd();
                        // A zero transition keeps StartActivity from animating in beneath the ad.
                        overridePendingTransition(0, 0);
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // After a failed load the splash waits 3 s more, then goes home only if nothing
                // else has done so.
                ad_mob_interstitial = null;
                EUGeneralHelper.is_ad_closed = true;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Ad_Show) {
                            HomeScreen();
                        }
                    }
                }, 3000);
            }
        });
    }

    private void DisplayInterstitialAd() {
        if (ad_mob_interstitial != null) {
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.e("TAG", "The ad was dismissed.");
                    // Only now does the splash leave, since StartActivity was already opened
                    // beneath the ad.
                    finish();
                    overridePendingTransition(0, 0);
                    EUGeneralHelper.is_ad_closed = true;
                    EUGeneralHelper.is_show_open_ad = true;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show. StartActivity is already
                    // open, so the splash closes as on dismissal.
                    Log.e("TAG", "The ad failed to show.");
                    finish();
                    overridePendingTransition(0, 0);
                    EUGeneralHelper.is_ad_closed = true;
                    EUGeneralHelper.is_show_open_ad = true;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    ad_mob_interstitial = null;
                    Log.e("TAG", "The ad was shown.");
                }
            });
        }
        ad_mob_interstitial.show(this);
        // The app-open ad stays off while the interstitial is on screen; the dismiss and failure
        // callbacks turn it back on.
        EUGeneralHelper.is_show_open_ad = false;

    }

    private void HomeScreenWithoutFinish() {

        // Clearing the flag here stops the 15 s fallback from opening a second StartActivity.
        Ad_Show = false;
        Intent intent_home = new Intent(SplashActivity.this, StartActivity.class);
        startActivity(intent_home);
    }

    private void HomeScreen() {

        Ad_Show = false;
        Intent intent_home = new Intent(SplashActivity.this, StartActivity.class);
        startActivity(intent_home);
        // Finishing removes the splash from the back stack, so back from StartActivity does not
        // return here.
        finish();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling the whole process is ended, so back on the splash quits
        // the app.
        super.onBackPressed();
        ExitApp();
    }

    private void ExitApp() {

        moveTaskToBack(true);
        finish();
        // killProcess ends the app's process outright, so the activity gets no further lifecycle
        // callbacks.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
