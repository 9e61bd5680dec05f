/*
 * Writes debug lines to logcat under the Ads tag, which tests read back.
 */
package app.ads;

import android.util.Log;

public final class AdLog {

    private static final String TAG = "Ads";

    private AdLog() {}

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
