/*
 * Republishes the registry's x43 as a static field, read once when AdUtil loads.
 */
package app.ads;

import app.adclient.ClientRegistry;

import com.google.android.gms.internal.ads.x43;

public final class AdUtil {

    // The same utilities object the client registry hands out.
    public static final x43 shared = ClientRegistry.utilities();

    private AdUtil() {}
}
