/*
 * Shows the dialog on construction with Settings as its only button.
 */
package app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a message whose Settings button opens the app's settings through the activity's Listener.
 */
public class PermissionToast {

    public interface Listener {
        void openAppSettings();
    }

    public PermissionToast(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("Settings", (dialog, which) -> {
                    // Only an activity that implements Listener hears the tap; cancelling the
                    // dialog calls nothing, so openAppSettings runs only from Settings.
                    if (activity instanceof Listener) {
                        ((Listener) activity).openAppSettings();
                    }
                })
                .show();
    }
}
