/*
 * Shows the app's info and settings screen, with its version name and rows for removing ads,
 * resetting GDPR consent, sharing, rating, the privacy policy and licenses. SetView builds a Play
 * Billing client with this activity as its purchase listener and queries existing purchases.
 * Buying starts from a confirm dialog that queries product details and launches the billing flow.
 * Results arrive in onPurchasesUpdated and handlePurchase, which acknowledge the purchase and then
 * save the "REMOVE_ADS" flag and call HideViews(). On each resume, ads load only if no purchase is
 * recorded, the device is online and the user counts as a Google Play user; otherwise the ad and
 * settings rows are hidden. Back presses go through the interstitial manager once it exists.
 */
package com.ixdetix.app.manager.vs.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.test.espresso.core.internal.deps.guava.collect.ImmutableList;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.ixdetix.app.manager.vs.EUGeneralClass;
import com.ixdetix.app.manager.vs.EUGeneralHelper;
import com.ixdetix.app.manager.vs.FireBaseInitializeApp;
import com.ixdetix.app.manager.vs.R;
import com.ixdetix.app.manager.vs.appads.AdNetworkClass;
import com.ixdetix.app.manager.vs.appads.MyInterstitialAdsManager;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.util.List;

public class InfoActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Static reference to the most recently created instance, assigned in SetView() and cleared
     * when that instance is destroyed.
     */
    public static Activity info_activity;
    TextView txt_version_name;
    RelativeLayout rel_ad_free,rel_user_consent,rel_share_app,rel_rate_us,rel_privacy,rel_license;
    RelativeLayout info_rel_header,setting_main_layout,rel_main,ad_layout,rel_banner;
    FrameLayout frame_native_layout;
    View view_below_ad_free,view_below_user_consent;
    /**
     * Fetched in CheckUMPUser; the reset dialog uses it to clear consent state.
     */
    ConsentInformation mConsentInformation;
    /**
     * Read from FastSave key "EEA_USER", defaulting to false; it decides whether the consent row
     * is shown.
     */
    boolean is_eea_user = false;
    /**
     * Stays null unless a resume passes all the ad checks in AdMobConsent; onBackPressed chooses
     * its path by this.
     */
    MyInterstitialAdsManager interstitialAdManager;
    /**
     * Created in InAppBillingSetup; because this activity is the listener, purchase results come
     * back through onPurchasesUpdated.
     */
    private BillingClient mBillingClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }
    private void SetView(){
        // Every setup step shares one try block, so an exception such as the one getPackageInfo
        // can throw is printed, and every view and listener after the failing step stays unset.
        try {
            setContentView(R.layout.activity_info);
            info_activity = this;
            // The open-ad flag is set to true on entry; each row that hands off to a dialog or
            // another app sets it to false first.
            EUGeneralHelper.is_show_open_ad = true;
            // Billing starts before the views are looked up, while the purchase callbacks call
            // HideViews(), which uses the view fields assigned below.
            InAppBillingSetup();
            rel_main = (RelativeLayout) findViewById(R.id.rel_main);
            info_rel_header = (RelativeLayout) findViewById(R.id.info_rel_header);
            setting_main_layout = (RelativeLayout) findViewById(R.id.setting_main_layout);
            ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_banner = (RelativeLayout) findViewById(R.id.rel_banner);
            frame_native_layout = (FrameLayout)findViewById(R.id.native_ad_layout);
            rel_ad_free = (RelativeLayout) findViewById(R.id.setting_rel_ad_free);
            rel_user_consent = (RelativeLayout) findViewById(R.id.setting_rel_user_consent);
            rel_share_app = (RelativeLayout) findViewById(R.id.setting_rel_share_app);
            rel_rate_us = (RelativeLayout) findViewById(R.id.setting_rel_rate_us);
            rel_privacy = (RelativeLayout) findViewById(R.id.setting_rel_privacy);
            rel_license = (RelativeLayout) findViewById(R.id.setting_rel_license);
            view_below_ad_free = findViewById(R.id.setting_view_2);
            view_below_user_consent = findViewById(R.id.setting_view_3);
            txt_version_name = (TextView) findViewById(R.id.setting_txt_version);
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version_name = packageInfo.versionName;
            // versionName can be null, and in that case the version text is hidden instead of left
            // blank.
            if (version_name != null){
                txt_version_name.setVisibility(View.VISIBLE);
                txt_version_name.setText(version_name);
            }else {
                txt_version_name.setVisibility(View.GONE);
            }
            // This must run after rel_user_consent and view_below_user_consent are assigned,
            // because it sets their visibility.
            CheckUMPUser();
            rel_ad_free.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EUGeneralHelper.is_show_open_ad = false;
                    ConformPurchaseDialog();
                }
            });
            rel_user_consent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EUGeneralHelper.is_show_open_ad = false;
                    ConformResetDialog();
                }
            });
            rel_share_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EUGeneralHelper.is_show_open_ad = false;
                    EUGeneralClass.ShareApp(InfoActivity.this);
                }
            });
            rel_rate_us.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EUGeneralHelper.is_show_open_ad = false;
                    EUGeneralClass.RateApp(InfoActivity.this);
                }
            });
            rel_privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The privacy screen opens only when EUGeneralClass reports the device online;
                    // otherwise a short toast is shown.
                    if (EUGeneralClass.isOnline(InfoActivity.this)){
                        PrivacyPolicyScreen();
                    }else {
                        Toast.makeText(InfoActivity.this,"Internet not connected!",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            rel_license.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The license screen opens with no connectivity check and no change to the
                    // open-ad flag.
                    startActivity(new Intent(InfoActivity.this, LicenseActivity.class));
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void PrivacyPolicyScreen() {
        startActivity(new Intent(InfoActivity.this, PrivacyPolicyActivity.class));
    }
    private void CheckUMPUser() {
        mConsentInformation = UserMessagingPlatform.getConsentInformation(this);
        is_eea_user = FastSave.getInstance().getBoolean("EEA_USER",false);
        // The consent row and its divider are shown only for a saved EEA user; every other user
        // never sees the reset option.
        if (!is_eea_user){
            rel_user_consent.setVisibility(View.GONE);
            view_below_user_consent.setVisibility(View.GONE);
        }else {
            rel_user_consent.setVisibility(View.VISIBLE);
            view_below_user_consent.setVisibility(View.VISIBLE);
        }
    }
    public void ConformResetDialog() {
        // Reuses the dialog_rate layout and replaces its header, message and button texts for the
        // consent reset.
        final Dialog conform_dialog = new Dialog(InfoActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);
        Button btn_yes = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        txt_header.setText("Reset GDPR Consent");
        txt_message.setText("This will reset the state of the GDPR Consent so that you can simulate a user's first install experience.\nAre you sure you want to reset?");
        btn_yes.setText("Reset");
        btn_no.setText("Cancel");
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset runs only if consent info was fetched. It clears the UMP state and
                // saves "ADS_CONSENT_SET" as false, and the dialog is dismissed in both cases.
                if (mConsentInformation != null){
                    mConsentInformation.reset();
                    FastSave.getInstance().saveBoolean("ADS_CONSENT_SET",false);
                    Toast.makeText(InfoActivity.this,"GDPR Consent reset successfully!",Toast.LENGTH_SHORT).show();
                }
                conform_dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }
    private void InAppBillingSetup(){
        // Pending purchases are enabled for one-time products, and the activity is registered as
        // the PurchasesUpdatedListener.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases(pendingPurchasesParams).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
        // Existing purchases are queried during setup; any owned remove-ads product sets
        // "REMOVE_ADS" and hides the ad views.
        queryPurchases();
    }
    private void ConformPurchaseDialog() {
        final Dialog conform_dialog = new Dialog(InfoActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);
        Button btn_yes = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        txt_header.setText("In-App Purchase");
        txt_message.setText("With purchasing this item all ads from application will be removed.");
        btn_yes.setText("Purchase");
        btn_no.setText("Cancel");
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions while building the query or calling the client are printed, and the
                // dialog is still dismissed afterwards.
                try {
                    InAppPurchase();
                }catch (Exception e){
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }
    private void InAppPurchase(){
        // The query asks for exactly one product: the INAPP item with id REMOVE_ADS_PRODUCT_ID.
        ImmutableList productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        mBillingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {
                        // Only details whose id matches REMOVE_ADS_PRODUCT_ID launch a billing
                        // flow; an empty list means no flow starts and nothing is shown.
                        for (ProductDetails productDetails : productDetailsList) {
                            String productIds = productDetails.getProductId();
                            if (EUGeneralHelper.REMOVE_ADS_PRODUCT_ID.equals(productIds)) {
                                ImmutableList productDetailsParamsList =
                                        ImmutableList.of(
                                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                                        .setProductDetails(productDetails)
                                                        .build()
                                        );
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productDetailsParamsList)
                                        .build();
                                // The flow is launched from this activity; the buyer's outcome is
                                // reported to onPurchasesUpdated, not to this call's result.
                                BillingResult billingResults = mBillingClient.launchBillingFlow(InfoActivity.this, billingFlowParams);
                                int responseCode = billingResults.getResponseCode();
                            }
                        }
                    }
                }
        );
    }
    private void queryPurchases() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        mBillingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> list) {
                // Here only each purchase's product list is checked, not its state or
                // acknowledgement as handlePurchase does; a match saves the flag and hides the
                // views.
                if (list == null) {
                    return;
                }
                if (!list.isEmpty()) {
                    for (Purchase purchase : list) {
                        if (purchase.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                            FastSave.getInstance().saveBoolean("REMOVE_ADS",true);
                            HideViews();
                        }
                    }
                }
            }
        });
    }
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // OK with a list sends each purchase to handlePurchase; a cancel changes nothing;
        // ITEM_ALREADY_OWNED is treated as bought; any other code is ignored.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // User cancelled the purchase flow; nothing to do.
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            FastSave.getInstance().saveBoolean("REMOVE_ADS",true);
            HideViews();
        }
    }
    private void handlePurchase(Purchase purchases) {
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                // Logs the acknowledgement response code and debug message; the flag is saved only
                // when the code is OK.
                Log.e("result",billingResult.getResponseCode()+"::"+billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    FastSave.getInstance().saveBoolean("REMOVE_ADS",true);
                    HideViews();
                }
            }};
        // Only PURCHASED purchases count, so pending ones are skipped. Unacknowledged purchases
        // are acknowledged first, and the flag is set in the callback without a product-id check.
        // Acknowledged ones must contain REMOVE_ADS_PRODUCT_ID.
        if (purchases.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchases.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchases.getPurchaseToken()).build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }else {
                if (purchases.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)){
                    FastSave.getInstance().saveBoolean("REMOVE_ADS",true);
                    HideViews();
                }
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }
    private void AdMobConsent() {
            // Three checks in turn: an existing purchase, being offline or not being a Google Play
            // user each lead to HideViews(). Only when all three pass do the ads load and the
            // interstitial manager get created.
            if (!FireBaseInitializeApp.IsAdPurchased()) {
                if (EUGeneralClass.isOnline(this)) {
                    if (FireBaseInitializeApp.IsGooglePlayUser()) {
                        LoadBannerOrNativeAd();
                        LoadInterstitialAd();
                    } else {
                        HideViews();
                    }
                }else {
                    HideViews();
                }
            }else {
                HideViews();
            }
    }
    private void LoadBannerOrNativeAd() {
        // View heights are known only after layout, so the choice waits for a global layout pass
        // and removes the listener at once to run a single time for each registration.
        rel_main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rel_main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Space left beside the settings block, e.g. 1800 - 1000 - 32 padding - 150 header
                // = 618 px; with a native height of 500 the native ad loads and the banner is
                // hidden, while at 618 or less it loads a banner.
                int availableHeight = rel_main.getHeight() - setting_main_layout.getHeight() - getResources().getDimensionPixelSize(R.dimen.normalPadding) - info_rel_header.getHeight();
                int NativeAdHeight = getResources().getDimensionPixelSize(R.dimen.ad_native_height);
                if (availableHeight > NativeAdHeight) {
                    LoadNativeAd();
                    rel_banner.setVisibility(View.GONE);
                }else {
                    LoadBannerAd();
                    frame_native_layout.setVisibility(View.GONE);
                }
            }
        });
    }
    private void LoadBannerAd() {
        RelativeLayout bannerAdLayout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this,bannerAdLayout);
    }
    private void LoadNativeAd() {
        // The native and banner loaders both use ad_layout; the native ad also gets
        // frame_native_layout and a freshly inflated NativeAdView.
        RelativeLayout nativeAdLayout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowNativeAd(this,frame_native_layout,nativeAdLayout, (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_ad, null));
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The native ad is paused through a static call on AdNetworkClass rather than a reference
        // held here.
        AdNetworkClass.PauseNativeAd();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdNetworkClass.DestroyNativeAd();
        // The static reference is cleared only if it still points to this instance, so a newer
        // instance's reference survives this one's destruction.
        if (info_activity == this) {
            info_activity = null;
        }
    }
    private void HideViews(){
        // Hides the ad container, the remove-ads row, the consent row and their dividers; the
        // consent row is hidden even for EEA users.
        ad_layout.setVisibility(View.GONE);
        rel_ad_free.setVisibility(View.GONE);
        view_below_ad_free.setVisibility(View.GONE);
        rel_user_consent.setVisibility(View.GONE);
        view_below_user_consent.setVisibility(View.GONE);
    }
    private void LoadInterstitialAd() {
        // A shown ad and a failed one both lead to BackScreen().
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
            }
            @Override
            public void onFailedInterstitialAd() {
                BackScreen();
            }
        };
    }
    @Override
    public void onBackPressed() {
        // This check looks only at whether the manager exists, with no is_show_interstitial_ad
        // check as FileExtensionActivity makes.
        if (interstitialAdManager!=null){
            interstitialAdManager.ShowInterstitialAd(this);
            return;
        }else {
            BackScreen();
        }
        // Reached only after the else branch, when BackScreen() has already called finish().
        super.onBackPressed();
        overridePendingTransition(0,0);
    }
    private void BackScreen() {
        // Restores the open-ad flag to true before the screen closes without an exit animation.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0,0);
    }
}
