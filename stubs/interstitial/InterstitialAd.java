// Stand-in for the ads SDK's interstitial ad: loads at once and, when shown, is shown and dismissed.
package interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.AdContentCallback;
import ads.AdError;
import ads.AdRequest;

public class InterstitialAd {
    private AdContentCallback contentCallback;
    private boolean shown;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, AdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd()));
    }

    public void setContentCallback(AdContentCallback callback) {
        contentCallback = callback;
    }

    public void show(Activity activity) {
        // An interstitial is shown once; showing it again fails.
        boolean again = shown;
        shown = true;
        if (contentCallback == null) return;
        if (again) {
            contentCallback.onAdFailedToShow(new AdError());
        } else {
            contentCallback.onAdShown();
            contentCallback.onAdDismissed();
        }
    }
}
