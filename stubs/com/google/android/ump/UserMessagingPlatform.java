// Stand-in for the consent SDK's entry point: hands out consent information; no form is ever needed.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {

    public interface FormListener {
        void onFormDismissed(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        // New per call, so updates don't carry over; the SDK shares one.
        return new ConsentInformation();
    }

    /** Shows the consent form if one is required; it never is, so it reports no error at once. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, FormListener listener) {
        listener.onFormDismissed(null);
    }
}
