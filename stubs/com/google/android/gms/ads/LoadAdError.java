// Stand-in for Google Mobile Ads: the error every ad load ends with, as there is no ad network here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
