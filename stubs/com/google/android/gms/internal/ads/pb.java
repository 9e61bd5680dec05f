// Stand-in for the ads SDK's network response: the status code and the body.
package com.google.android.gms.internal.ads;

public class pb {

    public final int statusCode;
    public final byte[] data;

    public pb(int statusCode, byte[] data) {
        this.statusCode = statusCode;
        this.data = data;
    }
}
