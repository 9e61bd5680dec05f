// Stand-in for the instant-app install prompt: opens the given intent in place of the store's prompt.
package com.google.android.gms.instantapps;

import android.app.Activity;
import android.content.Intent;

public class InstantApps {

    /** Shows the install prompt for this app; the referrer is not sent anywhere. */
    public static boolean showInstallPrompt(Activity activity, Intent postInstallIntent, int requestCode, String referrer) {
        // Opens the intent directly, where the SDK shows Play's install prompt.
        activity.startActivityForResult(postInstallIntent, requestCode);
        return true;
    }
}
