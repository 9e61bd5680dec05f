/*
 * Constructing it shows the dialog at once; Cancel has no listener, so it only dismisses.
 */
package app.dialogs;

import android.app.AlertDialog;

import androidx.fragment.app.Fragment;

/**
 * Asks whether to remove all entries; Remove calls the fragment's Listener.
 */
public class SortDialog {

    public interface Listener {
        void remove();
    }

    public SortDialog(Fragment fragment) {
        new AlertDialog.Builder(fragment.getActivity())
                .setMessage("Remove all entries from this list?")
                .setPositiveButton("Remove", (dialog, which) -> {
                    // If the fragment lacks Listener, Remove closes the dialog without removing
                    // anything from the list.
                    if (fragment instanceof Listener) {
                        ((Listener) fragment).remove();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
