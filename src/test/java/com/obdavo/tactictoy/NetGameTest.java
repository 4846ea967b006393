/*
 * Runs online games end to end under Robolectric against the GameServer that Host starts. Each
 * test first seeds users and desks by posting actions as one player, then runs the app's
 * activities as another. startedGame builds a running desk #1 the way two phones would. open
 * launches AndroidLauncher for a nick and returns once the board label has settled. bobPlays plays
 * bob's side by reading the stored board, making one move with DrawDesk and writing it back.
 * Because every screen reads the one MySettings singleton, as() must set the nick before an
 * activity is built.
 */
package com.obdavo.tactictoy;

import static com.obdavo.tactictoy.GameTest.label;
import static com.obdavo.tactictoy.OnlineTest.as;
import static com.obdavo.tactictoy.OnlineTest.message;
import static com.obdavo.tactictoy.OnlineTest.nextStarted;
import static com.obdavo.tactictoy.OnlineTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavo.tactictoy.desks.DrawDesk;
import com.obdavo.tactictoy.web.SAccessor;
import com.obdavo.tactictoy.web.WSAccessor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class NetGameTest {
    /**
     * setUp zeroes help and turns sounds on; the mpMyturn and mpWin checks below rely on sounds
     * being on.
     */
    private MySettings st;
    /**
     * The server from setUp, which tearDown stops; servers a test starts itself are stopped or
     * left down by that test.
     */
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        server = Host.serve();
        st = MySettings.getInstance();
        st.help = 0;
        st.sounds = true;
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** A started game #1 of owner's with other as nought, as their phones would make it. */
    static void startedGame(String owner, String other, int dim, int dep) throws Exception {
        signUp(owner);
        signUp(other);
        // With the GameServer shown, owndesk makes desk #1 in state 5 and request files other's
        // seat with team 1. pass moves that seat into clients, and start sets state 2, so the app
        // opens a running game.
        Host.post("owndesk", owner, "dim", dim, "dep", dep);
        Host.post("request", other, "ind", 1, "team", 1);
        Host.post("pass", owner, "ind", 1, "other", other);
        Host.post("start", owner, "ind", 1);
    }

    private AndroidLauncher open(String nick) throws Exception {
        as(nick);
        // These are the same two settings the lobby sets before it starts AndroidLauncher for a
        // listed game; here they select desk #1.
        st.kind = gamekind.online;
        st.gameindex = 1;
        final AndroidLauncher a = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        // Waits until the label is neither empty nor the wait string, so callers always see the
        // first real turn label.
        Host.await(() -> !label(a).isEmpty() && !label(a).equals(a.loadString(R.string.wait)));
        return a;
    }

    /** bob's phone: plays (x, y) as nought on the stored board and writes it back. */
    private static void bobPlays(int x, int y) throws Exception {
        // Waits for team 1, bob's turn, so bob never writes a move out of turn.
        Host.awaitGame("bob", 1, stored -> stored.getInt("team") == 1);
        // A flat 3 by 3 board, matching the dim 3, dep 1 desks whose moves this helper makes.
        DrawDesk d = new DrawDesk(3, 1);
        d.deserialise(Host.post("fullgame", "bob", "ind", 1).getString("desk"), false);
        // tryPress must accept the move for team 1; a taken cell fails the test here instead of
        // writing a bad board.
        assertTrue(d.tryPress(x, y, 1));
        // Hands the turn to team 0 with state 2 kept; the GameServer raises age by one on each
        // writegame.
        Host.post("writegame", "bob", "ind", 1, "state", 2, "desk", d.serialise(), "team", 0, "first", "alice", "second", "bob");
    }

    private static void awaitLabel(final AndroidLauncher a, final String text) throws InterruptedException {
        Host.await(() -> {
            Host.idle(1000);
            return label(a).equals(text);
        });
    }

    @Test
    public void onlineGameTakesTurnsThroughTheServer() throws Exception {
        startedGame("alice", "bob", 3, 1);
        AndroidLauncher a = open("alice");
        // Read as bob, since the server answers fullgame to any signed-in user. A desk string
        // longer than one character with age 1 shows that alice's phone wrote the opening board
        // once.
        JSONObject stored = Host.post("fullgame", "bob", "ind", 1);
        assertTrue(stored.getString("desk").length() > 1);
        assertEquals(1, stored.getInt("age"));
        // Who moves first is read from the server, not fixed: if bob (team 1) starts, he takes
        // (2,2) and play resumes from alice's turn.
        if (stored.getInt("team") == 1) {
            assertEquals("bob o", label(a));
            bobPlays(2, 2);
            awaitLabel(a, "alice x");
        }
        // GameTest.cell reads crosses as 0 and noughts as 1, the team numbers.
        GameTest.tap(a, 0, 0);
        assertEquals(0, GameTest.cell(0, 0));
        assertEquals("bob o", label(a));
        // It is bob's turn, so this tap is refused: (1,1) keeps its value, and bob takes it later.
        GameTest.tap(a, 1, 1);
        assertEquals(2, GameTest.cell(1, 1));

        Host.quiet();
        bobPlays(0, 1);
        awaitLabel(a, "alice x");
        assertEquals(1, GameTest.cell(0, 1));
        assertTrue(Host.played("mpMyturn"));
        GameTest.tap(a, 1, 0);
        bobPlays(1, 1);
        awaitLabel(a, "alice x");
        Host.quiet();
        // Alice holds (0,0) and (1,0), and bob holds (0,1) and (1,1), so (2,0) completes the row y
        // = 0 for alice.
        GameTest.tap(a, 2, 0);
        assertEquals("Winner: alice", label(a));
        assertTrue(Host.played("mpWin"));
        // The result reaches the server as state 0.
        Host.awaitGame("bob", 1, result -> result.getInt("state") == 0);

        a.findViewById(R.id.texts).performClick();
        assertTrue(message().contains("Crosses: <alice>"));
        assertTrue(message().contains("Noughts: <bob>"));
        a.onBackPressed();
        assertEquals(ActivityChoose.class.getName(), nextStarted(a));
    }

    @Test
    public void ownersGameStartsWhenTheRivalJoinsLater() throws Exception {
        signUp("alice");
        signUp("bob");
        Host.post("challenge", "alice", "other", "bob", "dim", 3, "dep", 1);
        AndroidLauncher a = open("alice");
        Host.idle(1000);
        // accept seats bob as team 1 and moves the challenge from state 4 to state 2 while alice's
        // game screen is already open.
        Host.post("accept", "bob", "ind", 1);
        Host.await(() -> {
            Host.idle(1000);
            return label(a).equals("alice x") || label(a).equals("bob o");
        });
        // Age 1 means the owner's phone wrote exactly one opening board after the accept.
        Host.awaitGame("bob", 1, stored -> stored.getInt("age") == 1);
    }

    @Test
    public void chatSlidesOverTheGameAndCarriesMessages() throws Exception {
        startedGame("alice", "bob", 3, 2);
        // sign-in keeps the capitals typed, the server keeps the nick in lower case
        AndroidLauncher a = open("Alice");
        View open = a.findViewById(R.id.btn_chatopen);
        View close = a.findViewById(R.id.btn_chatexit);
        View game = a.findViewById(R.id.lay_game);
        View chat = a.findViewById(R.id.lay_chat);
        assertEquals(View.VISIBLE, open.getVisibility());
        assertEquals(View.GONE, close.getVisibility());
        open.performClick();
        Host.idle(1000);
        assertEquals(View.VISIBLE, chat.getVisibility());
        assertTrue(game.getWidth() > 0);
        // When the chat is open, the game is pushed right by its whole width and the chat sits at
        // 0; closing swaps the two back.
        assertEquals(game.getWidth(), game.getTranslationX(), 0.5f);
        assertEquals(0, chat.getTranslationX(), 0.5f);
        assertEquals(View.VISIBLE, close.getVisibility());

        EditText edit = a.findViewById(R.id.edit_chat);
        edit.setText("hello bob");
        // The keyboard's send action clears the field, and the text must then reach the server as
        // the desk's only text.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("", edit.getText().toString());
        Host.awaitGame("bob", 1, news -> news.getJSONArray("texts").length() == 1);
        Host.post("writechat", "bob", "ind", 1, "secret", 7, "content", "hi alice");
        final ListView list = a.findViewById(R.id.list_chat);
        Host.await(() -> {
            Host.idle(1000);
            return list.getAdapter().getCount() == 2;
        });
        // The adapter shows alice's line first and bob's second, although the server keeps texts
        // newest first.
        View mine = list.getAdapter().getView(0, null, list);
        View theirs = list.getAdapter().getView(1, null, list);
        assertEquals("hello bob", ((TextView) mine.findViewById(R.id.lab_cell_content)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.lab_cell_bright).getVisibility());
        assertEquals("bob", ((TextView) theirs.findViewById(R.id.lab_cell_writer)).getText().toString());
        assertEquals(View.GONE, theirs.findViewById(R.id.lab_cell_bleft).getVisibility());

        close.performClick();
        Host.idle(1000);
        assertEquals(0, game.getTranslationX(), 0.5f);
        assertEquals(game.getWidth(), chat.getTranslationX(), 0.5f);
        assertEquals(View.VISIBLE, open.getVisibility());

        // back before the result leaves for the lobby without asking
        a.onBackPressed();
        assertEquals(ActivityChoose.class.getName(), nextStarted(a));
        assertTrue(a.isFinishing());
    }

    /** alice signs in by her saved nick and password and finds bob's game in the lobby. */
    private ActivityChoose signInAndLobby() throws Exception {
        as("alice");
        ActivityLogin login = Robolectric.setupActivity(ActivityLogin.class);
        Host.idle(1000);
        // With nick and password saved, the login screen signs in and finishes without a tap.
        Host.await(login::isFinishing);
        assertEquals(ActivityChoose.class.getName(), nextStarted(login));
        ActivityChoose lobby = Robolectric.setupActivity(ActivityChoose.class);
        OnlineTest.poll(lobby, lobby.getListView(), "3^2|With bob||blue");
        return lobby;
    }

    @Test
    public void callsGoOverWebSocketWhileItIsOpenElseOverHttp() throws Exception {
        startedGame("bob", "alice", 3, 2);
        // With the WebSocket side stopped, the wait below ends on an accessor other than
        // WSAccessor, so sign-in and the game go over HTTP.
        server.stopWs();
        SAccessor.soon();
        Host.await(() -> !(SAccessor.getAccessor() instanceof WSAccessor));
        signInAndLobby();
        assertEquals("bob x", label(open("alice")));

        // A second server with its own ports and empty state, so startedGame seeds a fresh desk #1
        // on it.
        GameServer second = Host.serve();
        startedGame("bob", "alice", 3, 2);
        SAccessor.soon();
        Host.await(() -> SAccessor.getAccessor() instanceof WSAccessor);
        // HTTP stops only once the WebSocket accessor is in place, so the lobby and game below can
        // reach this server only over the socket.
        second.stopHttp();
        ActivityChoose lobby = signInAndLobby();
        AndroidLauncher game = open("alice");
        assertEquals("bob x", label(game));

        // Both sides of the second server are now down; over three idle rounds, neither screen may
        // finish and the label must not change.
        second.stopWs();
        for (int i = 0; i < 3; i++) {
            Host.idle(1000);
            Thread.sleep(100);
        }
        assertFalse(lobby.isFinishing());
        assertFalse(game.isFinishing());
        assertEquals("bob x", label(game));
        // A third server must bring the lobby row back. The second needs no stop call, since both
        // its sides are already stopped.
        GameServer third = Host.serve();
        try {
            startedGame("bob", "alice", 3, 2);
            OnlineTest.poll(lobby, lobby.getListView(), "3^2|With bob||blue");
        } finally {
            third.stop();
        }
    }
}
