/*
 * One shared instance; read returns the given ms flag's defaultValue field as is, and a null flag
 * throws NullPointerException.
 */
package app.adclient;

import com.google.android.gms.internal.ads.ms;

/**
 * Gives each ad flag its value. Nothing overrides the flags here, so each reads as its default.
 */
public final class FlagStore {

    private static final FlagStore STORE = new FlagStore();

    private FlagStore() {}

    public static FlagStore get() {
        return STORE;
    }

    public Object read(ms flag) {
        return flag.defaultValue;
    }
}
