// Stand-in for the ads SDK's request queue: holds its cache and network, and d() starts it.
package com.google.android.gms.internal.ads;

public class ub {

    private final oc cache;
    public final fc network;

    // No request is ever queued here, so no dispatcher threads are made and the pool size is unused.
    public ub(oc cache, fc network, int threadPoolSize) {
        this.cache = cache;
        this.network = network;
    }

    // Starting readies the disk cache.
    public void d() {
        cache.initialize();
    }
}
