/*
 * Constructing it shows the score dialog, and both ways of closing it go through notifyClosed.
 */
package app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a turn's score. Closing it by the button or by cancelling tells the activity's Listener,
 * so the score flow always continues.
 */
public class SuccessToast {

    public interface Listener {
        void onScoreDialogClosed();
    }

    public SuccessToast(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> notifyClosed(activity))
                .setOnCancelListener(dialog -> notifyClosed(activity))
                .show();
    }

    /**
     * The OK button dismisses without cancelling, so each close takes exactly one of the two paths
     * and the listener hears it once; an activity without Listener hears nothing.
     */
    private static void notifyClosed(Activity activity) {
        if (activity instanceof Listener) {
            ((Listener) activity).onScoreDialogClosed();
        }
    }
}
