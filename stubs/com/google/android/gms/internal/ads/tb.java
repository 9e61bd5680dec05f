// Stand-in for the ads SDK's network request: a method code (0 is GET) and a URL.
package com.google.android.gms.internal.ads;

public class tb {

    private final int method;
    private final String url;

    public tb(int method, String url) {
        this.method = method;
        this.url = url;
    }

    public int a() {
        return method;
    }

    public String r() {
        return url;
    }
}
