/*
 * Runs MainActivity under Robolectric and covers the player list, turns and scoring, name picking,
 * menus, ads and purchases. Results are checked against both the screen and what PlayerStore
 * saves. Each test starts the activity through start() and then clicks views or delivers intents.
 * It then calls settle or waitFor, which idle the main looper in bounded rounds so results posted
 * from loads and saves arrive before the assertions. Saved data is read back through load, which
 * uses PlayerStore's callback loaders, and counters such as NAME_COUNT and REVIEW_COUNT live in
 * the MyPreferences file.
 */
package com.synolio.who_am_i.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;
import com.synolio.who_am_i.models.Player;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.storage.DrawableIds;
import app.storage.PlayerStore;
import app.storage.StringIds;
import app.storage.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Used-names key of the General category: the category name followed by the USED_WHO_AM_I
     * suffix.
     */
    private static final String USED = "GeneralUSED_WHO_AM_I";
    private final Application app = RuntimeEnvironment.getApplication();
    private final PlayerStore store = new PlayerStore();
    /**
     * Mode 0 is Context.MODE_PRIVATE. It is the preferences file the activity reads, so tests can
     * seed or inspect its values directly.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("MyPreferences", 0);
    private ActivityController<MainActivity> ctl;
    private MainActivity act;

    /**
     * Runs before and after every test, so owned purchases never carry over from one test to the
     * next.
     */
    @Before
    @After
    public void noPurchases() {
        a_2.clearOwnedPurchases();
    }

    @Test
    public void startsUnpaidWithBannerAd() {
        start();
        ViewGroup banner = act.findViewById(ViewIds.bannerContainer);
        // The banner is filled asynchronously, so the test waits for its single child before
        // reading the Ad label inside it.
        assertTrue(waitFor(() -> banner.getChildCount() == 1));
        // PURCHASED must be present and false. The default of true makes a missing key fail this
        // check.
        assertTrue(prefs.contains("PURCHASED") && !prefs.getBoolean("PURCHASED", true));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Ad", ((TextView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals(View.GONE, act.findViewById(ViewIds.installBanner).getVisibility());
        assertTrue(message().startsWith("Welcome to Who Am I!"));
    }

    @Test
    public void addedPlayerIsListedAndSaved() {
        start();
        add("Ann");
        assertEquals(List.of("Ann"), titles());
        // Adding clears the input. Starting a second activity then shows Ann again from storage.
        assertEquals("", ((EditText) act.findViewById(ViewIds.playerNameInput)).getText().toString());
        start();
        assertTrue(waitFor(() -> titles().equals(List.of("Ann"))));
    }

    @Test
    public void doubleTapRemovesPlayerAndSingleTapOnlyHints() throws Exception {
        start();
        add("Ann");
        add("Bob");
        // Creates a file named Ann in the files directory, so the test can check that removing Ann
        // deletes it.
        new FileOutputStream(act.getFilesDir() + "/Ann").close();
        tapRemove(0);
        tapRemove(0);
        assertEquals(List.of("Bob"), titles());
        assertFalse(new java.io.File(act.getFilesDir(), "Ann").exists());
        // Removal also rewrites the saved players, leaving Bob at score 0 with 0 turns.
        assertEquals(List.of("Bob 0/0"), players());
        // After a completed double tap, no hint toast appears even once a full second has passed.
        idleFor(1000);
        assertNull(ShadowToast.getTextOfLatestToast());
        // A lone tap shows its hint only after about a second: no toast at 900 ms, and the toast
        // by 1100 ms.
        tapRemove(0);
        idleFor(900);
        assertNull(ShadowToast.getTextOfLatestToast());
        idleFor(200);
        assertEquals("Double tap 'remove' to remove", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Bob"), titles());
    }

    @Test
    public void avatarTapTakesPhotoAndRefreshesList() throws Exception {
        // With the camera feature and permission granted up front, the avatar tap starts
        // CameraXActivity with the player's name.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.any", true);
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        start();
        add("Ann");
        row(0).findViewById(ViewIds.playerImage).performClick();
        Intent camera = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(CameraXActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("Ann", camera.getStringExtra("PLAYER_NAME_EXTRA"));
        // Saves a 3 by 5 PNG as Ann's photo. The width check before and after the result shows the
        // row picks the photo up only once the camera result is delivered.
        try (FileOutputStream out = new FileOutputStream(act.getFilesDir() + "/Ann")) {
            Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertFalse(photoWidth() == 3);
        shadowOf(act).receiveResult(camera, Activity.RESULT_OK, null);
        settle();
        assertEquals(3, photoWidth());
    }

    @Test
    public void turnStartsGameSavesUsedNameAndScoresPlayer() {
        start();
        add("Ann");
        add("Bob");
        act.findViewById(ViewIds.newGameButton).performClick();
        settle();
        pickGeneral();
        // With two players and General chosen, the first turn goes to Ann. Rotating to landscape
        // starts InGameActivity with the player's name and a celebrity name to guess, and that
        // name is already in the used list.
        assertTrue(reveal().startsWith("Ann, rotate screen"));
        String guess = rotate();
        assertEquals(InGameActivity.class.getName(), lastGame.getComponent().getClassName());
        assertEquals("Ann", lastGame.getStringExtra("NAME"));
        assertTrue(store.getCelebrityNames().contains(guess));
        assertEquals(List.of(guess), load(USED));
        // turn delivers the outcome as a new intent. A correct guess adds one point and one turn,
        // so Ann ends at 1/1 and the next turn goes to Bob.
        turn(true, guess);
        assertEquals("Ann guessed they were\n\n" + guess + "\n\nand scored 1 point!", message());
        assertEquals(List.of("Ann 1/1", "Bob 0/0"), players());
        assertTrue(reveal().startsWith("Bob, rotate screen"));
        landscape();
        assertNull(shadowOf(act).peekNextStartedActivity());
    }

    @Test
    public void optionsMenuSharesOpensWebsiteAndResetsScores() {
        seed("Ann", 3, 4);
        prefs.edit().putInt("NAME_COUNT", 1).commit();
        start();
        ShadowActivity menu = shadowOf(act);
        menu.clickMenuItem(ViewIds.shareItem);
        // Share starts a chooser, so the share intent itself is the chooser's EXTRA_INTENT.
        Intent share = menu.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Try the 'Who Am I Custom' Android app.", share.getStringExtra(Intent.EXTRA_SUBJECT));
        menu.clickMenuItem(ViewIds.websiteItem);
        assertEquals("https://example.com/who-am-i", menu.getNextStartedActivity().getDataString());
        assertTrue(waitFor(() -> titles().size() == 1));
        // Reset zeroes every score and turn, sets NAME_COUNT back to 0 and updates the visible
        // row.
        menu.clickMenuItem(ViewIds.resetScoresItem);
        assertEquals(List.of("Ann 0/0"), players());
        assertEquals(0, prefs.getInt("NAME_COUNT", -1));
        assertEquals("score 0  turns 0", text(row(0), ViewIds.playerScore));
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        // Clearing the active network's capabilities makes sharing show the noInternet dialog
        // instead of starting the chooser.
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), null);
        menu.clickMenuItem(ViewIds.shareItem);
        assertEquals(app.getString(StringIds.noInternet), message());
    }

    @Test
    public void purchaseFlowEndsUnpaidAndOwnedPurchaseHidesBanner() {
        start();
        int dialogs = ShadowDialog.getShownDialogs().size();
        // With no owned purchase the flow ends unpaid: PURCHASED stays false, no new dialog
        // appears and the banner stays visible.
        shadowOf(act).clickMenuItem(ViewIds.removeAdsItem);
        settle();
        assertFalse(prefs.getBoolean("PURCHASED", true));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(View.VISIBLE, act.findViewById(ViewIds.bannerContainer).getVisibility());
        // After an owned purchase for the app's product is added, a pause and resume is enough for
        // the activity to set PURCHASED, mark it acknowledged and hide the banner.
        a_2.addOwnedPurchase(new Purchase(List.of("com.synolio.who_am_i"), "t"));
        ctl.pause().resume();
        settle();
        assertTrue(prefs.getBoolean("PURCHASED", false));
        assertTrue(prefs.getBoolean("isPurchaseAcknowledged", false));
        assertEquals(View.GONE, act.findViewById(ViewIds.bannerContainer).getVisibility());
    }

    @Test
    public void instantAppRefusesThirdPlayerAndShowsInstallBanner() {
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // The instant-app private flag is set by reflection, because both the privateFlags field
        // and the constant are hidden from the public API.
        ReflectionHelpers.setField(info, "privateFlags", (int) ReflectionHelpers.getStaticField(ApplicationInfo.class, "PRIVATE_FLAG_INSTANT"));
        start();
        View install = act.findViewById(ViewIds.installBanner);
        assertEquals(View.VISIBLE, install.getVisibility());
        add("Ann");
        add("Bob");
        // As an instant app it stops at two players: the third is refused with a dialog and is not
        // listed.
        add("Cid");
        assertEquals(List.of("Ann", "Bob"), titles());
        assertTrue(shown("To add more players please install the game!"));
        // The install banner starts its link for a result.
        install.performClick();
        assertEquals("https://install.example/play", shadowOf(act).getNextStartedActivityForResult().intent.getDataString());
    }

    @Test
    public void namesMustBeUniqueIgnoringCaseAndNotEmpty() {
        start();
        add("Ann");
        // Names are trimmed and compared ignoring case, so "  aNN " counts as a duplicate of Ann.
        add("  aNN ");
        assertEquals("Please enter a unique name.", message());
        EditText input = act.findViewById(ViewIds.playerNameInput);
        input.setText("   ");
        // The keyboard's Done action adds the name the same way the add button does, including the
        // hint for blank input.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        assertEquals("Tap 'Enter new player' to enter a new player name.", message());
        input.setText("Bob");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        assertEquals(List.of("Ann", "Bob"), titles());
    }

    @Test
    public void removalNeedsTwoTapsOnOneRowWithinOneSecond() {
        start();
        add("Ann");
        add("Bob");
        // Taps on two different rows don't pair up, and a tap a second after the last one doesn't
        // either, so both players stay.
        tapRemove(0);
        tapRemove(1);
        idleFor(1000);
        tapRemove(1);
        assertEquals(List.of("Ann", "Bob"), titles());
    }

    /**
     * The taller screen keeps all five rows attached, because titles only reads the RecyclerView's
     * attached children.
     */
    @Test
    @Config(qualifiers = "h800dp")
    public void playersSortByScoreThenTurnsThenName() {
        // The order is score descending, then turns descending, then name ascending. d with score
        // 2 comes first, c beats a and b on turns (2 against 1), a comes before b by name, and e
        // with score 0 comes last.
        seed("b", 1, 1, "a", 1, 1, "c", 1, 2, "d", 2, 0, "e", 0, 5);
        start();
        assertTrue(waitFor(() -> titles().size() == 5));
        assertEquals(List.of("d", "c", "a", "b", "e"), titles());
    }

    @Test
    public void turnIndexWrapsToFirstPlayer() {
        seed("Ann", 0, 0, "Bob", 0, 0);
        // NAME_COUNT 7 is past the two players, so the index wraps to 0 and Ann goes first. Each
        // turn then moves it on by one, and it wraps again from 1 back to 0.
        prefs.edit().putInt("NAME_COUNT", 7).commit();
        start();
        assertTrue(waitFor(() -> titles().size() == 2));
        act.findViewById(ViewIds.startButton).performClick();
        settle();
        pickGeneral();
        assertTrue(reveal().startsWith("Ann, rotate screen"));
        assertEquals(0, prefs.getInt("NAME_COUNT", -1));
        turn(false, "X");
        assertEquals("Ann didn't guess they were\n\nX\n\nand scored 0 points.", message());
        assertEquals(1, prefs.getInt("NAME_COUNT", -1));
        turn(true, "Y");
        assertTrue(reveal().startsWith("Ann, rotate screen"));
        assertEquals(0, prefs.getInt("NAME_COUNT", -1));
        assertEquals(List.of("Ann 0/1", "Bob 1/1"), players());
    }

    @Test
    public void pickSkipsUsedNamesInBothOrdersAndRestartsWhenAllUsed() {
        start();
        add("Ann");
        act.findViewById(ViewIds.newGameButton).performClick();
        settle();
        pickGeneral();
        // put replaces the names and the used list directly in storage. With A and B used, both
        // random and in-order picking must return C, the only unused name.
        put("GeneralWHO_AM_I", List.of("A", "B", "C"));
        put(USED, List.of("A", "B"));
        assertEquals("C", rotate());
        prefs.edit().putBoolean("RANDOM_ORDER_ONGeneral", false).commit();
        put(USED, List.of("A", "B"));
        assertEquals("C", rotate());
        // Picking C filled the used list, so the next in-order pick starts over. It returns A, and
        // the used list restarts as [A].
        assertEquals(List.of("A", "B", "C"), load(USED));
        assertEquals("A", rotate());
        assertEquals(List.of("A"), load(USED));
        put(USED, List.of("A", "C"));
        assertEquals("B", rotate());
        // With A listed twice and both A and B used, in-order picking still returns A.
        put("GeneralWHO_AM_I", List.of("A", "A", "B"));
        put(USED, List.of("A", "B"));
        assertEquals("A", rotate());
    }

    @Test
    public void generalNamesHoldNoRepeatSoTheUsedListCanFillAndRestart() {
        List<String> names = store.getCelebrityNames();
        // A set of the same size proves the celebrity names hold no repeats.
        assertEquals(names.size(), new HashSet<>(names).size());
    }

    @Test
    public void reviewCountWrapsAfterFourteen() {
        start();
        add("Ann");
        // REVIEW_COUNT at 14 becomes 0 after the next score dialog closes, instead of going to 15.
        prefs.edit().putInt("REVIEW_COUNT", 14).commit();
        turn(true, "X");
        closeScore();
        assertEquals(0, prefs.getInt("REVIEW_COUNT", -1));
    }

    @Test
    public void interstitialLoadsOnCloses4_7_10AndShowsOnTheNext() {
        prefs.edit().putBoolean("isRated", true).commit();
        start();
        add("Ann");
        StringBuilder seen = new StringBuilder();
        // Each close appends a code: L for a pending, loaded ad; ? for pending without an ad; !
        // for an ad that is not pending; and - for neither. The expected string puts L on closes
        // 4, 7 and 10 only.
        for (int close = 1; close <= 11; close++) {
            turn(true, "X");
            closeScore();
            boolean pending = ReflectionHelpers.getField(act, "interstitialPending");
            Object ad = ReflectionHelpers.getField(act, "interstitialAd");
            seen.append(pending ? (ad != null ? 'L' : '?') : (ad != null ? '!' : '-'));
        }
        assertEquals("---L--L--L-", seen.toString());
        assertEquals(5, prefs.getInt("REVIEW_COUNT", -1));
    }

    // --- helpers ---

    private Intent lastGame;

    /**
     * Builds a fresh activity through create, start and resume. The controller is kept so tests
     * can pause, resume or deliver new intents.
     */
    private void start() {
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        act = ctl.get();
        settle();
    }

    /**
     * Idles the main looper and parks 10 ms between checks, for up to 300 rounds (about three
     * seconds), so other threads have time to post. It returns the last check's result instead of
     * throwing.
     */
    private static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000L);
        }
        return done.getAsBoolean();
    }

    private static void settle() {
        int[] rounds = {0};
        // The counter only passes the test on its ninth check, so settle always runs eight idle
        // rounds, about 80 ms in all.
        waitFor(() -> rounds[0]++ >= 8);
    }

    private static void idleFor(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void add(String name) {
        ((EditText) act.findViewById(ViewIds.playerNameInput)).setText(name);
        act.findViewById(ViewIds.addPlayerButton).performClick();
        settle();
    }

    /**
     * Idles first so pending list changes are laid out. Returns null past the last attached child.
     */
    private View row(int i) {
        shadowOf(getMainLooper()).idle();
        return ((RecyclerView) act.findViewById(ViewIds.playerList)).getChildAt(i);
    }

    private void tapRemove(int i) {
        row(i).findViewById(ViewIds.editButton).performClick();
        settle();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Stops at the first missing row, so only rows the RecyclerView has attached are read.
        for (int i = 0; row(i) != null; i++) titles.add(text(row(i), ViewIds.itemTitle));
        return titles;
    }

    private int photoWidth() {
        return ((BitmapDrawable) ((ImageView) row(0).findViewById(ViewIds.playerImage)).getDrawable()).getBitmap().getWidth();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String message() {
        // Reads only the latest dialog, so an earlier one still showing is not seen; shown
        // searches all of them instead.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static boolean shown(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && message.equals(shadowOf((AlertDialog) d).getMessage().toString())) return true;
        }
        return false;
    }

    private void closeScore() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private void pickGeneral() {
        RecyclerView list = act.findViewById(DrawableIds.categoryList);
        // Waits until the category list holds exactly one row, then taps it as General.
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        list.getChildAt(0).performClick();
        settle();
    }

    private String reveal() {
        // The turn prompt is read from the fragment tagged FRAG_CHOOSE_TRUTH_OR_DARE.
        return text(act.getSupportFragmentManager().findFragmentByTag("FRAG_CHOOSE_TRUTH_OR_DARE").requireView(), DrawableIds.messageText);
    }

    private void landscape() {
        // Both the resource qualifiers and the delivered configuration are switched to landscape,
        // so resources and the activity agree on the orientation.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration config = new Configuration(act.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        act.onConfigurationChanged(config);
        settle();
    }

    private String rotate() {
        landscape();
        // Waits for the game intent to be started, then returns the name it carries to guess.
        assertTrue(waitFor(() -> shadowOf(act).peekNextStartedActivity() != null));
        settle();
        lastGame = shadowOf(act).getNextStartedActivity();
        return lastGame.getStringExtra("NAME_TO_GUESS");
    }

    private void turn(boolean guessed, String name) {
        // Delivers the extras a finished turn carries through the activity's new-intent path, as
        // when the game activity returns.
        ctl.newIntent(new Intent().putExtra("PLAYER_TOOK_TURN_EXTRA", true)
                .putExtra("PLAYER_GUESSED_CORRECTLY_EXTRA", guessed).putExtra("NAME_TO_GUESS", name));
        settle();
    }

    /**
     * Arguments come in name, score, turns triples, so their count must be a multiple of three.
     */
    private void seed(Object... nameScoreTurns) {
        ArrayList<Player> list = new ArrayList<>();
        for (int i = 0; i < nameScoreTurns.length; i += 3) {
            Player p = new Player((String) nameScoreTurns[i]);
            p.setScore((Integer) nameScoreTurns[i + 1]);
            p.setTurns((Integer) nameScoreTurns[i + 2]);
            list.add(p);
        }
        store.savePlayers(app, list);
        // Waits until the whole list can be read back, so the activity started next sees it.
        assertTrue(waitFor(() -> players().size() == list.size()));
    }

    private void put(String key, List<String> names) {
        store.saveNames(app, new ArrayList<>(names), key);
        // Waits until the saved list reads back equal to names.
        assertTrue(waitFor(() -> load(key).equals(names)));
    }

    /** The list saved under key, or the saved players as "name score/turns" when key is null. */
    private List<String> load(String key) {
        // The loaders answer through a callback, so the result is held in a reference and polled
        // until it is set.
        AtomicReference<List<String>> result = new AtomicReference<>();
        settle();
        if (key != null) {
            // The callbacks are Kotlin functions, so each lambda returns Unit.INSTANCE.
            store.loadNames(app, key, names -> { result.set(names); return Unit.INSTANCE; });
        } else {
            store.loadPlayers(app, list -> {
                List<String> shown = new ArrayList<>();
                for (Player p : list) shown.add(p.getName() + " " + p.getScore() + "/" + p.getTurns());
                result.set(shown);
                return Unit.INSTANCE;
            });
        }
        assertTrue(waitFor(() -> result.get() != null));
        return result.get();
    }

    private List<String> players() {
        return load(null);
    }
}
