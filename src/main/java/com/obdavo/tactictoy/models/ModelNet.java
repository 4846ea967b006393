/*
 * Runs a networked game: the desk, teams, turn and chat are pulled from the server through
 * SAccessor, and local moves are pushed back with writegame. deskLoad fetches the whole game until
 * a desk exists and a rival has joined. After that, run(), posted on the Handler every
 * UPDATE_TIME, switches to deskUpdate, which applies only snapshots with a newer age and chat
 * lines past since. Moves are taken only when the current player's name equals the local nick, and
 * every accepted move uploads the whole serialised desk.
 */
package com.obdavo.tactictoy.models;

import android.os.Handler;
import android.util.Log;

import com.obdavo.tactictoy.AndroidLauncher;
import com.obdavo.tactictoy.MyApplication;
import com.obdavo.tactictoy.MyMusic;
import com.obdavo.tactictoy.MySettings;
import com.obdavo.tactictoy.R;
import com.obdavo.tactictoy.base.Estimation;
import com.obdavo.tactictoy.players.Team;
import com.obdavo.tactictoy.players.User;
import com.obdavo.tactictoy.web.Message;
import com.obdavo.tactictoy.web.SAccessor;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelNet extends Model  implements Runnable{
    public static final String TAG = "ModelNet";

    private Handler timerHandler = new Handler();

    /**
     * Lets the anonymous result handlers pass this model, both as the Runnable and as the owner of
     * each User.
     */
    ModelNet me = this;
    private int turn;
    /**
     * Highest chat index stored so far; it is sent to gamenews, and parseChat uses it to drop
     * repeats.
     */
    private int since = 0;
    private ArrayList<Message> chat = new ArrayList<>();

    private String nick = MySettings.getInstance().nick.toLowerCase();
    /**
     * Version of the last applied server snapshot; deskUpdate ignores any result whose age is not
     * above it.
     */
    private int age = 0;
    private int nummer = MySettings.getInstance().gameindex;

    private Team first = new Team();
    private Team second = new Team();

    public ModelNet(AndroidLauncher act){
        super(act);
        first.setTeam(0);
        second.setTeam(1);
        deskLoad();
    }
    private void deskLoad(){
        SAccessor.getAccessor().gamefull(new SAccessor.ResHandler() {
            @Override
            public void handleResult(JSONObject result) throws Exception {
                // The first result that builds a desk is applied, and each one after it until a
                // rival has joined. Later gamefull results are ignored.
                if(desk==null || second.size()<1) {
                    // Only the first load that builds a desk schedules the poll; later reloads
                    // come from run(), which reposts itself.
                    boolean fresh = desk==null;
                    initDesk(result.getInt("dim"), result.getInt("dep"));
                    active.resetSmall();
                    condition = result.getInt("state");
                    // The first team is rebuilt on every load from the game owner ("name") plus
                    // the clients of team 0, so a reload does not duplicate its players.
                    first = new Team().setTeam(0);
                    first.addPlayer(new User(me, result.getString("name")));

                    JSONArray clie = result.getJSONArray("clients");
                    for (int i = 0; i < clie.length(); ++i) {
                        JSONObject it = clie.getJSONObject(i);
                        int t = it.getInt("team");
                        String n = it.getString("nick");
                        if(t==0) first.addPlayer(new User(me, n)); else
                            second.addPlayer(new User(me, n));
                    }

                    age = result.getInt("age");

                    if(parseChat(result.getJSONArray("texts")))
                        active.chatUpdate(true);

                    // Without anyone in the second team the saved board is not restored. The game
                    // keeps waiting, and run() loads it again.
                    if (second.size() < 1){
                        Log.e(TAG, "no rivals!");
                    } else {
                        String ser = result.getString("desk");
                        // A serialised desk of one character or less counts as a game with no
                        // saved board.
                        if (ser.length() > 1) {
                            desk.deserialise(ser, false);
                            turn = result.getInt("team");
                            first.select(result.getString("first"));
                            second.select(result.getString("second"));
                        }else{
                            // Only the owner of the game picks the starting team, 0 or 1 at
                            // random, and uploads that first state for the others to load.
                            if(nick.equals(result.getString("name"))) {
                                turn = new Random().nextInt(2);
                                upload();
                            }
                        }
                    }

                    active.retext();
                    if(fresh)
                        timerHandler.postDelayed(me, MySettings.UPDATE_TIME);
                }
            }
        }, nummer);
    }
    private void deskUpdate(){
        SAccessor.getAccessor().gamenews(new SAccessor.ResHandler() {
            @Override
            public void handleResult(JSONObject result) throws Exception {
                if(result != null) {
                    if(result.has("age")){
                        int newage = result.getInt("age");
                        // Snapshots carry a rising age; with age 7 stored, a result with age 7
                        // changes nothing.
                        if (newage>age){
                            age = newage;
                            int cnd = condition;
                            condition = result.getInt("state");
                            if (cnd!=condition) {
                                soundWin();
                            }
                            // The player to move is read before and after the snapshot, so a turn
                            // sound plays only when the mover changes, and the own-turn sound
                            // plays when the mover becomes the local nick.
                            String was = current().current().name();
                            turn = result.getInt("team");
                            first.select(result.getString("first"));
                            second.select(result.getString("second"));
                            String ser = result.getString("desk");
                            if (ser.length() > 1)
                                desk.deserialise(ser, true);
                            desk.shine();
                            active.retext();

                            String cur = current().current().name();
                            if (!was.equals(cur)){
                                if(cur.equals(nick))
                                    MyMusic.getInstance().playMyturn();
                                else
                                    MyMusic.getInstance().playTurn();
                            }
                        }
                    }
                    if(parseChat(result.getJSONArray("texts")))
                        active.chatUpdate(false);
                }
            }
        }, nummer, age, since);
    }
    private void soundWin() {

        // Any other change of condition, a draw included, plays the fail sound.
        if(condition==Estimation.who_cross && first.has(nick) || condition==Estimation.who_nought && second.has(nick)) {
            MyMusic.getInstance().playWin();
        }else {
            MyMusic.getInstance().playFail();
        }
    }

    private boolean parseChat(JSONArray texts) {
        boolean done = false;
        // Walks from the last element to the first and keeps an entry only if its index is above
        // every index stored so far; for example, [[5,..],[4,..],[3,..]] with since 2 adds 3, then
        // 4, then 5.
        for(int i = texts.length()-1; i>=0; --i) {
            try {
                JSONArray el = texts.getJSONArray(i);
                // Entries shorter than three elements are skipped; a malformed one is logged and
                // the loop goes on.
                if(el.length()>2) {
                    int ind = el.getInt(0);
                    if(ind>since) {
                        chat.add(new Message(ind, el.getString(1), el.getString(2)));
                        since = ind;
                        done = true;
                    }
                }
            }catch (JSONException ex){
                Log.e(TAG, "JSONException");
                Log.e(TAG, ex.toString());
            }
        }
        return done;
    }

    @Override
    public void restart(){
        // Polling resumes only when a desk has already been loaded.
        if(desk!=null)
            timerHandler.postDelayed(this, MySettings.UPDATE_TIME);
    }
    @Override
    public void stop(){
        timerHandler.removeCallbacks(this);
    }

    @Override
    public void click(int x, int y) {
        if(nick.equals(current().current().name())){
            pressByPlayer(x, y, turn);
        }
    }
    @Override
    public void pressByPlayer(int x, int y, int team) {
        if(desk.tryPress(x, y, team)){
            // A full board with no winner becomes a draw before the state is sent.
            if(desk.availablePlaces().size() < 1)
                noplace();
            Log.e(TAG, "upload");
            upload();
        }
    }

    @Override
    public void timeEnd() {
        // The current team index is stored as the result; by the encoding of condition, 0 is a win
        // for the first team and 1 for the second.
        condition = turn;
        soundWin();
        MyApplication.event_net_end();
    }
    @Override
    public void timeSwap() {
        Log.e(TAG, "swap");
        // Advances the current team to its next player before turn flips, so both the team and the
        // player within it change.
        current().next();
        turn = 1 - turn;
        active.retext();
        desk.shine();
        // On the local player's turn the cursor jumps to the desk's selected place; on any other
        // turn it is cleared.
        if(nick.equals(current().current().name())) {
            setGo(true);
            MyMusic.getInstance().playMyturn();
        }else {
            setGo(false);
            MyMusic.getInstance().playTurn();
        }
    }

    @Override
    public void run() {
        // Keeps reloading the whole game until a rival is present, then switches to incremental
        // news.
        if(desk==null || second.size()<1)
            deskLoad();
        else
            deskUpdate();
        timerHandler.postDelayed(me, MySettings.UPDATE_TIME);
    }

    private void upload(){
        // Sends the whole desk with the turn and the current player of each team, passing no
        // result handler.
        SAccessor.getAccessor().writegame(null, nummer, condition, desk.serialise(), turn, first.current().name(), second.current().name());
    }
    private Team current() {
        return turn==1 ? second : first;
    }

    @Override
    public String label(){
        // Before the first load there is no desk, so the waiting text is shown.
        if(desk!=null) {
            switch (condition){
                case Estimation.who_cross: return String.format(active.loadString(R.string.winner), first.name());
                case Estimation.who_nought: return String.format(active.loadString(R.string.winner), second.name());
                case Estimation.who_nobody: return current().player();
                case Estimation.who_tie: return active.loadString(R.string.draw);
                default: return "Error";
            }
        }else
            return active.loadString(R.string.wait);
    }
    @Override
    public String teamsDescription() {
        return first.toString()+"\n"+second.toString();
    }
    @Override
    public ArrayList<Message> getChat() {
        return chat;
    }
}
