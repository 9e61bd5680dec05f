// Stand-in for the ads SDK's flag definitions: each flag carries its default value.
package com.google.android.gms.internal.ads;

public final class ms {

    // URLs of the scripts and pages that Play services may answer from its own assets.
    public static final ms o4 = new ms("https?://[^?#]*\\.(js|html)");

    // Whether ad WebViews pin their text zoom at 100.
    public static final ms J0 = new ms(Boolean.TRUE);

    public final Object defaultValue;

    private ms(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
