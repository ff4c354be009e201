/*
 * Home screen whose tiles each open a feature screen, whose info icon opens an info screen, and
 * whose ad-free icon sells a one-time in-app product that removes ads. A single billing client is
 * built in onCreate. Purchase results come back through onPurchasesUpdated and handlePurchase,
 * which store the REMOVE_ADS flag in FastSave and hide the ad layout. Each onResume reloads the
 * rectangle banner and decides whether the ad-free icon shows. The static start_activity reference
 * is shared with the exit dialog, and back presses choose between an exit screen and that dialog.
 */
package com.ixdetix.app.manager.vs.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.appizona.yehiahd.fastsave.FastSave;

import java.util.List;

import rb.exit.nativelibrary.MyExitView;

/**
 * Because it implements PurchasesUpdatedListener and is passed to setListener, results of every
 * billing flow launched from here arrive in onPurchasesUpdated on this instance.
 */
public class StartActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Built once in InAppBillingSetup during onCreate. Every billing call in this class goes
     * through it, so it must exist before the ad-free icon can start a purchase.
     */
    private BillingClient mBillingClient;
    /**
     * One button_push animation loaded once and shared by all eight feature tiles.
     */
    Animation objAnimation;
    /**
     * Looked up in onCreate. HideViews looks up img_ad_free again before hiding it.
     */
    ImageView img_appInfo, img_permission, img_default, img_fileExtension, img_size,
            img_risk, img_sdk, img_info, img_ad_free, img_all_permission;
    /**
     * Set in onCreate and passed to the exit dialog in onBackPressed. Each new instance overwrites
     * it, and it is cleared when that instance is destroyed.
     */
    public static Activity start_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        start_activity = this;
        MyExitView.init(this);

        // Loaded before the click listeners are attached, because every tile listener starts this
        // same instance.
        objAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        img_info = (ImageView) findViewById(R.id.img_info);
        img_ad_free = (ImageView) findViewById(R.id.img_ad_free);
        // Runs after img_ad_free is found and before the remaining tiles, so billing callbacks
        // that call HideViews can reach that icon.
        InAppBillingSetup();

        img_appInfo = (ImageView) findViewById(R.id.img_appInfo);
        img_permission = (ImageView) findViewById(R.id.img_permission);
        img_default = (ImageView) findViewById(R.id.img_default);
        img_fileExtension = (ImageView) findViewById(R.id.img_fileExtension);
        img_risk = (ImageView) findViewById(R.id.img_risk);
        img_all_permission = (ImageView) findViewById(R.id.img_allpermission);
        img_sdk = (ImageView) findViewById(R.id.img_sdk);
        img_size = (ImageView) findViewById(R.id.img_size);

        // All eight feature tiles follow the same steps: animate, set the shared
        // is_show_interstitial_ad flag to true, then start their screen. The flag is set before
        // startActivity, so it is already true when the next screen is created.
        img_appInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                EUGeneralHelper.is_show_interstitial_ad = true;
                Intent i = new Intent(StartActivity.this, ApplicationOptionActivity.class);
                startActivity(i);
            }
        });

        img_permission.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                EUGeneralHelper.is_show_interstitial_ad = true;
                Intent i = new Intent(StartActivity.this, AppListActivity.class);
                startActivity(i);
            }
        });

        img_default.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                EUGeneralHelper.is_show_interstitial_ad = true;
                Intent i = new Intent(StartActivity.this, CategoryActivity.class);
                startActivity(i);
            }
        });

        img_fileExtension.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                EUGeneralHelper.is_show_interstitial_ad = true;
                Intent i = new Intent(StartActivity.this, FileExtensionActivity.class);
                startActivity(i);
            }
        });

        img_sdk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                EUGeneralHelper.is_show_interstitial_ad = true;
                Intent i = new Intent(StartActivity.this, SDKActivity.class);
                startActivity(i);
            }
        });

        img_risk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                EUGeneralHelper.is_show_interstitial_ad = true;
                Intent i = new Intent(StartActivity.this, RiskActivity.class);
                startActivity(i);
            }
        });

        img_all_permission.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                EUGeneralHelper.is_show_interstitial_ad = true;
                Intent i = new Intent(StartActivity.this, AllPermissionActivity.class);
                startActivity(i);
            }
        });

        img_size.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                EUGeneralHelper.is_show_interstitial_ad = true;
                Intent i = new Intent(StartActivity.this, SizeOptionActivity.class);
                startActivity(i);
            }
        });

        // Unlike the feature tiles, the info icon neither animates nor sets the interstitial flag.
        img_info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(StartActivity.this, InfoActivity.class);
                startActivity(i);
            }
        });

        // Only opens the confirmation dialog. Billing starts only if the user taps Purchase there.
        img_ad_free.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ConformPurchaseDialog();
            }
        });

    }

    /**
     * Enables pending purchases for one-time products, registers this activity as the purchase
     * listener, starts the connection asynchronously and then asks for purchases already owned.
     */
    private void InAppBillingSetup() {
        // In-app purchase
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build();

        // In-app billings
        mBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases(pendingPurchasesParams)
                .setListener(this)
                .build();
        // Both connection callbacks are empty, so neither a finished setup nor a disconnection
        // starts any further work in this class.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
        queryPurchases();
    }

    /**
     * Reuses the dialog_rate layout in a title-less, transparent-styled dialog and overwrites its
     * header, message and button labels in code.
     */
    private void ConformPurchaseDialog() {
        final Dialog conform_dialog = new Dialog(StartActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button dialog_btn_yes = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button dialog_btn_no = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        txt_header.setText("In-App Purchase");
        txt_message.setText("With purchasing this item all ads from application will be removed.");
        dialog_btn_yes.setText("Purchase");
        dialog_btn_no.setText("Cancel");

        dialog_btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An exception while starting the purchase is printed and swallowed. The dialog is
                // dismissed in both cases, and any product query already sent keeps running after
                // the dialog is gone.
                try {
                    InAppPurchase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });

        dialog_btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    /**
     * Asks Play for details of the one remove-ads product, typed INAPP, and launches the billing
     * flow from the callback. The outcome of the flow is not returned here; it arrives later in
     * onPurchasesUpdated.
     */
    private void InAppPurchase() {
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {
                        // Only an entry whose id equals REMOVE_ADS_PRODUCT_ID launches a flow. An
                        // empty details list launches nothing and shows nothing to the user.
                        for (ProductDetails productDetails : productDetailsList) {
                            String productId = productDetails.getProductId();
                            if (EUGeneralHelper.REMOVE_ADS_PRODUCT_ID.equals(productId)) {
                                ImmutableList productDetailsParamsList =
                                        ImmutableList.of(
                                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                                        .setProductDetails(productDetails)
                                                        .build()
                                        );

                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productDetailsParamsList)
                                        .build();

                                // launchBillingFlow needs this activity to show Play's purchase
                                // screen on top of it.
                                BillingResult offerBillingResult =
                                        mBillingClient.launchBillingFlow(StartActivity.this, billingFlowParams);
                                int responseCode = offerBillingResult.getResponseCode();
                            }
                        }
                    }
                });
    }

    /**
     * Restores the entitlement from purchases already owned. If any returned purchase lists the
     * remove-ads product, REMOVE_ADS is saved as true. A null or empty list leaves the flag as it
     * was. This method never writes false and never hides views itself.
     */
    private void queryPurchases() {
        mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        if (purchases == null) {
                            return;
                        }
                        if (!purchases.isEmpty()) {
                            for (Purchase purchase : purchases) {
                                if (purchase.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * There are three outcomes. OK with a non-null list hands each purchase to handlePurchase.
     * USER_CANCELED does nothing. ITEM_ALREADY_OWNED saves the flag and hides the ads right away.
     * Any other error code, and OK with a null list, change nothing.
     */
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
        } else {
            // Seen when the user tries to buy the product a second time. Ownership is granted
            // without going through handlePurchase.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                HideViews();
            }
        }
    }

    /**
     * Only purchases in the PURCHASED state are handled, so a pending purchase changes nothing
     * until a later update reports it as purchased. An unacknowledged purchase is granted only
     * after the acknowledgement returns OK. A purchase that is already acknowledged is granted at
     * once, but only if it lists the remove-ads product.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Built before the branch, but it is used only when the purchase still needs
            // acknowledging.
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                    // Logs the response code and debug message joined by "::". A successful
                    // acknowledgement logs 0 followed by "::" and the message.
                    Log.e("result", billingResult.getResponseCode() + "::" + billingResult.getDebugMessage());
                    // Grant entitlement once the purchase is acknowledged
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        //save product
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                        // Saves the flag and then hides the ad layout and icon on this screen, so
                        // the ads disappear without a restart.
                        HideViews();
                    }
                }
            };

            // The acknowledgement needs the purchase token. Its result is handled in the listener
            // above, not on the next line.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            } else {
                if (purchase.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    HideViews();
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from feature screens, so the banner is reloaded
        // and the icon is re-evaluated each time.
        AdMobConsent();
    }

    private void AdMobConsent() {
        // Sets the shared is_ad_closed flag to true before the banner is requested.
        EUGeneralHelper.is_ad_closed = true;
        LoadBannerRectangleAd();
        ShowHideAdFreeIcon();
    }

    /**
     * Shows the icon only when three things hold: the device is online, FireBaseInitializeApp
     * reports a Play user, and it reports no ad purchase. For example, an online Play user who has
     * not bought sees the icon; the same user offline does not. Visibility reads IsAdPurchased,
     * not the REMOVE_ADS value written in this class.
     */
    private void ShowHideAdFreeIcon() {
        if (EUGeneralClass.isOnline(StartActivity.this)) {
            boolean is_playstore_user = FireBaseInitializeApp.IsGooglePlayUser();
            if (is_playstore_user) {
                boolean is_ad_purchased = FireBaseInitializeApp.IsAdPurchased();
                if (!is_ad_purchased)
                    img_ad_free.setVisibility(View.VISIBLE);
                else
                    img_ad_free.setVisibility(View.GONE);
            } else
                img_ad_free.setVisibility(View.GONE);
        } else
            img_ad_free.setVisibility(View.GONE);
    }

    private void LoadBannerRectangleAd() {
        // Passes the ad_layout container so the banner is placed inside it.
        AdNetworkClass.ShowBannerRectangleAd(StartActivity.this, (RelativeLayout) findViewById(R.id.ad_layout));
    }

    /**
     * Called only from billing callbacks. It hides the same ad_layout that LoadBannerRectangleAd
     * fills, then the ad-free icon.
     */
    private void HideViews() {
        AdNetworkClass.HideAdLayout((RelativeLayout) findViewById(R.id.ad_layout));
        img_ad_free = (ImageView) findViewById(R.id.img_ad_free);
        img_ad_free.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compares with this instance so that when an older instance is destroyed, it does not
        // clear the reference that a newer instance has already set.
        if (start_activity == this) {
            start_activity = null;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so a back press never finishes this activity directly; leaving is
        // handled by the exit screen or the dialog. Only a user who is online, has not purchased
        // and is a Play user gets MyExitView's exit screen. Every other case, such as an offline
        // user or one who has purchased, gets ExitDialog.
        boolean is_ad_purchased = FireBaseInitializeApp.IsAdPurchased();
        if (!is_ad_purchased) {
            if (EUGeneralClass.isOnline(StartActivity.this)) {
                // Play Store users get the exit screen
                boolean is_playstore_user = FireBaseInitializeApp.IsGooglePlayUser();
                if (is_playstore_user) {
                    // Inside this branch is_ad_purchased is always false, so the exit screen is
                    // always told that no purchase exists.
                    MyExitView.OpenExitScreen(is_ad_purchased, is_playstore_user, EUGeneralHelper.ad_mob_banner_rectangle_ad_id);
                } else {
                    EUGeneralClass.ExitDialog(StartActivity.this, StartActivity.start_activity);
                }
            } else {
                EUGeneralClass.ExitDialog(StartActivity.this, StartActivity.start_activity);
            }
        } else {
            EUGeneralClass.ExitDialog(StartActivity.this, StartActivity.start_activity);
        }
    }
}
