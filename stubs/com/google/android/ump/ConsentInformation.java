// Stand-in for the consent SDK's consent information: consent is never required here.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    private boolean updated;

    public interface OnUpdated {
        void onUpdated();
    }

    public interface OnFailure {
        void onFailure(FormError error);
    }

    /** Whether ads can be requested: true once the consent information has been updated. */
    public boolean canRequestAds() {
        return updated;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params, OnUpdated onUpdated, OnFailure onFailure) {
        // Always succeeds at once, never calling onFailure; the SDK asks a server first.
        updated = true;
        onUpdated.onUpdated();
    }

    /** 0 unknown, 1 not required, 2 required, 3 obtained. */
    public int getConsentStatus() {
        return updated ? 1 : 0;
    }
}
