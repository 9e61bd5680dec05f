// Stand-in for the ads SDK's banner ad size: an adaptive banner is the given width and 50 dp high.
package g4;

import android.content.Context;

public class g_2 {
    final int widthDp;
    final int heightDp;

    private g_2(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static g_2 a(Context context, int widthDp) {
        return new g_2(widthDp, 50);
    }
}
