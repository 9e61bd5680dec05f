/*
 * Robolectric tests that play a turn of the game screen, leave the reveal and the turn while their
 * ticks are pending, take a photo through the camera screen, and walk from the main screen into
 * each fragment. game() starts InGameActivity for Ann guessing Madonna, seconds() moves the main
 * looper's clock so posted ticks run, and rotate() sends a portrait configuration change and
 * returns the intent that change started. Each test reads a rotation's intent straight away,
 * because reading it removes it.
 */
package com.synolio.who_am_i.activities;

import static android.os.Looper.getMainLooper;
import static app.screens.CategoryFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.storage.DrawableIds;
import app.storage.PlayerStore;
import app.storage.ViewIds;
import app.storage.WidgetIds;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Each screen opens with its views and resources; the turn and the camera do their jobs. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible, so every
     * test begins with it on screen.
     */
    private static ActivityController<InGameActivity> game() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InGameActivity.class)
                .putExtra("NAME", "Ann").putExtra("NAME_TO_GUESS", "Madonna");
        return Robolectric.buildActivity(InGameActivity.class, intent).setup();
    }

    /** Lets n one-second ticks pass; each redraw delays the next tick a little. */
    private static void seconds(int n) {
        // idleFor advances the looper clock and runs each task that comes due in that span,
        // including ones posted while it runs.
        for (int i = 0; i < n; i++) shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String shown(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Turns the device to portrait; returns the intent back to MainActivity, if any. */
    private static Intent rotate(Activity activity) {
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        // Called directly, so the activity is not recreated and keeps its handlers and views.
        activity.onConfigurationChanged(config);
        // Returns and removes the oldest started intent not yet read, or null when there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void countdownRevealsTheNameAndTurningBackCountsAGuess() {
        InGameActivity activity = game().get();
        // Five ticks in, the countdown reads 1 and the name is hidden; the sixth tick shows GO!
        // and the name in capitals.
        seconds(5);
        assertEquals("1", shown(activity, DrawableIds.countdownText));
        assertEquals(View.GONE, activity.findViewById(DrawableIds.nameText).getVisibility());
        seconds(1);
        assertEquals("GO!", shown(activity, DrawableIds.countdownText));
        assertEquals("MADONNA", shown(activity, DrawableIds.nameText));
        // Rotating at GO! must start an activity whose intent says no turn was taken; each default
        // is the opposite of the expected value, so a missing extra fails.
        assertFalse(rotate(activity).getBooleanExtra("PLAYER_TOOK_TURN_EXTRA", true));
        seconds(1);
        assertEquals("59", shown(activity, DrawableIds.countdownText));
        // A rotation during the turn must return to MainActivity and report a turn taken, a
        // correct guess and the name.
        Intent back = rotate(activity);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("PLAYER_TOOK_TURN_EXTRA", false));
        assertTrue(back.getBooleanExtra("PLAYER_GUESSED_CORRECTLY_EXTRA", false));
        assertEquals("Madonna", back.getStringExtra("NAME_TO_GUESS"));
    }

    @Test
    public void timeUpShowsTheMissAndTurningBackReportsIt() {
        ActivityController<InGameActivity> game = game();
        InGameActivity activity = game.get();
        // GO! comes at 6 seconds and the turn reads 59 at 7, so it reads 66 minus the seconds
        // passed: 1 at 65, and Time Up! at 66.
        seconds(65);
        assertEquals("1", shown(activity, DrawableIds.countdownText));
        seconds(1);
        assertEquals("Time Up!", shown(activity, DrawableIds.countdownText));
        assertEquals("Ann failed to guess MADONNA!\nRotate screen vertically to continue.",
                shown(activity, DrawableIds.messageText));
        assertEquals(View.GONE, activity.findViewById(DrawableIds.nameText).getVisibility());
        // The arrow is checked after a pause and resume, with four seconds for ticks to run.
        game.pause().resume();
        seconds(4);
        assertNull(activity.findViewById(DrawableIds.rotateArrow).getAnimation());
        Intent back = rotate(activity);
        assertTrue(back.getBooleanExtra("PLAYER_TOOK_TURN_EXTRA", false));
        assertFalse(back.getBooleanExtra("PLAYER_GUESSED_CORRECTLY_EXTRA", true));
    }

    @Test
    public void leavingTheRevealOrTheTurnStopsItsTicks() throws Exception {
        MainActivity main = main();
        main.findViewById(ViewIds.newGameButton).performClick();
        settle();
        row(screen(main, "FRAG_CHOOSE_CATEGORY"), DrawableIds.categoryList, 0, 0).performClick();
        settle();
        Fragment reveal = main.getSupportFragmentManager().findFragmentByTag("FRAG_CHOOSE_TRUTH_OR_DARE");
        reveal.requireView().findViewById(DrawableIds.revealButton).performClick();
        settle();
        // Handler.post queues a message whose what is 0, so hasMessages(0) is false only when no
        // posted tick is pending on the fragment's timer.
        assertFalse(((Handler) ReflectionHelpers.getField(reveal, "timer")).hasMessages(0));
        ActivityController<InGameActivity> early = game();
        // Seven seconds puts this game one tick into the turn; its countdown handler must be empty
        // after destroy.
        seconds(7);
        rotate(early.get());
        early.pause().stop().destroy();
        assertFalse(early.get().countdownHandler.hasMessages(0));
        ActivityController<InGameActivity> late = game();
        // Sixty-seven seconds is one past Time Up!, so this game checks the elapsed handler
        // instead.
        seconds(67);
        rotate(late.get());
        late.pause().stop().destroy();
        assertFalse(late.get().elapsedHandler.hasMessages(0));
    }

    @Test
    public void captureSavesThePlayersPhotoAndFinishesOk() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraXActivity.class)
                .putExtra("PLAYER_NAME_EXTRA", "Ann");
        CameraXActivity activity = Robolectric.buildActivity(CameraXActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        activity.findViewById(DrawableIds.captureButton).performClick();
        // Waits up to 100 rounds of 20 ms, about two seconds, sleeping so work on other threads
        // can finish and idling so results posted to the main looper run.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The photo is saved under the player's name in the app's files directory.
        assertTrue(new File(activity.getFilesDir(), "Ann").length() > 0);
    }

    @Test
    public void eachFragmentOpensThroughMainActivity() throws Exception {
        MainActivity activity = main();
        activity.findViewById(ViewIds.newGameButton).performClick();
        settle();
        View chooser = screen(activity, "FRAG_CHOOSE_CATEGORY");
        View general = row(chooser, DrawableIds.categoryList, 0, 0);
        assertEquals("General", text(general, ViewIds.itemTitle));
        general.performClick();
        settle();
        assertTrue(text(screen(activity, "FRAG_CHOOSE_TRUTH_OR_DARE"), DrawableIds.messageText)
                .startsWith("Ann, rotate screen"));
        activity.onEditCategory("General");
        settle();
        // The label must count the same names a fresh PlayerStore returns.
        assertEquals("General has " + new PlayerStore().getCelebrityNames().size() + " Who Am I's",
                text(screen(activity, "FRAG_ADD_GAME_CARD"), WidgetIds.countLabel));
    }
}
