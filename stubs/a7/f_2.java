// Stand-in for the consent SDK's entry point: hands out consent information; no form is ever needed.
package a7;

import android.app.Activity;
import android.content.Context;

import config.AdConfig;

public class f_2 {

    public interface FormListener {
        void onFormDismissed(e_2 formError);
    }

    public static AdConfig a(Context context) {
        return new AdConfig();
    }

    /** Shows the consent form if one is required; it never is, so it reports no error at once. */
    public static void b(Activity activity, FormListener listener) {
        listener.onFormDismissed(null);
    }
}
