/*
 * Tests the sign-in form, the lobby and the desk preparation screen against the GameServer that
 * Host starts, and provides the static helpers NetGameTest imports. Each test seeds users and
 * desks with Host.post as one nick, then points the MySettings singleton at another nick with as()
 * before building an activity. Settings such as gameindex therefore carry from one screen to the
 * next. Dialogs are always read from the latest AlertDialog via Robolectric's shadows. List rows
 * are flattened into "left|centre|right|colour" strings, so poll can wait until the server's next
 * listing produces an expected row.
 */
package com.obdavo.tactictoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
    /**
     * dim 3 and dep 2 from setUp are why the lobby header reads "alice, 3^2" and why a desk made
     * there is listed as 3^2.
     */
    private MySettings st;
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        server = Host.serve();
        st = MySettings.getInstance();
        st.help = 0;
        st.dim = 3;
        st.dep = 2;
        st.isCool = true;
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    static void signUp(String nick) throws Exception {
        Host.post("makeuser", nick);
    }

    /**
     * The password is built from the lower-cased nick, so "Alice" and "alice" share "pwalice"; the
     * server likewise lowers the nick but compares the password as sent.
     */
    static void as(String nick) throws Exception {
        MySettings.getInstance().nick = nick;
        MySettings.getInstance().password = "pw" + nick.toLowerCase();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns "" instead of null when nothing was started, so callers can compare class names with
     * assertEquals directly.
     */
    static String nextStarted(Activity a) {
        android.content.Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? "" : i.getComponent().getClassName();
    }

    /**
     * Only the most recent AlertDialog is returned; any earlier dialog is out of reach here.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        Host.idle(0);
    }

    /** Types into the latest dialog's field and presses OK. */
    static void answer(String input) {
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(input);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Each row of a list as "left|centre|right|colour". */
    static List<String> rows(Activity a, ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // The row background must be a ColorDrawable or the cast throws; a colour matching
            // none of the four resources becomes "?", so it fails a row comparison rather than
            // this helper.
            int colour = ((ColorDrawable) row.findViewById(R.id.cell_bg).getBackground()).getColor();
            String name = colour == a.getColor(R.color.greenColor) ? "green" : colour == a.getColor(R.color.redColor) ? "red"
                    : colour == a.getColor(R.color.blueColor) ? "blue" : colour == a.getColor(R.color.yellowColor) ? "yellow" : "?";
            // Example: bob's preparing desk gives "2^2, #2|Desk of bob|1|yellow", and an empty
            // column leaves two bars together, as in "3^1|With bob||blue".
            out.add(((TextView) row.findViewById(R.id.lab_cell_l)).getText() + "|" + ((TextView) row.findViewById(R.id.lab_cell_c)).getText()
                    + "|" + ((TextView) row.findViewById(R.id.lab_cell_r)).getText() + "|" + name);
        }
        return out;
    }

    static void poll(Activity a, ListView list, String row) throws InterruptedException {
        Host.await(() -> {
            Host.idle(1000);
            // All rows are rebuilt on every check, so a row that appears only after a later
            // refresh of the list is still found.
            return rows(a, list).contains(row);
        });
    }

    @Test
    public void signInChecksTheFormAndTheServer() throws Exception {
        signUp("carol");
        // An empty saved nick keeps the login screen from signing in by itself, unlike the saved
        // case at the end.
        as("");
        final ActivityLogin a = Robolectric.setupActivity(ActivityLogin.class);
        EditText nick = a.findViewById(R.id.in_nick);
        EditText pass = a.findViewById(R.id.in_pass);
        assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
        nick.setText("Al_i ce!");
        pass.setText("pw");
        // The field drops the underscore, the space and the '!', keeps the capital, and so reads
        // "Alice".
        assertEquals("Alice", nick.getText().toString());
        a.findViewById(R.id.btn_createac).performClick();
        // A two-character password is refused on the form with must4, and no nick is saved.
        assertEquals(a.getString(R.string.must4), message());
        assertEquals("", st.nick);

        // By the GameServer shown, makeuser answers res 1 for a new nick and res 0 for a taken
        // one. Every other action answers res 0 for an unknown nick and res 1 for a wrong
        // password, and checkuser answers res 2 when both match.
        pass.setText("pwalice");
        a.findViewById(R.id.btn_createac).performClick();
        assertEquals(a.getString(R.string.creating), text(a, R.id.lab_login));
        assertFalse(a.findViewById(R.id.btn_login).isEnabled());
        Host.await(() -> text(a, R.id.lab_login).equals(a.getString(R.string.created)));
        assertEquals(ActivityChoose.class.getName(), nextStarted(a));

        as("");
        final ActivityLogin b = Robolectric.setupActivity(ActivityLogin.class);
        ((EditText) b.findViewById(R.id.in_nick)).setText("carol");
        ((EditText) b.findViewById(R.id.in_pass)).setText("pwalice");
        // carol exists with another password, so create reports already and login below reports
        // wrongpw; the create button stays usable after the refusal.
        b.findViewById(R.id.btn_createac).performClick();
        Host.await(() -> text(b, R.id.lab_login).equals(b.getString(R.string.already)));
        assertTrue(b.findViewById(R.id.btn_createac).isEnabled());
        b.findViewById(R.id.btn_login).performClick();
        Host.await(() -> text(b, R.id.lab_login).equals(b.getString(R.string.wrongpw)));
        ((EditText) b.findViewById(R.id.in_nick)).setText("nobody");
        b.findViewById(R.id.btn_login).performClick();
        Host.await(() -> text(b, R.id.lab_login).equals(b.getString(R.string.nouser)));
        ((EditText) b.findViewById(R.id.in_nick)).setText("Alice");
        // The server lowers "Alice" to the alice created above, so this sign-in succeeds.
        b.findViewById(R.id.btn_login).performClick();
        Host.await(() -> text(b, R.id.lab_login).equals(b.getString(R.string.logged)));
        assertEquals(ActivityChoose.class.getName(), nextStarted(b));

        // The settings keep the nick as typed, capital included.
        assertEquals("Alice", st.nick);
        final ActivityLogin saved = Robolectric.setupActivity(ActivityLogin.class);
        // With nick and password saved, the nick field is locked and the screen signs in on its
        // own.
        assertFalse(saved.findViewById(R.id.in_nick).isEnabled());
        Host.idle(1000);
        Host.await(() -> text(saved, R.id.lab_login).equals(saved.getString(R.string.logged)));
        assertEquals(ActivityChoose.class.getName(), nextStarted(saved));
    }

    @Test
    public void lobbyListsAndOpensDesksAndGames() throws Exception {
        signUp("alice");
        signUp("bob");
        as("alice");
        final ActivityChoose a = Robolectric.setupActivity(ActivityChoose.class);
        final ListView list = a.getListView();
        assertEquals("alice, 3^2", text(a, R.id.lab_user));

        a.findViewById(R.id.btn_createdesk).performClick();
        // createdesk uses the settings' 3^2 and gets desk #1, listed yellow as alice's own
        // preparing desk.
        poll(a, list, "3^2, #1|Your desk|1|yellow");

        // This becomes desk #2; later come #3 for alice's challenge to bob, #4 for bob's challenge
        // to alice and #5 for bob's 4^1 desk.
        Host.post("owndesk", "bob", "dim", 2, "dep", 2);
        poll(a, list, "2^2, #2|Desk of bob|1|yellow");
        a.findViewById(R.id.btn_request).performClick();
        answer("two");
        // A non-numeric index is refused with inputindex before any team is asked.
        assertEquals(a.getString(R.string.inputindex), message());
        a.findViewById(R.id.btn_request).performClick();
        answer("2");
        assertEquals(a.getString(R.string.chooseteam), message());
        // The positive button of the team dialog picks team 1, as the stored request shows below.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(a.getString(R.string.requestsent), message());
        Host.awaitGame("bob", 2, stored -> stored.getJSONArray("requests").length() == 1);
        assertEquals(1, Host.post("fullgame", "bob", "ind", 2).getJSONArray("requests").getJSONObject(0).getInt("team"));

        a.findViewById(R.id.btn_challenge).performClick();
        answer("bob");
        Host.await(() -> a.getString(R.string.challenged).equals(message()));
        JSONArray challenges = Host.post("list", "bob").getJSONArray("challenges");
        // bob's challenges show the desk under its owner's name, alice.
        assertEquals("alice", challenges.getJSONObject(0).getString("name"));

        Host.post("challenge", "bob", "other", "alice", "dim", 3, "dep", 1);
        poll(a, list, "3^1|Challenge from bob||blue");
        // Clicking the challenge accepts it: desk #4 turns to state 2 with alice seated, so it
        // comes back as "With bob".
        shadowOf(list).performItemClick(rows(a, list).indexOf("3^1|Challenge from bob||blue"));
        poll(a, list, "3^1|With bob||blue");

        Host.post("owndesk", "bob", "dim", 4, "dep", 1);
        // random seats alice on the first preparing desk she neither owns nor sits at. #1 is hers,
        // so she joins #2, even with her request there, because the server checks clients, not
        // requests; #5 stays open for later.
        a.findViewById(R.id.btn_randomgame).performClick();
        poll(a, list, "2^2|With bob||blue");

        st.help = 0;
        a.findViewById(R.id.btn_info).performClick();
        // The help runs to six pages, each message starting with "n/6. "; each page is awaited
        // before it is dismissed.
        for (int page = 1; page <= 6; page++) {
            final String start = page + "/6. ";
            Host.await(() -> {
                Host.idle(1000);
                return message().startsWith(start);
            });
            press(DialogInterface.BUTTON_POSITIVE);
        }

        List<String> shown = rows(a, list);
        shadowOf(list).performItemClick(shown.indexOf("3^2, #1|Your desk|1|yellow"));
        assertEquals(ActivityPrepare.class.getName(), nextStarted(a));
        // Opening her own desk enters preparation as owner with gameindex 1.
        assertTrue(st.mygame);
        assertEquals(1, st.gameindex);

        ActivityChoose again = Robolectric.setupActivity(ActivityChoose.class);
        // bob's desk #5 enters preparation as a guest, so mygame is false and gameindex is 5.
        poll(again, again.getListView(), "4^1, #5|Desk of bob|1|yellow");
        shadowOf(again.getListView()).performItemClick(rows(again, again.getListView()).indexOf("4^1, #5|Desk of bob|1|yellow"));
        assertEquals(ActivityPrepare.class.getName(), nextStarted(again));
        assertFalse(st.mygame);
        assertEquals(5, st.gameindex);

        ActivityChoose third = Robolectric.setupActivity(ActivityChoose.class);
        // The running desk #2 opens straight into the game as an online game.
        poll(third, third.getListView(), "2^2|With bob||blue");
        shadowOf(third.getListView()).performItemClick(rows(third, third.getListView()).indexOf("2^2|With bob||blue"));
        assertEquals(AndroidLauncher.class.getName(), nextStarted(third));
        assertEquals(gamekind.online, st.kind);
        assertEquals(2, st.gameindex);
    }

    @Test
    public void ownerAcceptsAPlayerAndStartsTheDesk() throws Exception {
        signUp("alice");
        signUp("bob");
        signUp("carol");
        Host.post("owndesk", "alice", "dim", 3, "dep", 2);
        // bob asks for team 1 and carol for team 0; both wait in requests until the owner passes
        // one of them.
        Host.post("request", "bob", "ind", 1, "team", 1);
        Host.post("request", "carol", "ind", 1, "team", 0);
        // gameindex stays 1 for the whole test, shared by the guest and owner screens.
        st.gameindex = 1;

        as("bob");
        st.mygame = false;
        ActivityController<ActivityPrepare> guest = Robolectric.buildActivity(ActivityPrepare.class).setup();
        final ActivityPrepare g = guest.get();
        // Before any pass, only the owner sits among the crosses.
        Host.await(() -> rows(g, g.findViewById(R.id.list_cross)).size() == 1);
        assertEquals("alice, 3^2", text(g, R.id.lab_descr));
        assertEquals("Desk #1", text(g, R.id.lab_index));
        // A guest sees neither the requests frame nor the start button.
        assertEquals(View.GONE, g.findViewById(R.id.frame_requests).getVisibility());
        assertEquals(View.GONE, g.findViewById(R.id.btn_startgame).getVisibility());
        guest.pause().stop();

        as("alice");
        st.mygame = true;
        final ActivityPrepare a = Robolectric.setupActivity(ActivityPrepare.class);
        final ListView requests = a.findViewById(R.id.list_request);
        Host.await(() -> rows(a, requests).size() == 2);
        // In requests, bob (team 1) is red and carol (team 0) is green, the same green the owner
        // has among the crosses.
        assertEquals("[|bob||red, |carol||green]", rows(a, requests).toString());
        assertEquals("[|alice||green]", rows(a, a.findViewById(R.id.list_cross)).toString());
        assertEquals("Your desk, 3^2", text(a, R.id.lab_descr));

        a.findViewById(R.id.btn_startgame).performClick();
        // Starting with nobody seated is refused with needplayer.
        assertEquals(a.getString(R.string.needplayer), message());
        shadowOf(requests).performItemClick(0);
        assertEquals("Accept bob into the game?", message());
        // Accepting sends pass, which moves bob from requests into clients, so he appears among
        // the noughts and only carol is left asking.
        press(DialogInterface.BUTTON_POSITIVE);
        final ListView noughts = a.findViewById(R.id.list_nought);
        Host.await(() -> {
            Host.idle(1000);
            return rows(a, noughts).toString().equals("[|bob||red]");
        });
        assertEquals("[|carol||green]", rows(a, requests).toString());

        // start sets state 2 on the server, and the owner's screen leaves for the game.
        a.findViewById(R.id.btn_startgame).performClick();
        Host.await(() -> {
            Host.idle(1000);
            return a.isFinishing();
        });
        assertEquals(AndroidLauncher.class.getName(), nextStarted(a));
        assertEquals(gamekind.online, st.kind);

        as("bob");
        st.mygame = false;
        // bob opening the desk after the start is sent straight to the game.
        final ActivityPrepare late = Robolectric.setupActivity(ActivityPrepare.class);
        Host.await(late::isFinishing);
        assertEquals(AndroidLauncher.class.getName(), nextStarted(late));
        assertEquals(1, st.gameindex);
    }
}
