/*
 * Lists the installed apps that can open one file category and shows their package names in a
 * RecyclerView, with banner and interstitial ads on the screen. onCreate reads the category from
 * AppHelper.Ext_Category_name and creates fresh empty static lists. It then calls the matching
 * getListOf method, which fills one list with the package names of activities that answer an
 * ACTION_VIEW intent for a MIME type. That list goes to ExtensionAdapter, or the no-data text
 * appears when it is empty. onResume loads the ads each time, and a back press goes through the
 * interstitial manager, whose callbacks close the screen through BackScreen.
 */
package com.ixdetix.app.manager.vs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdetix.app.manager.vs.AppHelper;
import com.ixdetix.app.manager.vs.EUGeneralHelper;
import com.ixdetix.app.manager.vs.R;
import com.ixdetix.app.manager.vs.adapter.ExtensionAdapter;
import com.ixdetix.app.manager.vs.appads.AdNetworkClass;
import com.ixdetix.app.manager.vs.appads.MyInterstitialAdsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Instance state is the views bound in onCreate, the push animation, the adapter built for the
 * chosen list and the interstitial manager; the package lists and two buttons are static and so
 * shared by every instance.
 */
public class ExtensionListActivity extends AppCompatActivity {

    /**
     * One list of package names per file category. Each is replaced by an empty ArrayList in every
     * onCreate, and the getListOf methods only append, so those methods expect onCreate to have
     * run; before that the fields are null and the add raises a NullPointerException inside the
     * try block.
     */
    public static List<String> AudioPackageName;
    public static List<String> Jpg_ImagesPackageName;
    public static List<String> Png_ImagesPackageName;
    public static List<String> VideoPackageName;
    public static List<String> PdfPackageName;

    public static List<String> ExcelPackageName;
    public static List<String> PowerpointPackageName;
    public static List<String> DocumentPackageName;

    public static List<String> RtfPackageName;
    public static List<String> TextPackageName;
    public static List<String> DocxPackageName;

    public static List<String> CsvPackageName;
    public static List<String> JsonPackageName;

    /**
     * Static, so the adapter reaches the views of the most recently created instance; cleared when
     * that instance is destroyed.
     */
    public static Button btn_extdefaultapp, btn_extclear;
    RecyclerView rv_extlist;
    TextView txt_no_data;
    ImageView img_back;
    /**
     * Assigned only in a branch whose list is non-empty; it stays null when no app matched or no
     * branch matched.
     */
    ExtensionAdapter ExtensionAdapter;
    Animation objAnimation;
    /**
     * Stays null until the first onResume, which is the only place it is assigned; onBackPressed
     * chooses its path by testing it for null.
     */
    MyInterstitialAdsManager interstitialAdManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extension_list);

        // Fresh lists on every creation, so entries from an earlier instance or category never
        // carry over, and an activity recreated by the system, for example after rotation, queries
        // again from empty.
        AudioPackageName = new ArrayList<>();
        Jpg_ImagesPackageName = new ArrayList<>();
        Png_ImagesPackageName = new ArrayList<>();
        VideoPackageName = new ArrayList<>();
        PdfPackageName = new ArrayList<>();

        ExcelPackageName = new ArrayList<>();
        PowerpointPackageName = new ArrayList<>();
        DocumentPackageName = new ArrayList<>();

        RtfPackageName = new ArrayList<>();
        TextPackageName = new ArrayList<>();
        DocxPackageName = new ArrayList<>();

        CsvPackageName = new ArrayList<>();
        JsonPackageName = new ArrayList<>();

        txt_no_data = findViewById(R.id.extension_txt_no_data);
        // Hidden by default; a branch below shows it only when its query found no app. If the
        // category matches no branch, the screen shows neither this text nor a list.
        txt_no_data.setVisibility(View.GONE);
        btn_extdefaultapp = findViewById(R.id.btn_extdefaultapp);
        btn_extclear = findViewById(R.id.btn_extclear);
        img_back = findViewById(R.id.img_back);

        rv_extlist = findViewById(R.id.rv_extlist);

        // Loaded once and reused for every tap on the back image.
        objAnimation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation is started but onBackPressed is called at once, without waiting
                // for it to end.
                v.startAnimation(objAnimation);
                onBackPressed();
            }
        });

        // Ext_Category_name must be non-null, since equals is called on it. Matching is exact and
        // case-sensitive, so a value such as "music" reaches no branch and the screen stays empty
        // with no message.
        if (AppHelper.Ext_Category_name.equals("Music")) {

            // The call fills AudioPackageName as a side effect; its return value, the same static
            // list object, is not needed here.
            getListOfMusic(ExtensionListActivity.this);
            if(AudioPackageName.size() == 0)
            {
              txt_no_data.setVisibility(View.VISIBLE);
            }
            else {
                // Every branch sets the layout manager and adapter only in the non-empty case;
                // with zero apps the RecyclerView gets no adapter and only the no-data text shows.
                rv_extlist.setLayoutManager(new LinearLayoutManager(this));
                ExtensionAdapter = new ExtensionAdapter(this, AudioPackageName);
                rv_extlist.setAdapter(ExtensionAdapter);
            }
        } else if (AppHelper.Ext_Category_name.equals("Images(.jpg)")) {

            getListOfImagesJpg(ExtensionListActivity.this);
            if(Jpg_ImagesPackageName.size() == 0)
            {
                txt_no_data.setVisibility(View.VISIBLE);
            }
            else {
                rv_extlist.setLayoutManager(new LinearLayoutManager(this));
                ExtensionAdapter = new ExtensionAdapter(this, Jpg_ImagesPackageName);
                rv_extlist.setAdapter(ExtensionAdapter);
            }
        } else if (AppHelper.Ext_Category_name.equals("Images(.png)")) {

            getListOfImagesPng(ExtensionListActivity.this);
            if(Png_ImagesPackageName.size() == 0)
            {
                txt_no_data.setVisibility(View.VISIBLE);
            }
            else {
                rv_extlist.setLayoutManager(new LinearLayoutManager(this));
                ExtensionAdapter = new ExtensionAdapter(this, Png_ImagesPackageName);
                rv_extlist.setAdapter(ExtensionAdapter);
            }
        } else if (AppHelper.Ext_Category_name.equals("Videos")) {

            getListOfVideo(ExtensionListActivity.this);
            if(VideoPackageName.size() == 0)
            {
                txt_no_data.setVisibility(View.VISIBLE);
            }
            else {
                rv_extlist.setLayoutManager(new LinearLayoutManager(this));
                ExtensionAdapter = new ExtensionAdapter(this, VideoPackageName);
                rv_extlist.setAdapter(ExtensionAdapter);
            }
        } else if (AppHelper.Ext_Category_name.equals("Pdf")) {

            getListOfPdf(ExtensionListActivity.this);
            if(PdfPackageName.size() == 0)
            {
                txt_no_data.setVisibility(View.VISIBLE);
            }
            else {
                rv_extlist.setLayoutManager(new LinearLayoutManager(this));
                ExtensionAdapter = new ExtensionAdapter(this, PdfPackageName);
                rv_extlist.setAdapter(ExtensionAdapter);
            }
        } else if (AppHelper.Ext_Category_name.equals("Excel")) {

            getListOfExcel(ExtensionListActivity.this);
            if(PdfPackageName.size() == 0)
            {
                txt_no_data.setVisibility(View.VISIBLE);
            }
            else {
                rv_extlist.setLayoutManager(new LinearLayoutManager(this));
                ExtensionAdapter = new ExtensionAdapter(this, PdfPackageName);
                rv_extlist.setAdapter(ExtensionAdapter);
            }
        } else if (AppHelper.Ext_Category_name.equals("powerpoint")) {

            getListOfPowerpoint(ExtensionListActivity.this);
            if(PowerpointPackageName.size() == 0)
            {
                txt_no_data.setVisibility(View.VISIBLE);
            }
            else {
                rv_extlist.setLayoutManager(new LinearLayoutManager(this));
                ExtensionAdapter = new ExtensionAdapter(this, PowerpointPackageName);
                rv_extlist.setAdapter(ExtensionAdapter);
            }
        } else if (AppHelper.Ext_Category_name.equals("document")) {

            getListOfDocument(ExtensionListActivity.this);
            if(DocumentPackageName.size() == 0)
            {
                txt_no_data.setVisibility(View.VISIBLE);
            }
            else {
                rv_extlist.setLayoutManager(new LinearLayoutManager(this));
                ExtensionAdapter = new ExtensionAdapter(this, DocumentPackageName);
                rv_extlist.setAdapter(ExtensionAdapter);
            }
        } else if (AppHelper.Ext_Category_name.equals("RTF")) {

            getListOfRtf(ExtensionListActivity.this);
            if(RtfPackageName.size() == 0)
            {
                txt_no_data.setVisibility(View.VISIBLE);
            }
            else {
                rv_extlist.setLayoutManager(new LinearLayoutManager(this));
                ExtensionAdapter = new ExtensionAdapter(this, RtfPackageName);
                rv_extlist.setAdapter(ExtensionAdapter);
            }
        } else if (AppHelper.Ext_Category_name.equals("Text")) {

            getListOfText(ExtensionListActivity.this);
            if(TextPackageName.size() == 0)
            {
                txt_no_data.setVisibility(View.VISIBLE);
            }
            else {
                rv_extlist.setLayoutManager(new LinearLayoutManager(this));
                ExtensionAdapter = new ExtensionAdapter(this, TextPackageName);
                rv_extlist.setAdapter(ExtensionAdapter);
            }
        } else if (AppHelper.Ext_Category_name.equals("Docx")) {

            getListOfDocx(ExtensionListActivity.this);
            if(DocxPackageName.size() == 0)
            {
                txt_no_data.setVisibility(View.VISIBLE);
            }
            else {
                rv_extlist.setLayoutManager(new LinearLayoutManager(this));
                ExtensionAdapter = new ExtensionAdapter(this, DocxPackageName);
                rv_extlist.setAdapter(ExtensionAdapter);
            }
        } else if (AppHelper.Ext_Category_name.equals("Csv")) {

            getListOfCsv(ExtensionListActivity.this);
            if(CsvPackageName.size() == 0)
            {
                txt_no_data.setVisibility(View.VISIBLE);
            }
            else {
                rv_extlist.setLayoutManager(new LinearLayoutManager(this));
                ExtensionAdapter = new ExtensionAdapter(this, CsvPackageName);
                rv_extlist.setAdapter(ExtensionAdapter);
            }
        } else if (AppHelper.Ext_Category_name.equalsIgnoreCase("json")) {
            getListOfJson(ExtensionListActivity.this);
            if (JsonPackageName.size() == 0) {
                txt_no_data.setVisibility(View.VISIBLE);
            } else {
                rv_extlist.setLayoutManager(new LinearLayoutManager(this));
                ExtensionAdapter = new ExtensionAdapter(this, JsonPackageName);
                rv_extlist.setAdapter(ExtensionAdapter);
            }
        }
    }

    /**
     * Builds an ACTION_VIEW intent, asks the PackageManager for each activity that matches it and
     * appends each activity's package name to AudioPackageName. Flags 0 means activities without
     * CATEGORY_DEFAULT match too. A package with two matching activities is added twice, as
     * nothing removes duplicates. An exception leaves whatever was appended before it, and the
     * static list itself is returned, not a copy.
     */
    public static List<String> getListOfMusic(Context context) {

        try {
            Intent PlayerIntent = new Intent(Intent.ACTION_VIEW);
            // Unlike the other queries, this one sets a content URI as data together with the
            // type, so filter matching also takes the URI's content scheme into account.
            PlayerIntent.setDataAndType(Uri.parse("content://media/internal/audio/media"), "audio/*");
            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(PlayerIntent, 0);
            // The whole result list is logged at error level on every load of this category.
            Log.e("PlayerList...", String.valueOf(resInfos));
            for (ResolveInfo resInfo : resInfos) {
                AudioPackageName.add(resInfo.activityInfo.packageName);
                Log.e("MusicApplication...", resInfo.activityInfo.packageName);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MusicApplication...", e.getMessage());
        }
        return AudioPackageName;
    }

    public static List<String> getListOfImagesJpg(Context context) {

        try {
            Intent ImagesJpgIntent = new Intent();
            ImagesJpgIntent.setType("image/jpg");
            ImagesJpgIntent.setAction(Intent.ACTION_VIEW);
            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(ImagesJpgIntent, 0);
            Log.e("ImageList...", String.valueOf(resInfos));
            for (ResolveInfo resInfo : resInfos) {
                Jpg_ImagesPackageName.add(resInfo.activityInfo.packageName);
                Log.e("ImageApplication...", resInfo.activityInfo.packageName);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ImageApplication...", e.getMessage());
        }
        return Jpg_ImagesPackageName;
    }

    public static List<String> getListOfImagesPng(Context context) {

        try {
            Intent ImagesPngIntent = new Intent();
            ImagesPngIntent.setType("image/png");
            ImagesPngIntent.setAction(Intent.ACTION_VIEW);
            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(ImagesPngIntent, 0);
            Log.e("ImageList...", String.valueOf(resInfos));
            for (ResolveInfo resInfo : resInfos) {
                Png_ImagesPackageName.add(resInfo.activityInfo.packageName);
                Log.e("ImageApplication...", resInfo.activityInfo.packageName);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ImageApplication...", e.getMessage());
        }
        return Png_ImagesPackageName;
    }

    public static List<String> getListOfVideo(Context context) {

        try {
            Intent VideoIntent = new Intent();
            VideoIntent.setType("video/*");
            VideoIntent.setAction(Intent.ACTION_VIEW);
            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(VideoIntent, 0);
            Log.e("VideoList...", String.valueOf(resInfos));
            for (ResolveInfo resInfo : resInfos) {
                VideoPackageName.add(resInfo.activityInfo.packageName);
                Log.e("VideoApplication...", resInfo.activityInfo.packageName);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("VideoApplication...", e.getMessage());
        }
        return VideoPackageName;
    }

    /**
     * Same shape as the image queries, appending one entry per matching activity to
     * PdfPackageName.
     */
    public static List<String> getListOfPdf(Context context) {

        try {
            Intent PdfIntent = new Intent();
            PdfIntent.setType("application/pdf");
            PdfIntent.setAction(Intent.ACTION_VIEW);
            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(PdfIntent, 0);
            Log.e("PdfList...", String.valueOf(resInfos));
            for (ResolveInfo resInfo : resInfos) {
                PdfPackageName.add(resInfo.activityInfo.packageName);
                Log.e("PdfApplication...", resInfo.activityInfo.packageName);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PdfApplication...", e.getMessage());
        }
        return PdfPackageName;
    }

    /**
     * Queries only the older spreadsheet MIME type written here; the newer spreadsheet type is a
     * different string and is not part of this query.
     */
    public static List<String> getListOfExcel(Context context) {

        try {
            Intent ExcelIntent = new Intent();
            ExcelIntent.setType("application/vnd.ms-excel");
            ExcelIntent.setAction(Intent.ACTION_VIEW);
            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(ExcelIntent, 0);
            Log.e("ExcelList...", String.valueOf(resInfos));
            for (ResolveInfo resInfo : resInfos) {
                PdfPackageName.add(resInfo.activityInfo.packageName);
                Log.e("ExcelApplication...", resInfo.activityInfo.packageName);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ExcelApplication...", e.getMessage());
        }
        return PdfPackageName;
    }

    /**
     * Queries only the older presentation MIME type written here, with the same
     * append-per-activity steps.
     */
    public static List<String> getListOfPowerpoint(Context context) {

        try {
            Intent PowerpointIntent = new Intent();
            PowerpointIntent.setType("application/vnd.ms-powerpoint");
            PowerpointIntent.setAction(Intent.ACTION_VIEW);
            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(PowerpointIntent, 0);
            Log.e("powerpoint...", String.valueOf(resInfos));
            for (ResolveInfo resInfo : resInfos) {
                PowerpointPackageName.add(resInfo.activityInfo.packageName);
                Log.e("Powerpoint...", resInfo.activityInfo.packageName);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Powerpoint...", e.getMessage());
        }
        return PowerpointPackageName;
    }

    /**
     * application/msword covers only the older word-processing type; the newer one is queried
     * separately by getListOfDocx.
     */
    public static List<String> getListOfDocument(Context context) {

        try {
            Intent DocumentIntent = new Intent();
            DocumentIntent.setType("application/msword");
            DocumentIntent.setAction(Intent.ACTION_VIEW);
            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(DocumentIntent, 0);
            Log.e("Document...", String.valueOf(resInfos));
            for (ResolveInfo resInfo : resInfos) {
                DocumentPackageName.add(resInfo.activityInfo.packageName);
                Log.e("Document...", resInfo.activityInfo.packageName);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Document...", e.getMessage());
        }
        return DocumentPackageName;
    }

    /**
     * Filters that declare text/rtf instead of application/rtf do not match this exact type.
     */
    public static List<String> getListOfRtf(Context context) {

        try {
            Intent RtfIntent = new Intent();
            RtfIntent.setType("application/rtf");
            RtfIntent.setAction(Intent.ACTION_VIEW);
            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(RtfIntent, 0);
            Log.e("Rtf...", String.valueOf(resInfos));
            for (ResolveInfo resInfo : resInfos) {
                RtfPackageName.add(resInfo.activityInfo.packageName);
                Log.e("Rtf...", resInfo.activityInfo.packageName);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Rtf...", e.getMessage());
        }
        return RtfPackageName;
    }

    public static List<String> getListOfText(Context context) {

        try {
            Intent TextIntent = new Intent();
            TextIntent.setType("text/plain");
            TextIntent.setAction(Intent.ACTION_VIEW);
            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(TextIntent, 0);
            Log.e("txt...", String.valueOf(resInfos));
            for (ResolveInfo resInfo : resInfos) {
                TextPackageName.add(resInfo.activityInfo.packageName);
                Log.e("txt...", resInfo.activityInfo.packageName);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("txt...", e.getMessage());
        }
        return TextPackageName;
    }

    /**
     * The newer word-processing type, queried with the same steps as getListOfDocument; an app
     * that handles both types appears in both lists.
     */
    public static List<String> getListOfDocx(Context context) {

        try {
            Intent DocxIntent = new Intent();
            DocxIntent.setType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            DocxIntent.setAction(Intent.ACTION_VIEW);
            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(DocxIntent, 0);
            Log.e("docx...", String.valueOf(resInfos));
            for (ResolveInfo resInfo : resInfos) {
                DocxPackageName.add(resInfo.activityInfo.packageName);
                Log.e("docx...", resInfo.activityInfo.packageName);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("docx...", e.getMessage());
        }
        return DocxPackageName;
    }

    public static List<String> getListOfCsv(Context context) {

        try {
            Intent CsvIntent = new Intent();
            CsvIntent.setType("text/csv");
            CsvIntent.setAction(Intent.ACTION_VIEW);
            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(CsvIntent, 0);
            Log.e("Csv...", String.valueOf(resInfos));
            for (ResolveInfo resInfo : resInfos) {
                CsvPackageName.add(resInfo.activityInfo.packageName);
                Log.e("Csv...", resInfo.activityInfo.packageName);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Csv...", e.getMessage());
        }
        return CsvPackageName;
    }

    /**
     * Same steps as the other queries, but it logs nothing, neither the results nor the exception
     * message; an error reaches only printStackTrace.
     */
    public static List<String> getListOfJson(Context context){
        try{
            Intent JsonIntent = new Intent();
            JsonIntent.setType("application/json");
            JsonIntent.setAction(Intent.ACTION_VIEW);
            List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(JsonIntent, 0);
            for(ResolveInfo resInfo : resInfos){
                JsonPackageName.add(resInfo.activityInfo.packageName);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return JsonPackageName;
    }
    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        // Calls the two ad loads in turn; no consent state is read here.
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {
        // The banner is placed in the ad_layout container; the cast needs that view to be a
        // RelativeLayout, or a ClassCastException is thrown.
        AdNetworkClass.ShowBannerAd(this, (RelativeLayout) findViewById(R.id.ad_layout));
    }

    private void LoadInterstitialAd() {
        // When the interstitial succeeds, the screen closes through BackScreen and the flag is
        // cleared. When it fails, the flag is set and the screen closes too.
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
                EUGeneralHelper.is_show_interstitial_ad = false;
            }

            @Override
            public void onFailedInterstitialAd() {
                EUGeneralHelper.is_show_interstitial_ad = true;
                BackScreen();
            }
        };
    }

    /**
     * interstitialAdManager is only null before the first onResume, so normally the interstitial
     * branch runs, and the ad's callbacks finish the activity. super.onBackPressed runs after the
     * other branch.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
            return;
        } else {
            BackScreen();
            // Same value that onFailedInterstitialAd leaves, set here because no interstitial was
            // shown.
            EUGeneralHelper.is_show_interstitial_ad = true;
        }
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // A newer instance keeps the buttons it has set.
        if (btn_extclear == findViewById(R.id.btn_extclear)) {
            btn_extdefaultapp = null;
            btn_extclear = null;
        }
        super.onDestroy();
    }

    /**
     * Shared exit path for both ad callbacks and the back press without a manager. It sets the
     * open-ad flag in EUGeneralHelper before finish, and overridePendingTransition(0, 0) right
     * after finish turns off the close animation.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
