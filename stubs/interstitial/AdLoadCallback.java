// Stand-in for the ads SDK's interstitial load callback: answers a load with an ad or an error.
package interstitial;

import ads.AdLoadError;

public abstract class AdLoadCallback {

    public void onAdLoadFailed(AdLoadError error) {
    }

    public void onAdLoaded(Object ad) {
    }
}
