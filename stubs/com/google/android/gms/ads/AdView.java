// Stand-in for the ads SDK's banner ad view: the banner view the app adds to its layout.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
