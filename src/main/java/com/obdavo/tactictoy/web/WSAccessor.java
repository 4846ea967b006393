/*
 * Sends each server request as one JSON text message over a single WebSocket and hands the
 * matching reply to the caller's handler on the main thread. Each request method builds a map,
 * mostly starting from the nick and password that signed() supplies, adds its own fields and
 * passes it to send(). send() stamps an action name and a fresh id and records the handler under
 * that id in waiting. The socket's callbacks run on the library's own thread: onMessage finds the
 * handler by the reply's id, and onClose gives null to every handler still waiting. deliver() is
 * the one place handlers run, and a request sent before reconnect() has made a client ends with
 * its handler getting null.
 */
package com.obdavo.tactictoy.web;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obdavo.tactictoy.MySettings;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Every call sends the JSON object that HTTPAccessor would POST, plus "action" and "id", over one
 * WebSocket to TWSLINK; the reply with the same id goes to the handler on the main thread.
 */
public class WSAccessor extends SAccessor {
    private static final String TAG = "WSAccessor";

    /**
     * Null until the first reconnect(), then replaced by a new Client whenever reconnect() finds
     * the current one neither open nor still connecting.
     */
    private WebSocketClient client = null;
    /**
     * Ids start at 1 because send() increments before use, so an id of 0 never matches a request;
     * as an int it wraps to negative values after 2147483647 requests.
     */
    private int lastId = 0;
    /**
     * Handlers waiting for their reply, by request id. A handler gets null when its request could
     * not be sent or the connection closed first, as HTTPAccessor's do on a network error.
     */
    private final Map<Integer, ResHandler> waiting = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper, so handlers posted through it run on the UI thread and not on the
     * socket thread that received the reply.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Package-private: instances come only through SAccessor.
     */
    WSAccessor() {
    }

    /**
     * Opens a new connection unless one is open or opening.
     */
    public void reconnect() {
        // NOT_YET_CONNECTED covers a client whose handshake is still under way, so calling again
        // during it opens no second socket; a closing or closed client falls through and is
        // replaced.
        if (client != null && (client.isOpen() || client.getReadyState() == ReadyState.NOT_YET_CONNECTED)) {
            return;
        }
        try {
            // If the URI cannot be parsed, the exception is only logged below and client keeps its
            // previous value.
            client = new Client(new URI(MySettings.TWSLINK));
            client.addHeader("User-Agent", TNAME);
            // connect() returns without waiting for the handshake, so a request sent before onOpen
            // makes client.send throw and its handler gets null.
            client.connect();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public boolean isConnected() {
        return client != null && client.isOpen();
    }

    private class Client extends WebSocketClient {
        Client(URI uri) {
            super(uri);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            Log.i(TAG, "connected");
        }

        @Override
        public void onMessage(String message) {
            JSONObject json;
            try {
                json = new JSONObject(message);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                return;
            }
            // A reply {"id":3,...} removes and runs handler 3; optInt yields 0 for a missing id,
            // which never matches, and a second reply with the same id finds nothing, so deliver
            // drops both.
            deliver(waiting.remove(json.optInt("id")), json, message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            Log.i(TAG, "closed: " + reason);
            // Removing while iterating is allowed on a ConcurrentHashMap; if onMessage took an id
            // meanwhile, remove returns null and deliver skips it, so no handler runs twice.
            for (Integer id : waiting.keySet()) {
                deliver(waiting.remove(id), null, "");
            }
        }

        @Override
        public void onError(Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * Runs the handler on the main thread, like AsyncTask's onPostExecute; its exceptions are
     * logged with the raw response.
     */
    private void deliver(final ResHandler handler, final JSONObject json, final String response) {
        // Null comes from a request sent without a handler or a reply whose id is not waiting;
        // nothing is posted then.
        if (handler == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // json is null after a failed send or a closed connection, so every handler
                    // must accept null.
                    handler.handleResult(json);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                    Log.e(TAG, "Response:");
                    Log.e(TAG, response);
                }
            }
        });
    }

    /**
     * A new map per call, so each request method can add its own fields without touching other
     * requests.
     */
    private Map<String, Object> signed() {
        Map<String, Object> data = new HashMap<>();
        data.put("nick", MySettings.getInstance().nick);
        data.put("pass", MySettings.getInstance().password);
        return data;
    }

    private void send(String action, Map<String, Object> data, ResHandler handler) {
        int id = ++lastId;
        // Put after the caller's fields, so these two keys override any same-named entry already
        // in data.
        data.put("action", action);
        data.put("id", id);
        // Registered before sending, so a reply that arrives on the socket thread before send()
        // returns still finds its handler.
        if (handler != null) waiting.put(id, handler);
        try {
            client.send(new JSONObject(data).toString());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            // When no handler was given, remove returns null and nothing is delivered.
            deliver(waiting.remove(id), null, "");
        }
    }

    @Override
    public void test() {
        Map<String, Object> data = new HashMap<>();
        data.put("some", "Hi from Android WebSocket, my dear server!");
        send("test", data, defHandler);
    }

    @Override
    public void login(ResHandler handler) {
        Map<String, Object> data = signed();
        data.put("token", MySettings.getInstance().token);
        send("checkuser", data, handler);
    }

    @Override
    public void makeuser(ResHandler handler) {
        Map<String, Object> data = signed();
        data.put("token", MySettings.getInstance().token);
        send("makeuser", data, handler);
    }

    @Override
    public void list(ResHandler handler) {
        send("list", signed(), handler);
    }

    @Override
    public void challenge(ResHandler handler, String other) {
        Map<String, Object> data = signed();
        data.put("other", other);
        data.put("dim", MySettings.getInstance().dim);
        data.put("dep", MySettings.getInstance().dep);
        send("challenge", data, handler);
    }

    @Override
    public void accept(ResHandler handler, int ind) {
        Map<String, Object> data = signed();
        data.put("ind", ind);
        send("accept", data, handler);
    }

    @Override
    public void request(ResHandler handler, int ind, int team) {
        Map<String, Object> data = signed();
        data.put("ind", ind);
        data.put("team", team);
        send("request", data, handler);
    }

    @Override
    public void random(ResHandler handler) {
        send("random", signed(), handler);
    }

    @Override
    public void pass(ResHandler handler, int ind, String other) {
        Map<String, Object> data = signed();
        data.put("ind", ind);
        data.put("other", other);
        send("pass", data, handler);
    }

    @Override
    public void owndesk(ResHandler handler) {
        Map<String, Object> data = signed();
        data.put("dim", MySettings.getInstance().dim);
        data.put("dep", MySettings.getInstance().dep);
        send("owndesk", data, handler);
    }

    @Override
    public void gamefull(ResHandler handler, int ind) {
        Map<String, Object> data = signed();
        data.put("ind", ind);
        // The action name sent is "fullgame", not the method's own name.
        send("fullgame", data, handler);
    }

    @Override
    public void gamenews(ResHandler handler, int ind, int age, int since) {
        Map<String, Object> data = signed();
        data.put("ind", ind);
        data.put("age", age);
        data.put("since", since);
        send("gamenews", data, handler);
    }

    @Override
    public void writegame(ResHandler handler, int ind, int state, String desk, int team, String first, String second) {
        Map<String, Object> data = signed();
        data.put("ind", ind);
        data.put("state", state);
        data.put("desk", desk);
        data.put("team", team);
        data.put("first", first);
        data.put("second", second);
        send("writegame", data, handler);
    }

    @Override
    public void startgame(ResHandler handler, int ind) {
        Map<String, Object> data = signed();
        data.put("ind", ind);
        // The action name sent is "start".
        send("start", data, handler);
    }

    @Override
    public void writechat(ResHandler handler, String content, int secret, int ind) {
        Map<String, Object> data = signed();
        data.put("ind", ind);
        data.put("secret", secret);
        data.put("content", content);
        send("writechat", data, handler);
    }
}
