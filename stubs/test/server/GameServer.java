// Stand-in for the game's server, which can't be had here: HTTP (the JDK's httpserver) on a port
// of 127.0.0.1 and WebSocket (Java-WebSocket) on the next port, both answering each action of
// shared/online.md from one in-memory state of users, desks, requests, clients, texts and boards.
package server;

import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GameServer {
    private static final String HOST = "127.0.0.1";

    /** One desk: a game being prepared (5), a challenge (4), or a game (0 to 3). */
    private static class Desk {
        int ind, dim, dep, state, age, team;
        String owner, other, board = "", first = "", second = "";
        final List<JSONObject> clients = new ArrayList<>();
        final List<JSONObject> requests = new ArrayList<>();
        final List<JSONArray> texts = new ArrayList<>();

        int teamOf(String nick) {
            for (JSONObject c : clients) if (c.optString("nick").equals(nick)) return c.optInt("team");
            return -1;
        }
    }

    private final Map<String, String> users = new HashMap<>();
    private final List<Desk> desks = new ArrayList<>();
    private HttpServer http;
    private WebSocketServer ws;
    public final int port;

    /** Starts both sides: HTTP on a free port, WebSocket on the one after it. */
    public GameServer() throws Exception {
        int p;
        while (true) {
            http = HttpServer.create(new InetSocketAddress(HOST, 0), 0);
            p = http.getAddress().getPort();
            try (ServerSocket probe = new ServerSocket(p + 1, 1, InetAddress.getByName(HOST))) {
                break;
            } catch (IOException busy) {
                http.stop(0);
            }
        }
        port = p;
        http.createContext("/tacticweb/", exchange -> {
            String action = exchange.getRequestURI().getPath().substring("/tacticweb/".length());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out;
            try {
                out = answer(action, new JSONObject(body)).toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        http.start();

        final CountDownLatch started = new CountDownLatch(1);
        ws = new WebSocketServer(new InetSocketAddress(HOST, port + 1)) {
            @Override public void onOpen(WebSocket conn, ClientHandshake handshake) {}
            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) {}
            @Override public void onError(WebSocket conn, Exception ex) {}
            @Override public void onStart() { started.countDown(); }

            @Override
            public void onMessage(WebSocket conn, String message) {
                try {
                    JSONObject request = new JSONObject(message);
                    JSONObject reply = answer(request.optString("action"), request);
                    conn.send(reply.put("id", request.opt("id")).toString());
                } catch (JSONException e) {
                    conn.close();
                }
            }
        };
        ws.setReuseAddr(true);
        ws.start();
        started.await(10, TimeUnit.SECONDS);
    }

    public String webLink() { return "http://" + HOST + ":" + port + "/"; }

    public String wsLink() { return "ws://" + HOST + ":" + (port + 1) + "/tacticws"; }

    public void stopWs() throws InterruptedException {
        ws.stop(1000);
    }

    public void stopHttp() {
        http.stop(0);
    }

    public void stop() throws InterruptedException {
        stopHttp();
        stopWs();
    }

    private Desk desk(int ind) {
        return ind > 0 && ind <= desks.size() ? desks.get(ind - 1) : null;
    }

    private Desk newDesk(String owner, JSONObject q, int state) throws JSONException {
        Desk d = new Desk();
        d.ind = desks.size() + 1;
        d.owner = owner;
        d.dim = q.getInt("dim");
        d.dep = q.getInt("dep");
        d.state = state;
        desks.add(d);
        return d;
    }

    private static JSONObject seat(String nick, int team) throws JSONException {
        return new JSONObject().put("nick", nick).put("team", team);
    }

    /** Answers one action of the user named in the request, from and into the state above. */
    public synchronized JSONObject answer(String action, JSONObject q) throws JSONException {
        JSONObject r = new JSONObject();
        String nick = q.optString("nick").toLowerCase();
        String pass = q.optString("pass");
        if (action.equals("test")) return r.put("some", q.optString("some"));
        if (action.equals("makeuser")) {
            if (users.containsKey(nick)) return r.put("res", 0);
            users.put(nick, pass);
            return r.put("res", 1);
        }
        if (!users.containsKey(nick)) return r.put("res", 0);
        if (!users.get(nick).equals(pass)) return r.put("res", 1);

        Desk d = desk(q.optInt("ind"));
        switch (action) {
            case "checkuser":
                return r.put("res", 2);
            case "owndesk":
                newDesk(nick, q, 5);
                break;
            case "challenge":
                newDesk(nick, q, 4).other = q.getString("other").toLowerCase();
                break;
            case "accept":
                if (d != null && d.state == 4 && nick.equals(d.other)) {
                    d.clients.add(seat(nick, 1));
                    d.state = 2;
                }
                break;
            case "request":
                if (d != null && d.state == 5 && !nick.equals(d.owner) && d.teamOf(nick) < 0)
                    d.requests.add(seat(nick, q.getInt("team")));
                break;
            case "pass":
                if (d != null && nick.equals(d.owner))
                    for (JSONObject req : d.requests)
                        if (req.getString("nick").equals(q.getString("other").toLowerCase())) {
                            d.requests.remove(req);
                            d.clients.add(req);
                            break;
                        }
                break;
            case "random":
                for (Desk w : desks)
                    if (w.state == 5 && !nick.equals(w.owner) && w.teamOf(nick) < 0) {
                        w.clients.add(seat(nick, 1));
                        w.state = 2;
                        break;
                    }
                break;
            case "start":
                if (d != null && d.state == 5 && nick.equals(d.owner)) d.state = 2;
                break;
            case "writegame":
                if (d != null) {
                    d.state = q.getInt("state");
                    d.board = q.getString("desk");
                    d.team = q.getInt("team");
                    d.first = q.getString("first");
                    d.second = q.getString("second");
                    d.age++;
                }
                break;
            case "writechat":
                if (d != null) d.texts.add(0, new JSONArray().put(d.texts.size() + 1).put(nick).put(q.getString("content")));
                break;
            case "fullgame":
                if (d != null) return game(d, 0);
                break;
            case "gamenews":
                if (d != null) return game(d, q.getInt("since"));
                break;
            case "list":
                return list(nick);
        }
        return r;
    }

    /** The desk's whole state; texts newest first, only those above since. */
    private JSONObject game(Desk d, int since) throws JSONException {
        JSONArray texts = new JSONArray();
        for (JSONArray t : d.texts) if (t.getInt(0) > since) texts.put(t);
        return new JSONObject().put("state", d.state).put("dim", d.dim).put("dep", d.dep)
                .put("name", d.owner).put("clients", new JSONArray(d.clients))
                .put("requests", new JSONArray(d.requests)).put("age", d.age).put("texts", texts)
                .put("desk", d.board).put("team", d.team).put("first", d.first).put("second", d.second);
    }

    private JSONObject list(String nick) throws JSONException {
        JSONArray activities = new JSONArray(), clients = new JSONArray(), challenges = new JSONArray();
        JSONArray preparing = new JSONArray(), waitings = new JSONArray();
        for (Desk d : desks) {
            boolean own = d.owner.equals(nick);
            JSONArray players = new JSONArray();
            for (JSONObject c : d.clients) players.put(new JSONArray().put(c.get("nick")).put(c.get("team")));
            JSONObject row = new JSONObject().put("ind", d.ind).put("dim", d.dim).put("dep", d.dep)
                    .put("name", d.owner).put("state", d.state).put("clients", players)
                    .put("news", d.state == 5 ? d.requests.size() : d.texts.size());
            if (d.state == 5) {
                (own ? preparing : waitings).put(row);
            } else if (d.state == 4) {
                if (nick.equals(d.other)) challenges.put(row);
            } else if (own) {
                activities.put(row);
            } else if (d.teamOf(nick) >= 0) {
                clients.put(row.put("team", d.teamOf(nick)));
            }
        }
        return new JSONObject().put("activities", activities).put("clients", clients)
                .put("challenges", challenges).put("preparing", preparing).put("waitings", waitings);
    }
}
