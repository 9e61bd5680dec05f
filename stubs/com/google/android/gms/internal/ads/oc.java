// Stand-in for the ads SDK's disk cache: a folder for responses, of which none is ever written here.
package com.google.android.gms.internal.ads;

import java.io.File;

public class oc {

    private final File root;

    // Nothing is stored, so maxBytes is never reached and is not kept.
    public oc(File root, int maxBytes) {
        this.root = root;
    }

    // Creates the cache folder when it is missing.
    void initialize() {
        root.mkdirs();
    }
}
