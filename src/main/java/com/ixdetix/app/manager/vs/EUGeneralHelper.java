package com.ixdetix.app.manager.vs;

/**
 * Static flags shared by the screens and the ad classes, and the app's settings: the remove-ads
 * product id, the ad unit ids and the privacy-policy address.
 */
public class EUGeneralHelper {
    public static boolean is_show_interstitial_ad = false;
    public static boolean is_show_open_ad = false;
    public static boolean is_ad_closed = false;

    public static String REMOVE_ADS_PRODUCT_ID = "remove_ads";

    // Ad unit ids (the ad network's published sample ids)
    public static String ad_mob_banner_ad_id = "ca-app-pub-3940256099942544/6300978111";
    public static String ad_mob_banner_rectangle_ad_id = "ca-app-pub-3940256099942544/6300978111";
    public static String ad_mob_native_ad_id = "ca-app-pub-3940256099942544/2247696110";
    public static String ad_mob_interstitial_ad_id = "ca-app-pub-3940256099942544/1033173712";

    public static String privacy_policy_url = "https://www.example.com/privacy-policy.html";
}
