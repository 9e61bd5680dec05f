/*
 * Building the dialog in the constructor shows it at once, so callers create an instance and keep
 * no reference to it.
 */
package app.dialogs;

import android.app.AlertDialog;

import androidx.fragment.app.Fragment;

/**
 * Asks whether to reset the list to the default names; Reset calls the fragment's Listener.
 */
public class AddDialog {

    public interface Listener {
        void resetEntries();
    }

    public AddDialog(Fragment fragment) {
        new AlertDialog.Builder(fragment.getActivity())
                .setMessage("Reset this list to the default names?")
                .setPositiveButton("Reset", (dialog, which) -> {
                    // A fragment that does not implement Listener gets nothing, and Reset then
                    // just closes the dialog.
                    if (fragment instanceof Listener) {
                        ((Listener) fragment).resetEntries();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
