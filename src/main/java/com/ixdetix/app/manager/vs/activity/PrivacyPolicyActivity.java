/*
 * Clears the shared is_show_open_ad flag while the screen is open and sets it back to true on
 * back, so the flag is false for as long as this page is up.
 */
package com.ixdetix.app.manager.vs.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdetix.app.manager.vs.EUGeneralHelper;
import com.ixdetix.app.manager.vs.R;

/**
 * Loads the privacy policy address into a WebView, on LicenseActivity's layout.
 */
public class PrivacyPolicyActivity extends Activity {

    protected WebView privacy_web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_license);

        EUGeneralHelper.is_show_open_ad = false;

        privacy_web_view = findViewById(R.id.license_web_view);
        // With a WebViewClient set, links followed on the page open in this WebView rather than in
        // a browser app.
        privacy_web_view.setWebViewClient(new WebViewClient());
        privacy_web_view.loadUrl(EUGeneralHelper.privacy_policy_url);
    }

    @Override
    public void onBackPressed() {
        BackScreen();
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        // Passing zero for both animations closes the screen with no transition.
        overridePendingTransition(0, 0);
    }
}
