// Stand-in for the User Messaging Platform: a consent form; there is no consent service here, so none is ever loaded.
package com.google.android.ump;

import android.app.Activity;

public abstract class ConsentForm {

    public abstract void show(Activity activity, OnConsentFormDismissedListener listener);

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
