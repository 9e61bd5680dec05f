/*
 * Drives the category chooser through MainActivity under Robolectric and checks what it persists:
 * serialized list files such as CATEGORY and a category name followed by WHO_AM_I, plus
 * RANDOM_ORDER_ON flags in MyPreferences. The static helpers seed files and preferences, start the
 * activity, wait out background IO and reach into RecyclerView rows, and the other screen tests
 * reuse them. Each test seeds its data before main() so the activity reads it at startup.
 */
package app.screens;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.storage.DrawableIds;
import app.storage.ViewIds;

import com.synolio.who_am_i.activities.MainActivity;
import com.synolio.who_am_i.models.Player;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Categories through the chooser hosted by MainActivity; its helpers serve the other screen tests. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    /** Idles the main looper while PlayerStore's IO work finishes. */
    public static void settle() throws Exception {
        // Fifteen rounds of idling with a 20 ms sleep give background work about 300 ms to post
        // results back to the main looper before the test looks.
        for (int i = 0; i < 15; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static void write(String file, List<?> list) throws Exception {
        // Mode 0 is MODE_PRIVATE, which replaces any earlier file, and copying into an ArrayList
        // makes the file hold an ArrayList whatever list the test passed.
        try (ObjectOutputStream out = new ObjectOutputStream(RuntimeEnvironment.getApplication().openFileOutput(file, 0))) {
            out.writeObject(new ArrayList<>(list));
        }
    }

    public static Object read(String file) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(RuntimeEnvironment.getApplication().openFileInput(file))) {
            return in.readObject();
        }
    }

    public static boolean exists(String file) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), file).exists();
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPreferences", 0);
    }

    /** Starts MainActivity with the player Ann, the welcome message already seen. */
    public static MainActivity main() throws Exception {
        write("Players", List.of(new Player("Ann")));
        prefs().edit().putBoolean("IsFirstGo2", true).commit();
        // setup runs the activity through create, start and resume, so its first fragment is
        // showing when settle returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    public static View screen(MainActivity activity, String tag) {
        // A tag with no fragment makes this throw NullPointerException, so call it only for
        // screens already shown.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Rebuilds the screen's view, as a return from the back stack does; returns the new view. */
    public static View recreate(MainActivity activity, String tag) throws Exception {
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment fragment = fragments.findFragmentByTag(tag);
        // Detach then attach, each committed now, destroys and rebuilds the fragment's view while
        // keeping the same fragment instance.
        fragments.beginTransaction().detach(fragment).commitNow();
        fragments.beginTransaction().attach(fragment).commitNow();
        settle();
        return fragment.requireView();
    }

    /** Lays the list out so its rows bind; returns row pos, or its view with the id when not 0. */
    public static View row(View root, int list, int pos, int id) {
        RecyclerView recycler = root.findViewById(list);
        // An exact 1000 by 1000 pass lets the RecyclerView create and bind holders without a
        // window; a row beyond that area has no holder and makes this throw.
        int exact = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        recycler.measure(exact, exact);
        recycler.layout(0, 0, 1000, 1000);
        View item = recycler.findViewHolderForAdapterPosition(pos).itemView;
        // Passing 0 returns the whole row, which the tests click to choose a category.
        return id == 0 ? item : item.findViewById(id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types into the input and presses the button. */
    public static void enter(View root, int input, int button, String value) throws Exception {
        ((TextView) root.findViewById(input)).setText(value);
        root.findViewById(button).performClick();
        settle();
    }

    public static String dialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private View manage(List<String> categories) throws Exception {
        write("CATEGORY", categories);
        // Names files are keyed by category name followed by WHO_AM_I, so Animals owns
        // AnimalsWHO_AM_I holding Cat.
        write("AnimalsWHO_AM_I", List.of("Cat"));
        // Animals starts with in-order play, so the rename test can see that false carried over.
        prefs().edit().putBoolean("RANDOM_ORDER_ONAnimals", false).commit();
        MainActivity activity = main();
        activity.onManageCategories();
        settle();
        return screen(activity, "FRAG_CHOOSE_CATEGORY");
    }

    private void save(View root, String value) throws Exception {
        enter(root, DrawableIds.categoryInput, DrawableIds.actionButton, value);
    }

    @Test
    public void addsOnlyNewNonEmptyCategories() throws Exception {
        View root = manage(List.of("General"));
        // Two spaces trim to empty and get the prompt, GENERAL clashes with General ignoring case,
        // and Films with spaces around it is saved trimmed at the end.
        save(root, "  ");
        assertEquals("Tap 'Enter new category' to enter a new category name.", dialog());
        save(root, "GENERAL");
        assertEquals("Please enter a unique entry.", dialog());
        save(root, " Films ");
        assertEquals(List.of("General", "Films"), read("CATEGORY"));
        assertEquals("Films", text(row(root, DrawableIds.categoryList, 1, 0), ViewIds.itemTitle));
    }

    @Test
    public void aRecreatedViewLoadsTheCategoriesOnce() throws Exception {
        write("CATEGORY", List.of("General", "Animals"));
        MainActivity activity = main();
        activity.onManageCategories();
        settle();
        // Exactly three entries after the save show the rebuilt view did not load the stored list
        // twice.
        save(recreate(activity, "FRAG_CHOOSE_CATEGORY"), "Films");
        assertEquals(List.of("General", "Animals", "Films"), read("CATEGORY"));
    }

    @Test
    public void renameMovesTheCategoryToTheEndWithItsNamesAndOrder() throws Exception {
        View root = manage(List.of("General", "Animals", "Birds"));
        // The row's action button puts the name into the input and switches the screen button to
        // Save, making the next save a rename.
        row(root, DrawableIds.categoryList, 1, ViewIds.actionButton).performClick();
        assertEquals("Animals", text(root, DrawableIds.categoryInput));
        assertEquals("Save", text(root, DrawableIds.actionButton));
        save(root, "Beasts");
        // Renaming removes Animals from the middle and appends Beasts, moves the names file and
        // the order flag with its false value, and returns the button to Add.
        assertEquals(List.of("General", "Birds", "Beasts"), read("CATEGORY"));
        assertEquals(List.of("Cat"), read("BeastsWHO_AM_I"));
        assertFalse(exists("AnimalsWHO_AM_I"));
        assertFalse(prefs().getBoolean("RANDOM_ORDER_ONBeasts", true));
        assertFalse(prefs().contains("RANDOM_ORDER_ONAnimals"));
        assertEquals("Add", text(root, DrawableIds.actionButton));
    }

    @Test
    public void doubleTapRemovesTheCategoryItsNamesAndOrder() throws Exception {
        View root = manage(List.of("General", "Animals", "Birds"));
        View remove = row(root, DrawableIds.categoryList, 1, ViewIds.editButton);
        remove.performClick();
        // Advancing a second after one click lets the tap count as single, which only shows the
        // hint toast.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Double tap 'remove' to remove", ShadowToast.getTextOfLatestToast());
        // Two clicks with no time passing between them count as the double tap that removes.
        remove.performClick();
        remove.performClick();
        settle();
        assertEquals(List.of("General", "Birds"), read("CATEGORY"));
        assertFalse(exists("AnimalsWHO_AM_I"));
        assertFalse(prefs().contains("RANDOM_ORDER_ONAnimals"));
        assertEquals(2, ((RecyclerView) root.findViewById(DrawableIds.categoryList)).getAdapter().getItemCount());
    }

    @Test
    public void orderToggleFlipsTheOrderAndEmptiesTheUsedNames() throws Exception {
        write("GeneralUSED_WHO_AM_I", List.of("Madonna"));
        MainActivity activity = main();
        activity.findViewById(ViewIds.newGameButton).performClick();
        settle();
        // Row 0 is General; with no stored flag for it, the toggle starts at Random order.
        View toggle = row(screen(activity, "FRAG_CHOOSE_CATEGORY"), DrawableIds.categoryList, 0, ViewIds.orderToggle);
        assertEquals("Random order", ((TextView) toggle).getText().toString());
        toggle.performClick();
        settle();
        assertFalse(prefs().getBoolean("RANDOM_ORDER_ONGeneral", true));
        // The used-names file is rewritten as an empty list rather than deleted.
        assertEquals(List.of(), read("GeneralUSED_WHO_AM_I"));
        assertEquals("In order", ((TextView) toggle).getText().toString());
        toggle.performClick();
        // No settle is needed here, since the flag already reads true when the click returns.
        assertTrue(prefs().getBoolean("RANDOM_ORDER_ONGeneral", false));
    }

    @Test
    public void choosingACategoryWithNoNamesShowsTheMessageAndNoRevealScreen() throws Exception {
        write("CATEGORY", List.of("General", "Empty"));
        MainActivity activity = main();
        activity.findViewById(ViewIds.newGameButton).performClick();
        settle();
        // Empty has no names file, and choosing it must stop at the message without opening the
        // next screen.
        row(screen(activity, "FRAG_CHOOSE_CATEGORY"), DrawableIds.categoryList, 1, 0).performClick();
        settle();
        assertTrue(dialog().startsWith("This category has no Who Am I's, you need at least 1 Who Am I to play."));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FRAG_CHOOSE_TRUTH_OR_DARE"));
    }
}
