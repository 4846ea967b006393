/*
 * Chooses the transport for server calls and declares the operations that both transports
 * implement, each taking a ResHandler for the reply. getAccessor returns the WebSocket accessor
 * while it reports a connection and the HTTP accessor otherwise. Both accessors are created lazily
 * on first use and then reused.
 */
package com.obdavo.tactictoy.web;

import android.util.Log;

import org.json.JSONObject;

public abstract class SAccessor {

    private static final String TAG = "SAccessor";

    protected static final String TNAME = "TacticToy Android v1.1";

    private static HTTPAccessor http = null;
    private static WSAccessor ws = null;

    /**
     * Fallback handler that only logs the reply; HTTPAccessor.test uses it.
     */
    public static ResHandler defHandler;

    static {
        defHandler = new ResHandler() {
            @Override
            public void handleResult(JSONObject json) {
                Log.e(TAG, "defHandler:\n" + json.toString());
            }
        };
    }

    /**
     * Asks the shared WebSocket accessor to reconnect, creating it first if needed.
     */
    public static void soon() {
        getWS().reconnect();
    }

    private static HTTPAccessor getHTTP() {
        if (http == null) {
            http = new HTTPAccessor();
        }
        return http;
    }

    private static WSAccessor getWS() {
        if (ws == null) {
            ws = new WSAccessor();
        }
        return ws;
    }

    /**
     * Decided on every call, so a caller gets HTTP whenever the socket is not connected at that
     * moment.
     */
    public static SAccessor getAccessor() {
        return getWS().isConnected() ? getWS() : getHTTP();
    }

    public abstract void test();

    public abstract void login(ResHandler handler);

    public abstract void makeuser(ResHandler handler);

    public abstract void list(ResHandler handler);

    public abstract void challenge(ResHandler handler, String other);

    public abstract void accept(ResHandler handler, int ind);

    public abstract void request(ResHandler handler, int ind, int team);

    public abstract void random(ResHandler handler);

    public abstract void pass(ResHandler handler, int ind, String other);

    public abstract void owndesk(ResHandler handler);

    public abstract void gamefull(ResHandler handler, int ind);

    public abstract void gamenews(ResHandler handler, int ind, int age, int since);

    public abstract void writegame(ResHandler handler, int ind, int state, String desk, int team, String first, String second);

    public abstract void startgame(ResHandler handler, int ind);

    public abstract void writechat(ResHandler handler, String content, int secret, int ind);


    public interface ResHandler {
        /**
         * May throw; HTTPAccessor's task catches and logs such exceptions.
         */
        void handleResult(JSONObject json) throws Exception;
    }
}
