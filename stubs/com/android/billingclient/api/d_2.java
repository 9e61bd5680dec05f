// Stand-in for the billing client's result: a response code (0 ok, 1 user cancelled, 8 not owned, -1 disconnected).
package com.android.billingclient.api;

public class d_2 {
    private final int code;

    public d_2(int code) {
        this.code = code;
    }

    public int b() {
        return code;
    }
}
