// Stand-in for the ads SDK's full-screen content callback: what a shown ad reports back.
package ads;

public abstract class AdContentCallback {

    public void onAdShown() {
    }

    public void onAdFailedToShow(AdError error) {
    }

    public void onAdDismissed() {
    }
}
