// Stand-in for the consent SDK's consent information: consent is never required here.
package config;

import android.app.Activity;

public class AdConfig {
    private boolean updated;

    public interface OnUpdated {
        void onUpdated();
    }

    public interface OnFailure {
        void onFailure(a7.e_2 error);
    }

    /** Whether ads can be requested: true once the consent information has been updated. */
    public boolean isEnabled() {
        return updated;
    }

    public void requestConsentInfoUpdate(Activity activity, a7.d_2 params, OnUpdated onUpdated, OnFailure onFailure) {
        updated = true;
        onUpdated.onUpdated();
    }

    /** 0 unknown, 1 not required, 2 required, 3 obtained. */
    public int getConsentStatus() {
        return updated ? 1 : 0;
    }
}
