/*
 * Creating an instance shows the dialog; OK has no listener, so it only dismisses and nothing is
 * reported back.
 */
package app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a message with an OK button as soon as it is created.
 */
public class ErrorToast {

    public ErrorToast(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
