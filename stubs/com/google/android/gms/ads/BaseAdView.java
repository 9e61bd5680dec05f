// Stand-in for the ads SDK's banner view: a grey box marked "Ad" where the banner would show.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;


public class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Loads the banner: without a unit id or a size there is nothing to show. */
    public void loadAd(AdRequest request) {
        // Returns quietly when either is unset, where the ads SDK throws IllegalStateException.
        if (adUnitId == null || adSize == null) return;
        float density = getResources().getDisplayMetrics().density;
        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setTextColor(Color.rgb(33, 33, 33));
        label.setBackgroundColor(Color.rgb(189, 189, 189));
        label.setGravity(Gravity.CENTER);
        removeAllViews();
        addView(label, new LayoutParams(Math.round(adSize.widthDp * density),
                Math.round(adSize.heightDp * density), Gravity.CENTER));
    }
}
