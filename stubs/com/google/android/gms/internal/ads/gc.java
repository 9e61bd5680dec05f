// Stand-in for the ads SDK's wrapping network: hands every request to the network it wraps.
package com.google.android.gms.internal.ads;

public class gc implements fc {

    private final fc network;

    public gc(fc network) {
        this.network = network;
    }

    @Override
    public pb a(tb request) throws ac {
        return network.a(request);
    }
}
