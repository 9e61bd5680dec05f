// Stand-in for the ads SDK's Play services check: asks the package manager for the installed version.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.pm.PackageManager;

public final class dg0 {

    static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private dg0() {}

    // True when Play services is installed at minVersion or later; never so without it.
    public static boolean w(Context context, int minVersion) {
        try {
            return context.getPackageManager().getPackageInfo(PLAY_SERVICES_PACKAGE, 0).getLongVersionCode() >= minVersion;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
