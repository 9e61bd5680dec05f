/*
 * Constructing it shows a titled dialog of fixed, numbered steps; OK only dismisses it and nothing
 * is returned to the caller.
 */
package app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Explains how to play.
 */
public class HelpDialog {

    public HelpDialog(Activity activity) {
        // Each step ends in a newline so it starts its own line, and a blank line sets the scoring
        // note apart.
        new AlertDialog.Builder(activity)
                .setTitle("How to play")
                .setMessage("1. Add the players' names.\n"
                        + "2. Tap the start button and choose a category.\n"
                        + "3. The named player holds the phone and rotates it horizontally, facing the other players, to show them who they are.\n"
                        + "4. Ask questions to guess who you are before the time runs out.\n"
                        + "5. Rotate the screen vertically once you have guessed correctly.\n\n"
                        + "Each correct guess scores 1 point.")
                .setPositiveButton("OK", null)
                .show();
    }
}
