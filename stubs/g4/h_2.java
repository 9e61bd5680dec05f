// Stand-in for the ads SDK's banner ad view: the banner view the app adds to its layout.
package g4;

import android.content.Context;

public class h_2 extends j_2 {

    public h_2(Context context) {
        super(context);
    }
}
