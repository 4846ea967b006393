/*
 * Sends each server request as a JSON POST on a background thread and hands the parsed reply to a
 * ResHandler on the main thread. Each public method fills a map with its fields, and every one
 * except test starts with the nick and password from MySettings. It then creates a fresh MyTask,
 * appends the endpoint name to its path, sets the handler and executes the task with the map.
 * MyTask serialises the map, posts it to MySettings.TWEBLINK plus the path, reads the whole reply
 * and parses it, yielding null when the exchange fails or the body is empty. onPostExecute then
 * calls the stored handler with that object.
 */
package com.obdavo.tactictoy.web;

import android.os.AsyncTask;
import android.util.Log;

import com.obdavo.tactictoy.MySettings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HTTPAccessor extends SAccessor {
    private static final String TAG = "HTTPAccessor";

    /**
     * Package-private, so instances come from SAccessor's lazy getter.
     */
    HTTPAccessor() {
    }

    @Override
    public void test() {
        // Uses defHandler, which only logs the reply.
        Map<String, Object> data = new HashMap<>();
        data.put("some", "Hi from Android HTTP, my dear server!");
        MyTask t = new MyTask();
        // The endpoint name follows "tacticweb/", so this posts to TWEBLINK followed by
        // "tacticweb/test".
        t.appendPath("test");
        t.setHandler(defHandler);
        t.execute(data);
    }

    @Override
    public void login(ResHandler handler) {
        Map<String, Object> data = new HashMap<>();
        data.put("nick", MySettings.getInstance().nick);
        data.put("pass", MySettings.getInstance().password);
        // login and makeuser are the only calls that also send the stored token.
        data.put("token", MySettings.getInstance().token);
        MyTask t = new MyTask();
        t.appendPath("checkuser");
        t.setHandler(handler);
        t.execute(data);
    }

    @Override
    public void makeuser(ResHandler handler) {
        Map<String, Object> data = new HashMap<>();
        data.put("nick", MySettings.getInstance().nick);
        data.put("pass", MySettings.getInstance().password);
        data.put("token", MySettings.getInstance().token);
        MyTask t = new MyTask();
        t.appendPath("makeuser");
        t.setHandler(handler);
        t.execute(data);
    }

    @Override
    public void list(ResHandler handler) {
        Map<String, Object> data = new HashMap<>();
        data.put("nick", MySettings.getInstance().nick);
        data.put("pass", MySettings.getInstance().password);
        MyTask t = new MyTask();
        t.appendPath("list");
        t.setHandler(handler);
        t.execute(data);
    }

    @Override
    public void challenge(ResHandler handler, String other) {
        Map<String, Object> data = new HashMap<>();
        data.put("nick", MySettings.getInstance().nick);
        data.put("pass", MySettings.getInstance().password);
        data.put("other", other);
        // The challenge also carries the current dim and dep settings, as owndesk does.
        data.put("dim", MySettings.getInstance().dim);
        data.put("dep", MySettings.getInstance().dep);
        MyTask t = new MyTask();
        t.appendPath("challenge");
        t.setHandler(handler);
        t.execute(data);
    }

    @Override
    public void accept(ResHandler handler, int ind) {
        Map<String, Object> data = new HashMap<>();
        data.put("nick", MySettings.getInstance().nick);
        data.put("pass", MySettings.getInstance().password);
        data.put("ind", ind);
        MyTask t = new MyTask();
        t.appendPath("accept");
        t.setHandler(handler);
        t.execute(data);
    }

    @Override
    public void request(ResHandler handler, int ind, int team) {
        Map<String, Object> data = new HashMap<>();
        data.put("nick", MySettings.getInstance().nick);
        data.put("pass", MySettings.getInstance().password);
        data.put("ind", ind);
        // request adds the team index to the game index.
        data.put("team", team);
        MyTask t = new MyTask();
        t.appendPath("request");
        t.setHandler(handler);
        t.execute(data);
    }

    @Override
    public void random(ResHandler handler) {
        Map<String, Object> data = new HashMap<>();
        data.put("nick", MySettings.getInstance().nick);
        data.put("pass", MySettings.getInstance().password);
        MyTask t = new MyTask();
        t.appendPath("random");
        t.setHandler(handler);
        t.execute(data);
    }

    @Override
    public void pass(ResHandler handler, int ind, String other) {
        Map<String, Object> data = new HashMap<>();
        data.put("nick", MySettings.getInstance().nick);
        data.put("pass", MySettings.getInstance().password);
        data.put("ind", ind);
        data.put("other", other);
        MyTask t = new MyTask();
        t.appendPath("pass");
        t.setHandler(handler);
        t.execute(data);
    }

    @Override
    public void owndesk(ResHandler handler) {
        Map<String, Object> data = new HashMap<>();
        data.put("nick", MySettings.getInstance().nick);
        data.put("pass", MySettings.getInstance().password);
        data.put("dim", MySettings.getInstance().dim);
        data.put("dep", MySettings.getInstance().dep);
        MyTask t = new MyTask();
        t.appendPath("owndesk");
        t.setHandler(handler);
        t.execute(data);
    }

    @Override
    public void gamefull(ResHandler handler, int ind) {
        Map<String, Object> data = new HashMap<>();
        data.put("nick", MySettings.getInstance().nick);
        data.put("pass", MySettings.getInstance().password);
        data.put("ind", ind);
        MyTask t = new MyTask();
        // The path here is "fullgame", not the method name.
        t.appendPath("fullgame");
        t.setHandler(handler);
        t.execute(data);
    }

    @Override
    public void gamenews(ResHandler handler, int ind, int age, int since) {
        Map<String, Object> data = new HashMap<>();
        data.put("nick", MySettings.getInstance().nick);
        data.put("pass", MySettings.getInstance().password);
        data.put("ind", ind);
        // age and since are sent exactly as given; this class does not interpret them.
        data.put("age", age);
        data.put("since", since);
        MyTask t = new MyTask();
        t.appendPath("gamenews");
        t.setHandler(handler);
        t.execute(data);
    }

    @Override
    public void writegame(ResHandler handler, int ind, int state, String desk, int team, String first, String second) {
        Map<String, Object> data = new HashMap<>();
        data.put("nick", MySettings.getInstance().nick);
        data.put("pass", MySettings.getInstance().password);
        data.put("ind", ind);
        data.put("state", state);
        // desk and the two player names go as plain strings alongside the integer state and team.
        data.put("desk", desk);
        data.put("team", team);
        data.put("first", first);
        data.put("second", second);
        MyTask t = new MyTask();
        t.appendPath("writegame");
        t.setHandler(handler);
        t.execute(data);
    }

    @Override
    public void startgame(ResHandler handler, int ind) {
        Map<String, Object> data = new HashMap<>();
        data.put("nick", MySettings.getInstance().nick);
        data.put("pass", MySettings.getInstance().password);
        data.put("ind", ind);
        MyTask t = new MyTask();
        // The path here is "start".
        t.appendPath("start");
        t.setHandler(handler);
        t.execute(data);
    }

    @Override
    public void writechat(ResHandler handler, String content, int secret, int ind) {
        // secret is sent as an int together with the game index and the text.
        Map<String, Object> params = new HashMap<>();
        params.put("nick", MySettings.getInstance().nick);
        params.put("pass", MySettings.getInstance().password);
        params.put("ind", ind);
        params.put("secret", secret);
        params.put("content", content);
        MyTask t = new MyTask();
        t.appendPath("writechat");
        t.setHandler(handler);
        t.execute(params);
    }

    /**
     * AsyncTask may run only once, so each request builds a new MyTask and must call appendPath
     * and setHandler before execute.
     */
    private static class MyTask extends AsyncTask<Map<String, Object>, Void, JSONObject> {

        private ResHandler ha = null;
        /**
         * Path suffix under TWEBLINK; appendPath adds to it, so a second call would join both
         * names.
         */
        private String sub = "tacticweb/";
        /**
         * Raw reply body, kept so onPostExecute can log it when the handler throws.
         */
        private String response = "";

        public void setHandler(ResHandler handler) {
            // If the task has already finished, get() returns its stored result without blocking
            // and the handler runs at once on the calling thread; otherwise the handler is kept
            // for onPostExecute.
            if (getStatus() == Status.FINISHED) {
                try {
                    handler.handleResult(get());
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            } else {
                ha = handler;
            }
        }

        public void appendPath(String apx) {
            sub += apx;
        }

        @Override
        protected final JSONObject doInBackground(Map<String, Object>... pars) {
            HttpURLConnection connection;
            OutputStreamWriter request;

            URL url;
            String urlParameters;

            response = "";
            try {
                // Only the first map is used; JSONObject turns its entries into the body, so
                // accept sends an object with nick, pass and ind keys.
                urlParameters = (new JSONObject(pars[0])).toString();
                url = new URL(MySettings.TWEBLINK + sub);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);

                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("User-Agent", TNAME);
                connection.setRequestProperty("X-Custom-User-Agent", TNAME);
                connection.setRequestMethod("POST");

                // The body must be written before getInputStream; that call throws for an HTTP
                // error status, and the catch below logs it.
                request = new OutputStreamWriter(connection.getOutputStream());
                request.write(urlParameters);
                request.flush();
                request.close();

                InputStreamReader isr = new InputStreamReader(connection.getInputStream());
                BufferedReader rd = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = rd.readLine()) != null) {
                    // readLine strips line ends, so each line gets '\n' back; a reply of "{}"
                    // becomes "{}\n".
                    sb.append(line + '\n');
                }
                response = sb.toString();

                isr.close();
                rd.close();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

            JSONObject json = null;
            try {
                // A body of zero or one characters counts as no reply and yields null, so handlers
                // must accept a null object.
                if (response.length() > 1) {
                    json = new JSONObject(response);
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            if (ha != null) {
                try {
                    ha.handleResult(json);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                    Log.e(TAG, "Response:");
                    Log.e(TAG, response);
                }
            }
        }
    }

}
