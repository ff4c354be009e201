/*
 * Shows the open-source notices kept in the raw notices resource. The LicensesDialog parser reads
 * that resource into Notices, its HTML builder renders them with a style string from resources,
 * and the result is loaded into a WebView. A loading dialog opened before loading is dismissed by
 * the WebView client once the page reports full progress. The shared open-ad flag is cleared while
 * the screen is shown and raised again on leaving.
 */
package com.ixdetix.app.manager.vs.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.ixdetix.app.manager.vs.EUGeneralHelper;
import com.ixdetix.app.manager.vs.R;

import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.NoticesHtmlBuilder;
import de.psdev.licensesdialog.NoticesXmlParser;
import de.psdev.licensesdialog.model.Notices;

public class LicenseActivity extends Activity {

    private Integer mRawNoticesId;
    protected WebView license_web_view;
    String dialog_message = "Fetching License";
    /**
     * Static, so the dialog and its message view outlive this instance; each ShowLoadingDialog
     * replaces them and DismissLoadingDialog acts on the latest one.
     */
    private static Dialog loading_dialog;
    private static TextView loading_dialog_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which SetView calls next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_license);

        // Kept false while the licenses are open; BackScreen sets it back to true.
        EUGeneralHelper.is_show_open_ad = false;

        // Shown before the WebView is set up so it is already up when the page finishes and the
        // client dismisses it.
        ShowLoadingDialog(dialog_message);

        license_web_view = findViewById(R.id.license_web_view);
        // Set before loading so link taps and the page-finished callback go through
        // MyWebViewClient.
        license_web_view.setWebViewClient(new MyWebViewClient());
        // Passing true also drops cached disk files, not only the memory cache.
        license_web_view.clearCache(true);
        license_web_view.getSettings().setUseWideViewPort(false);
        license_web_view.getSettings().setLoadWithOverviewMode(true);
        license_web_view.getSettings().setSupportZoom(true);
        license_web_view.getSettings().setBuiltInZoomControls(true);

        GetLicenseText();
    }

    // =========================
    // Get License Text
    // =========================
    private void GetLicenseText() {
        mRawNoticesId = R.raw.notices;

        // Both flags are false, so notices are listed without full license text and without the
        // library's own notice.
        String notice_html = getLicensesText(this, getNotices(this, mRawNoticesId), false, false,
                getResources().getString(R.string.notices_default_style));
        // Loaded as inline HTML, with no base URL and no history URL.
        license_web_view.loadDataWithBaseURL(null, notice_html, "text/html", "utf-8", null);

    }

    @Nullable
    private static Notices getNotices(@NonNull final Context context,
                                      @RawRes final int rawNoticeResourceId) {
        try {
            final Resources resources = context.getResources();
            // Rejects any id whose resource type is not raw.
            if (!"raw".equals(resources.getResourceTypeName(rawNoticeResourceId))) {
                throw new IllegalStateException("not a raw resource");
            }
            return NoticesXmlParser.parse(resources.openRawResource(rawNoticeResourceId));
        } catch (final Exception e) {
            // Every failure, a wrong resource type or a parse error alike, is rethrown unchecked;
            // nothing in this activity catches it, so it ends onCreate.
            throw new IllegalStateException(e);
        }
    }

    @Nullable
    private static String getLicensesText(@NonNull final Context context,
                                          @Nullable final Notices notices,
                                          final boolean showFullLicenseText,
                                          final boolean addLicensesDialogNotice,
                                          @Nullable final String style) {
        try {
            // Adds the library's own entry to the parsed list when asked; this screen always
            // passes false.
            if (addLicensesDialogNotice) {
                notices.getNotices().add(LicensesDialog.LICENSES_DIALOG_NOTICE);
            }
            return NoticesHtmlBuilder.create(context)
                    .setShowFullLicenseText(showFullLicenseText)
                    .setNotices(notices)
                    .setStyle(style)
                    .build();
        } catch (final Exception e) {
            throw new IllegalStateException(e);
        }

    }

    /**
     * Keeps navigation inside the WebView: each requested URL is loaded in place, and returning
     * true stops the system from handling it.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The dialog closes only if progress has reached 100 when the page reports it has
            // finished.
            if (license_web_view.getProgress() == 100) {
                DismissLoadingDialog();
            }

        }
    }

    private void ShowLoadingDialog(String message) {
        loading_dialog = new Dialog(LicenseActivity.this, R.style.TransparentBackground);
        loading_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading_dialog.setContentView(R.layout.dialog_loading);

        loading_dialog_message = loading_dialog.findViewById(R.id.dialog_loading_txt_message);
        loading_dialog_message.setText(message);

        loading_dialog.show();
    }

    private void DismissLoadingDialog() {
        // Guards against a dialog that was never created or is already closed.
        if (loading_dialog != null && loading_dialog.isShowing()) {
            loading_dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Skips the default handling; BackScreen finishes the screen itself.
        BackScreen();
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);

    }
}
