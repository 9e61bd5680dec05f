/*
 * Creates one x43 at class load and returns that same instance from every utilities() call.
 */
package app.adclient;

import com.google.android.gms.internal.ads.x43;

/**
 * Holds the objects the ad client shares between its parts.
 */
public final class ClientRegistry {

    private static final x43 UTILITIES = new x43();

    private ClientRegistry() {}

    public static x43 utilities() {
        return UTILITIES;
    }
}
