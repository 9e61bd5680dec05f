/*
 * Shows the dialog on construction with Install as its only button.
 */
package app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a message whose Install button opens the install page through the activity's Listener.
 */
public class InfoToast {

    public interface Listener {
        void openInstallPage();
    }

    public InfoToast(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("Install", (dialog, which) -> {
                    // An activity without Listener gets no call, and cancelling by back press
                    // calls nothing either, so only Install reaches openInstallPage.
                    if (activity instanceof Listener) {
                        ((Listener) activity).openInstallPage();
                    }
                })
                .show();
    }
}
