/*
 * Drives the names editor for a category through MainActivity under Robolectric. Each test opens
 * the editor for a category and then uses its entry input, list rows, buttons and dialogs. It
 * checks both the screen and the lists saved under keys made of the category name plus a suffix,
 * such as FilmsWHO_AM_I or FilmsUSED_WHO_AM_I. The helpers imported from CategoryFragmentTest
 * (main, settle, screen, enter, read, write and the rest) start the activity, run the looper and
 * read or write storage. The tests call settle after an action before asserting what it did.
 */
package app.screens;

import static android.os.Looper.getMainLooper;
import static app.screens.CategoryFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import app.storage.PlayerStore;
import app.storage.ViewIds;
import app.storage.WidgetIds;

import com.synolio.who_am_i.activities.MainActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The names editor, opened by MainActivity for a category. */
@RunWith(RobolectricTestRunner.class)
public class WhoAmIFragmentTest {

    /**
     * Set by open and kept so later steps can recreate the activity or look up the editor fragment
     * by its tag.
     */
    private MainActivity activity;

    /**
     * Opens the editor the way the app does, through onEditCategory. It lets the main looper run
     * before finding the view under the FRAG_ADD_GAME_CARD tag, because without settle the
     * fragment may not be attached yet.
     */
    private View open(String category) throws Exception {
        activity = main();
        activity.onEditCategory(category);
        settle();
        return screen(activity, "FRAG_ADD_GAME_CARD");
    }

    /**
     * Types value into the entry input and presses the add label, which also serves as Save while
     * a row is being edited.
     */
    private static void add(View root, String value) throws Exception {
        enter(root, WidgetIds.entryInput, WidgetIds.addLabel, value);
    }

    private static String count(View root) {
        return text(root, WidgetIds.countLabel);
    }

    /** Presses the button of the dialog that the control opens. */
    private static void confirm(View root, int control) throws Exception {
        // The positive button is taken from the most recent dialog, so this relies on the click
        // having opened that dialog.
        root.findViewById(control).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void addingSavesTheEntryAndCountsIt() throws Exception {
        View root = open("Films");
        assertEquals("Films has 0 Who Am I's", count(root));
        // Leading and trailing spaces are trimmed before saving. The count label switches between
        // forms: 0 and 2 give "Who Am I's", and 1 gives "Who Am I".
        add(root, " Bob ");
        assertEquals(List.of("Bob"), read("FilmsWHO_AM_I"));
        assertEquals("Films has 1 Who Am I", count(root));
        add(root, "Ann");
        assertEquals(List.of("Bob", "Ann"), read("FilmsWHO_AM_I"));
        assertEquals("Films has 2 Who Am I's", count(root));
        // The count survives recreating the activity, so it is rebuilt from the saved list.
        assertEquals("Films has 2 Who Am I's", count(recreate(activity, "FRAG_ADD_GAME_CARD")));
    }

    @Test
    public void refusesEmptyAndDuplicateEntriesAndEditsInPlace() throws Exception {
        write("FilmsWHO_AM_I", List.of("Bob", "Ann"));
        View root = open("Films");
        // A blank entry only shows a hint dialog. ANN is refused as a duplicate of Ann, so the
        // comparison ignores case.
        add(root, " ");
        assertEquals("Tap 'Enter new Who Am I' to enter a new Who Am I.", dialog());
        add(root, "ANN");
        assertEquals("Please enter a unique entry", dialog());
        // Row 1's action button loads Ann into the input and relabels the add button Save. Saving
        // ANN then replaces that entry in place instead of being refused as a duplicate of itself,
        // and the label returns to Add.
        row(root, WidgetIds.recyclerList, 1, ViewIds.actionButton).performClick();
        assertEquals("Ann", text(root, WidgetIds.entryInput));
        assertEquals("Save", text(root, WidgetIds.addLabel));
        add(root, "ANN");
        assertEquals(List.of("Bob", "ANN"), read("FilmsWHO_AM_I"));
        assertEquals("Add", text(root, WidgetIds.addLabel));
    }

    @Test
    public void doubleTapRemovesTheEntryAndItsUses() throws Exception {
        write("FilmsWHO_AM_I", List.of("Bob", "Ann"));
        write("FilmsUSED_WHO_AM_I", List.of("Bob", "Ann", "Bob"));
        View root = open("Films");
        // On a list row the remove control carries the editButton id.
        View remove = row(root, WidgetIds.recyclerList, 0, ViewIds.editButton);
        remove.performClick();
        // A single tap only shows the hint once the one-second wait has passed, and both entries
        // stay.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Double tap 'remove' to remove", ShadowToast.getTextOfLatestToast());
        assertEquals("Films has 2 Who Am I's", count(root));
        // Two quick taps remove Bob from the names and every copy of Bob from the used list, so
        // [Bob, Ann, Bob] becomes [Ann].
        remove.performClick();
        remove.performClick();
        settle();
        assertEquals(List.of("Ann"), read("FilmsWHO_AM_I"));
        assertEquals(List.of("Ann"), read("FilmsUSED_WHO_AM_I"));
        assertEquals("Films has 1 Who Am I", count(root));
    }

    @Test
    public void dialogsRemoveAllAndRestoreTheDefaults() throws Exception {
        View root = open("General");
        // For General the footer holding the remove-all and restore-defaults buttons is visible.
        assertEquals(View.VISIBLE, root.findViewById(WidgetIds.footerLayout).getVisibility());
        confirm(root, WidgetIds.removeAllButton);
        assertEquals(List.of(), read("GeneralWHO_AM_I"));
        assertEquals("General has 0 Who Am I's", count(root));
        confirm(root, WidgetIds.restoreDefaultsButton);
        // Restoring refills General with exactly the celebrity names PlayerStore returns, in the
        // same order.
        assertEquals(new PlayerStore().getCelebrityNames(), read("GeneralWHO_AM_I"));
    }

    @Test
    public void homeButtonClosesTheEditor() throws Exception {
        View root = open("Films");
        root.findViewById(WidgetIds.homeButton).performClick();
        settle();
        // Home removes the editor fragment, so its tag no longer resolves.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FRAG_ADD_GAME_CARD"));
    }

    @Test
    public void anAdLoadsOnOneAddAndShowsOnTheNextUnlessPurchased() throws Exception {
        View root = open("Films");
        // interstitialAd and addStep are private fields read by reflection. The first add loads an
        // ad and sets addStep to 1, and the second add clears the ad and resets addStep to 0.
        Object editor = activity.getSupportFragmentManager().findFragmentByTag("FRAG_ADD_GAME_CARD");
        add(root, "Bob");
        assertNotNull(ReflectionHelpers.getField(editor, "interstitialAd"));
        assertEquals(1, (int) ReflectionHelpers.getField(editor, "addStep"));
        add(root, "Ann");
        assertNull(ReflectionHelpers.getField(editor, "interstitialAd"));
        assertEquals(0, (int) ReflectionHelpers.getField(editor, "addStep"));
        // Once PURCHASED is true in the preferences, an add leaves interstitialAd null.
        prefs().edit().putBoolean("PURCHASED", true).commit();
        add(root, "Eve");
        assertNull(ReflectionHelpers.getField(editor, "interstitialAd"));
    }
}
