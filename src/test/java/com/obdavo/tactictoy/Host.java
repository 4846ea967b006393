package com.obdavo.tactictoy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.GameServer;

/** The host's part of shared/android-host.md, and waits on the paused main looper. */
public final class Host {
    private Host() {
    }

    /** Media info for MyMusic's players, and links at a closed port of this machine. */
    public static void prepare() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        MySettings.getInstance();
        MySettings.TWEBLINK = "http://127.0.0.1:1/";
        MySettings.TWSLINK = "ws://127.0.0.1:1/tacticws";
    }

    /** Starts the stand-in server and points the app's links at it. */
    public static GameServer serve() throws Exception {
        GameServer server = new GameServer();
        MySettings.getInstance();
        MySettings.TWEBLINK = server.webLink();
        MySettings.TWSLINK = server.wsLink();
        return server;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds, waiting for replies from other threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public interface GameCheck {
        boolean test(JSONObject game) throws Exception;
    }

    /** Waits until game ind, as the stand-in gives it to nick, passes the check. */
    public static void awaitGame(String nick, int ind, GameCheck check) throws InterruptedException {
        await(() -> {
            try {
                return check.test(post("fullgame", nick, "ind", ind));
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** One user's call straight to the stand-in's HTTP, as that user's phone would send it. */
    public static JSONObject post(String action, String nick, Object... pairs) throws Exception {
        JSONObject body = new JSONObject().put("nick", nick).put("pass", "pw" + nick);
        for (int i = 0; i < pairs.length; i += 2) body.put((String) pairs[i], pairs[i + 1]);
        HttpURLConnection c = (HttpURLConnection) new URL(MySettings.TWEBLINK + "tacticweb/" + action).openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream is = c.getInputStream()) {
            return new JSONObject(new String(is.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A sound of MyMusic by its field name, e.g. "mpTurn". */
    public static MediaPlayer sound(String name) throws Exception {
        Field f = MyMusic.class.getDeclaredField(name);
        f.setAccessible(true);
        return (MediaPlayer) f.get(MyMusic.getInstance());
    }

    public static final String[] SOUNDS = {"mpSend", "mpBig", "mpTurn", "mpMyturn", "mpGottxt", "mpWin", "mpFail"};

    /** Playing, or played to its end, since the last quiet(). */
    public static boolean played(String name) throws Exception {
        ShadowMediaPlayer.State s = shadowOf(sound(name)).getState();
        return s == ShadowMediaPlayer.State.STARTED || s == ShadowMediaPlayer.State.PLAYBACK_COMPLETED;
    }

    /** Pauses every sound that played, so that the next check sees only new ones. */
    public static void quiet() throws Exception {
        for (String name : SOUNDS) if (played(name)) sound(name).pause();
    }

    /** Whether the view's background is the given drawable resource. */
    public static boolean background(View view, int drawable) {
        return view.getBackground().getConstantState()
                == view.getContext().getResources().getDrawable(drawable, null).getConstantState();
    }
}
