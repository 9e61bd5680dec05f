// Stand-in for the ads SDK's banner view: a grey box marked "Ad" where the banner would show.
package g4;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import ads.AdRequest;

public class j_2 extends FrameLayout {
    private String adUnitId;
    private g_2 adSize;

    public j_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(g_2 adSize) {
        this.adSize = adSize;
    }

    /** Loads the banner: without a unit id or a size there is nothing to show. */
    public void b(AdRequest request) {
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
