// Stand-in for Google Mobile Ads: callbacks of a banner or native ad load; here a load always fails.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
