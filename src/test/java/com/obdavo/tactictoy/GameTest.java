/*
 * Plays whole games through AndroidLauncher's real views under Robolectric, with taps, cursor
 * buttons and back presses, and checks the board, the status label, dialogs, sounds and the next
 * started activity. launch() writes the game kind, style and size into MySettings before building
 * the activity, since the activity is set up from them. The static helpers read the live desk
 * through Model.mdl and are shared as plain package-level functions. Bot replies arrive on other
 * threads, so the bot test waits through Host.await while the main looper runs.
 */
package com.obdavo.tactictoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdavo.tactictoy.base.Position;
import com.obdavo.tactictoy.desks.DrawDesk;
import com.obdavo.tactictoy.models.Model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private MySettings st;

    @Before
    public void setUp() {
        Host.prepare();
        st = MySettings.getInstance();
        st.isCool = true;
        st.sounds = true;
    }

    private AndroidLauncher launch(gamekind kind, gamestyle style, int dim, int dep) {
        st.kind = kind;
        st.style = style;
        st.dim = dim;
        st.dep = dep;
        AndroidLauncher a = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        // Runs tasks already due on the paused main looper, so the first label and board are drawn
        // before the test reads them.
        Host.idle(0);
        return a;
    }

    /** Touches the middle of cell (x, y) of the game view, as a finger would. */
    static void tap(AndroidLauncher a, int x, int y) {
        View view = ((ViewGroup) a.findViewById(R.id.layouter)).getChildAt(0);
        // Assumes baseline() counts cells along one side: a 900-pixel view showing 9 cells gives a
        // scale of 100, so cell (4,3) is touched at (450, 350).
        float scale = Math.min(view.getWidth(), view.getHeight()) / (float) Model.mdl.getDesk().baseline();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, (x + 0.5f) * scale, (y + 0.5f) * scale, 0));
    }

    static String label(AndroidLauncher a) {
        return ((TextView) a.findViewById(R.id.texts)).getText().toString();
    }

    static int cell(int x, int y) {
        DrawDesk d = Model.mdl.getDesk();
        // Leaf cells are at level depth + 1, one past the board levels.
        return d.valueIn(new Position(d.depth() + 1, d.dimension(), x, y));
    }

    static int claimed(int level, int x, int y) {
        DrawDesk d = Model.mdl.getDesk();
        return d.valueIn(new Position(level + 1, d.dimension(), x, y));
    }

    static void taps(AndroidLauncher a, int... xy) {
        for (int i = 0; i < xy.length; i += 2) tap(a, xy[i], xy[i + 1]);
    }

    static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static String next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void neighbourGameFollowsTheRules() {
        // Neighbour games on one phone hide the up button and the chat button.
        AndroidLauncher a = launch(gamekind.offline, gamestyle.neighbor, 3, 2);
        assertEquals(View.GONE, a.findViewById(R.id.btn_up).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_chatopen).getVisibility());
        assertEquals("Player x", label(a));
        tap(a, 0, 0);
        assertEquals(0, cell(0, 0));
        assertEquals("Neighbor o", label(a));
        // each move sends the other player to the board its cell points at
        taps(a, 1, 1, 4, 3, 3, 0, 1, 0, 4, 1, 5, 3, 6, 0);
        // Before x completes board (0,0) it reads 2, the value these checks also read for an empty
        // cell.
        assertEquals(2, claimed(1, 0, 0));
        tap(a, 2, 0);
        assertEquals(0, claimed(1, 0, 0));
        // x's move at (2,0) sent o to board (2,0), so (4,4) is refused: the cell stays 2 and it is
        // still o's turn.
        tap(a, 4, 4);
        assertEquals(2, cell(4, 4));
        assertEquals("Neighbor o", label(a));
        tap(a, 7, 1);
        assertEquals(1, cell(7, 1));
        assertEquals("Player x", label(a));

        // Clicking the label opens a dialog naming the player on each side.
        a.findViewById(R.id.texts).performClick();
        assertTrue(dialogMessage().contains("Crosses: <Player>"));
        assertTrue(dialogMessage().contains("Noughts: <Neighbor>"));

        a.onBackPressed();
        // Back asks for confirmation; only the positive button leaves for the main menu and
        // finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        assertEquals(ActivityMain.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void smallBoardEndsInAWinOrADrawAndBackLeavesEarly() {
        AndroidLauncher a = launch(gamekind.offline, gamestyle.neighbor, 3, 1);
        // x plays (0,0), (1,0), (2,0) between o's moves, completing row y = 0.
        taps(a, 0, 0, 0, 1, 1, 0, 1, 1, 2, 0);
        assertEquals(0, claimed(0, 0, 0));
        assertTrue(label(a).startsWith("Winner: Crosses"));

        a = launch(gamekind.offline, gamestyle.neighbor, 3, 1);
        // Nine moves filling the 3x3 board with no line for either side.
        taps(a, 0, 0, 1, 1, 2, 2, 0, 2, 2, 0, 1, 0, 1, 2, 2, 1, 0, 1);
        assertEquals("Draw", label(a));

        a = launch(gamekind.offline, gamestyle.neighbor, 3, 1);
        // After four moves no confirmation is clicked, yet back goes straight to the main menu.
        taps(a, 0, 0, 1, 1, 2, 2, 0, 2);
        a.onBackPressed();
        assertEquals(ActivityMain.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void denseBoardIsPlayedWithTheCursorButtons() {
        // A 27x27 desk is played with on-screen cursor buttons, the press button being visible.
        AndroidLauncher a = launch(gamekind.offline, gamestyle.neighbor, 3, 3);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_press).getVisibility());
        a.findViewById(R.id.btn_right).performClick();
        a.findViewById(R.id.btn_right).performClick();
        a.findViewById(R.id.btn_down).performClick();
        a.findViewById(R.id.btn_left).performClick();
        a.findViewById(R.id.btn_down).performClick();
        a.findViewById(R.id.btn_up).performClick();
        // From (0,0): right, right, left gives x = 1 and down, down, up gives y = 1, so the press
        // lands on (1,1).
        a.findViewById(R.id.btn_press).performClick();
        assertEquals(0, cell(1, 1));
        assertEquals("Neighbor o", label(a));
    }

    @Test
    public void botsAnswerEveryMoveUntilAResult() throws Exception {
        int[] buttons = {R.id.btn_easy, R.id.btn_medium, R.id.btn_hard, R.id.btn_really};
        gamestyle[] styles = {gamestyle.easy, gamestyle.medium, gamestyle.hard, gamestyle.reallyhard};
        for (int b = 0; b < buttons.length; b++) {
            ActivityBot bot = Robolectric.setupActivity(ActivityBot.class);
            bot.findViewById(buttons[b]).performClick();
            assertEquals(AndroidLauncher.class.getName(), next(bot));
            assertEquals(styles[b], st.style);

            st.kind = gamekind.offline;
            st.dim = 3;
            st.dep = 1;
            final AndroidLauncher a = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
            // The player always takes the first free place, and each round ends once the bot has
            // answered.
            while (!label(a).startsWith("Winner") && !label(a).equals("Draw")) {
                com.obdavo.tactictoy.base.Point p = Model.mdl.getDesk().availablePlaces().get(0);
                tap(a, p.x, p.y);
                assertEquals(0, cell(p.x, p.y));
                // The bot's answer comes from another thread; this waits until the label stops
                // showing o's turn or shows a winner.
                Host.await(() -> {
                    Host.idle(500);
                    return !label(a).endsWith(" o") || label(a).startsWith("Winner");
                });
            }
        }
        ActivityBot bot = Robolectric.setupActivity(ActivityBot.class);
        bot.findViewById(R.id.btn_bot_exit).performClick();
        assertEquals(ActivityMain.class.getName(), next(bot));
        assertTrue(bot.isFinishing());
    }

    @Test
    public void rulesTutorialRunsItsScript() {
        AndroidLauncher a = launch(gamekind.rules, st.style, 3, 2);
        java.util.List<String> seen = new java.util.ArrayList<>();
        java.util.List<String> sizes = new java.util.ArrayList<>();
        // the first chapter's scripted marks: x, y, team
        int[] marks = {4, 3, 0, 5, 2, 1, 7, 6, 0, 3, 0, 1, 1, 0, 0, 4, 1, 1, 4, 5, 0, 4, 7, 1, 4, 4, 0, 5, 5, 1, 8, 6, 0,
                6, 2, 1, 2, 6, 0, 7, 1, 1, 5, 3, 0, 8, 0, 1, 6, 0, 0, 0, 1, 1, 0, 3, 0, 1, 1, 1, 3, 3, 0, 2, 1, 1};
        boolean checked = false;
        // 4000 steps of 250 ms give the script 1000 seconds of looper time to run through.
        for (int t = 0; t < 4000; t++) {
            Host.idle(250);
            String text = label(a);
            // Records each label text once, whenever it differs from the previous one.
            if (!text.isEmpty() && (seen.isEmpty() || !seen.get(seen.size() - 1).equals(text))) seen.add(text);
            DrawDesk d = Model.mdl.getDesk();
            String size = d == null ? "none" : d.dimension() + "^" + d.depth();
            if (sizes.isEmpty() || !sizes.get(sizes.size() - 1).equals(size)) sizes.add(size);
            // At chapter text rules13 the first chapter's board is checked once: still 3^2, the
            // scripted marks in place, and the whole desk owned by team 1.
            if (!checked && text.equals(a.loadString(R.string.rules13))) {
                assertEquals(java.util.Arrays.asList("3^2"), sizes);
                for (int i = 0; i < marks.length; i += 3) assertEquals(marks[i + 2], cell(marks[i], marks[i + 1]));
                assertEquals(1, claimed(0, 0, 0));
                checked = true;
            }
        }
        java.util.List<String> script = new java.util.ArrayList<>();
        for (int i = 1; i <= 29; i++) script.add(a.loadString(rulesId(i)));
        assertEquals(script, seen);
        // The order of desk sizes the script shows, with "none" while no desk exists.
        assertEquals(java.util.Arrays.asList("3^2", "none", "3^1", "3^2", "3^3", "4^1", "4^2", "2^3"), sizes);

        a.onBackPressed();
        // Back during the tutorial asks for confirmation with the "sure" text.
        assertEquals(a.loadString(R.string.sure), dialogMessage());
    }

    @Test
    public void movesAndResultsPlayTheirSounds() throws Exception {
        AndroidLauncher a = launch(gamekind.offline, gamestyle.neighbor, 3, 1);
        // quiet() pauses every sound that played, so each check afterwards sees only sounds from
        // the next tap.
        Host.quiet();
        tap(a, 0, 0);
        assertTrue(Host.played("mpTurn"));
        Host.quiet();
        tap(a, 0, 1);
        assertTrue(Host.played("mpMyturn"));
        // After these moves o holds (0,1) and (1,1); o's tap at (2,1) completes row y = 1.
        taps(a, 1, 0, 1, 1, 2, 2);
        Host.quiet();
        tap(a, 2, 1);
        assertTrue(Host.played("mpBig"));
        // o winning on a shared phone plays the big and fail sounds but not the win sound.
        assertTrue(Host.played("mpFail"));
        assertFalse(Host.played("mpWin"));

        a = launch(gamekind.offline, gamestyle.neighbor, 3, 1);
        taps(a, 0, 0, 0, 1, 1, 0, 1, 1);
        Host.quiet();
        tap(a, 2, 0);
        // x completing row y = 0 plays the win sound.
        assertTrue(Host.played("mpWin"));

        // With sounds off no sound plays even through a finished game.
        st.sounds = false;
        a = launch(gamekind.offline, gamestyle.neighbor, 3, 1);
        Host.quiet();
        taps(a, 0, 0, 0, 1, 1, 0, 1, 1, 2, 0);
        assertTrue(label(a).startsWith("Winner"));
        for (String sound : Host.SOUNDS) assertFalse(sound, Host.played(sound));
    }

    static int rulesId(int i) {
        try {
            // Looks up R.string.rules<i> by reflection, so rulesId(13) gives the same id as
            // R.string.rules13.
            return R.string.class.getField("rules" + i).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
