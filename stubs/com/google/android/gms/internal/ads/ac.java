// Stand-in for the ads SDK's network error: a request that got no response.
package com.google.android.gms.internal.ads;

public class ac extends Exception {

    public ac(Throwable cause) {
        super(cause);
    }
}
