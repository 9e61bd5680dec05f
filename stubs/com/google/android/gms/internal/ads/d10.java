// Stand-in for the ads SDK's Play services asset loader: answers from that package's assets, or null.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class d10 {

    private final Context context;

    public d10(Context context) {
        this.context = context;
    }

    // The asset is named by the last segment of the request's path. Without Play services, or
    // without that asset, the answer is null.
    public pb a(tb request) {
        String name = Uri.parse(request.r()).getLastPathSegment();
        if (name == null) {
            return null;
        }
        try {
            Context playServices = context.createPackageContext(dg0.PLAY_SERVICES_PACKAGE, 0);
            try (InputStream in = playServices.getAssets().open(name)) {
                return new pb(200, in.readAllBytes());
            }
        } catch (PackageManager.NameNotFoundException | IOException e) {
            return null;
        }
    }
}
