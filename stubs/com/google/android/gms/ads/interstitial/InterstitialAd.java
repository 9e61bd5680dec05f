// Stand-in for the ads SDK's interstitial ad: loads at once and, when shown, is shown and dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    private FullScreenContentCallback contentCallback;
    private boolean shown;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Always loads at once, ignoring unit and request; the SDK fetches an ad and may fail.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    public void show(Activity activity) {
        // An interstitial is shown once; showing it again fails.
        boolean again = shown;
        shown = true;
        if (contentCallback == null) return;
        if (again) {
            contentCallback.onAdFailedToShowFullScreenContent(new AdError());
        } else {
            contentCallback.onAdShowedFullScreenContent();
            // Dismissed at once; the SDK waits for the user to close the ad.
            contentCallback.onAdDismissedFullScreenContent();
        }
    }
}
