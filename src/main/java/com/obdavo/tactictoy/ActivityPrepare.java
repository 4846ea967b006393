/*
 * Runs the waiting room for one online desk before play begins: it polls the server for the desk's
 * full state every MySettings.UPDATE_TIME, rebuilds the lists of cross players, nought players
 * and, for the desk's owner, join requests, and redraws them through three instances of one
 * adapter. Polling starts in onStart, which calls run directly, and each run reposts itself on
 * timerHandler until onStop removes it. The owner can tap a request to admit that player and can
 * start the game; once the server reports any state other than preparation, the screen stores the
 * desk index in MySettings and opens the game view. The game index, lowercased nick and ownership
 * flag are read once from MySettings in onCreate.
 */
package com.obdavo.tactictoy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavo.tactictoy.base.Estimation;
import com.obdavo.tactictoy.web.SAccessor;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityPrepare extends Activity implements Runnable {

    private static final String TAG = "ActivityPrepare";
    /**
     * Self-reference so the anonymous listeners and the inner adapter can reach this activity and
     * its fields.
     */
    public ActivityPrepare me = this;

    private MySettings st;
    /**
     * Adapters for crosses, noughts and requests; each wraps the matching list below and gets type
     * 0, 1 or 2 to choose its colouring.
     */
    ArrayAdapterPrepare adCros;
    ArrayAdapterPrepare adNou;
    ArrayAdapterPrepare adReq;

    ListView lCros;
    ListView lNou;
    ListView lReq;

    /**
     * Set only when the user's nick is found among the clients of a poll reply; otherwise it keeps
     * its previous value, false at start.
     */
    Boolean teamNought = false;
    private String nick;
    private int nummer;

    /**
     * Rebuilt on every poll; dCros begins with the desk owner's name, followed by the cross-team
     * clients.
     */
    public ArrayList<String> dCros = new ArrayList<>();
    public ArrayList<String> dNou = new ArrayList<>();
    public ArrayList<String> dReq = new ArrayList<>();
    /**
     * Parallel to dReq: entry i is true when request i asks for the nought team, meaning any team
     * value other than 0.
     */
    public ArrayList<Boolean> teams = new ArrayList<>();
    /**
     * True when the current user owns this desk; only then are requests shown, read and
     * acceptable, and the start button offered.
     */
    Boolean mygame;

    private AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare);
        st = MySettings.getInstance();
        nummer = st.gameindex;
        // All nick comparisons below use this lowercased form against the nicks the server
        // returns.
        nick = st.nick.toLowerCase();
        mygame = st.mygame;
        resetStyle();

        if (!mygame) {
            findViewById(R.id.frame_requests).setVisibility(View.GONE);
            findViewById(R.id.btn_startgame).setVisibility(View.GONE);
        }

        lCros = (ListView) findViewById(R.id.list_cross);
        lNou = (ListView) findViewById(R.id.list_nought);
        lReq = (ListView) findViewById(R.id.list_request);
        adCros = new ArrayAdapterPrepare(this, dCros, 0);
        adNou = new ArrayAdapterPrepare(this, dNou, 1);
        adReq = new ArrayAdapterPrepare(this, dReq, 2);
        lCros.setAdapter(adCros);
        lNou.setAdapter(adNou);
        lReq.setAdapter(adReq);

        lReq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Guards against a position past the end of the current request list, which each
                // poll clears and refills.
                if (position < dReq.size()) {
                    final String other = dReq.get(position);
                    AlertDialog.Builder builder = new AlertDialog.Builder(me);
                    builder.setTitle(getResources().getString(R.string.app_name));
                    builder.setMessage(String.format(getResources().getString(R.string.acceptplayer), other));
                    builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Checked again because the list may have changed while the dialog was
                            // open; the player shown is the one passed.
                            if (dReq.contains(other))
                                SAccessor.getAccessor().pass(null, nummer, other);
                        }
                    });
                    // Declining only closes the dialog; nothing is sent to the server.
                    builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
        });

        // Inflates the ad banner from its stub and loads an ad with a default request.
        ViewStub stub = (ViewStub) findViewById(R.id.stubprepare);
        View v = stub.inflate();
        mAdView = (AdView) v.findViewById(R.id.adViewStub);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Applies one of two colour schemes, picked by st.isCool, to the background, both buttons and
     * the five labels.
     */
    private void resetStyle() {
        int txt;
        int btn;
        if (st.isCool) {
            txt = getResources().getColor(R.color.iceColor);
            btn = R.drawable.btn_cool;
            findViewById(R.id.bg_prep).setBackgroundResource(R.drawable.backview_cool);
        } else {
            txt = getResources().getColor(R.color.skyDarkColor);
            btn = R.drawable.btn_formal;
            findViewById(R.id.bg_prep).setBackgroundResource(R.drawable.backview_formal);
        }
        findViewById(R.id.btn_prep_exit).setBackgroundResource(btn);
        findViewById(R.id.btn_startgame).setBackgroundResource(btn);
        ((TextView) findViewById(R.id.lab_descr)).setTextColor(txt);
        ((TextView) findViewById(R.id.lab_index)).setTextColor(txt);
        ((TextView) findViewById(R.id.lab_cross)).setTextColor(txt);
        ((TextView) findViewById(R.id.lab_nought)).setTextColor(txt);
        ((TextView) findViewById(R.id.lab_request)).setTextColor(txt);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the polling loop at once, so the first refresh does not wait one interval; run()
        // then reposts itself.
        run();
    }

    @Override
    public void onStop() {
        // Stops the loop; without this the handler keeps polling the server after the screen is
        // hidden.
        timerHandler.removeCallbacks(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Returns to the game chooser rather than the previous screen, and finishes this one.
        Intent intent = new Intent(this, ActivityChoose.class);
        startActivity(intent);
        finish();
    }

    public void clickExit(View view) {
        onBackPressed();
    }

    public void clickStart(View view) {
        // Needs at least one nought player; the cross side is never empty, since each poll seeds
        // dCros with the owner's name.
        if (dNou.size() > 0)
        {
            SAccessor.getAccessor().startgame(null, nummer);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage(getResources().getString(R.string.needplayer))
                    .setPositiveButton(getResources().getString(R.string.ok), null)
                    .show();
        }
    }

    /**
     * Renders each entry as a cell with the nick centred; type 0 is crosses, 1 noughts, 2
     * requests. Green marks the user's own side and red the other, using teamNought from the last
     * poll; for requests the colour compares the team requested in teams with the user's team.
     */
    private class ArrayAdapterPrepare extends ArrayAdapter<String> {
        private final ActivityPrepare context;
        private ArrayList<String> values;
        private int type;

        ArrayAdapterPrepare(ActivityPrepare context, ArrayList<String> values, int type) {
            super(context, R.layout.cell_desk, values);
            this.context = context;
            this.values = values;
            this.type = type;
        }

        @Override
        public int getCount() {
            return values.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on every call; convertView is not reused.
            View rowView = inflater.inflate(R.layout.cell_desk, parent, false);
            TextView labl = (TextView) rowView.findViewById(R.id.lab_cell_l);
            TextView labc = (TextView) rowView.findViewById(R.id.lab_cell_c);
            TextView labr = (TextView) rowView.findViewById(R.id.lab_cell_r);
            // Side labels are blanked so only the centre label shows text.
            labl.setText("");
            labr.setText("");

            if (type == 0) {
                if (me.teamNought)
                    rowView.findViewById(R.id.cell_bg).setBackgroundResource(R.color.redColor);
                else
                    rowView.findViewById(R.id.cell_bg).setBackgroundResource(R.color.greenColor);
                labc.setText(values.get(position));
            } else if (type == 1) {
                if (me.teamNought)
                    rowView.findViewById(R.id.cell_bg).setBackgroundResource(R.color.greenColor);
                else
                    rowView.findViewById(R.id.cell_bg).setBackgroundResource(R.color.redColor);
                labc.setText(values.get(position));
            } else {

                // Example: a user on noughts has teamNought true; a request for team 1 stores
                // true, equal, so green; a request for team 0 stores false, so red.
                if (me.teams.get(position) == me.teamNought)
                    rowView.findViewById(R.id.cell_bg).setBackgroundResource(R.color.greenColor);
                else
                    rowView.findViewById(R.id.cell_bg).setBackgroundResource(R.color.redColor);
                labc.setText(values.get(position));
            }

            return rowView;
        }
    }

    /**
     * Created with the activity on its main thread; run() schedules itself here.
     */
    private Handler timerHandler = new Handler();

    @Override
    public void run() {
        // Asks the server for the desk's full state; the reply is handled in the callback, and the
        // next poll is scheduled right after this call whether or not a reply has arrived.
        SAccessor.getAccessor().gamefull(new SAccessor.ResHandler() {
            @Override
            public void handleResult(JSONObject result) {
                try {
                    // Any state other than who_prepare leaves the lobby: switch to online mode,
                    // keep the desk index, and open the game view.
                    if (result.getInt("state") != Estimation.who_prepare) {
                        st.kind = gamekind.online;
                        st.gameindex = nummer;
                        Intent intent = new Intent(getBaseContext(), AndroidLauncher.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // Lists are cleared and fully rebuilt from each reply, so entries never
                        // pile up across polls.
                        dCros.clear();
                        dNou.clear();
                        dReq.clear();
                        teams.clear();

                        int dim = result.getInt("dim");
                        int dep = result.getInt("dep");
                        String name = result.getString("name");
                        // The raw owner name goes into the cross list before it may be swapped for
                        // the your-desk text, so the list shows the real nick.
                        dCros.add(name);
                        if (name.equals(nick)) name = getResources().getString(R.string.yourdesk);
                        TextView desc = (TextView) findViewById(R.id.lab_descr);
                        TextView ind = (TextView) findViewById(R.id.lab_index);

                        // Example: owner "ann" with dim 3 and dep 2 shows "ann, 3^2".
                        desc.setText(String.format("%s, %d^%d", name, dim, dep));
                        ind.setText(String.format(getResources().getString(R.string.deskindex), nummer));
                        JSONArray clients = result.getJSONArray("clients");
                        for (int i = 0; i < clients.length(); i++) {
                            JSONObject obj = clients.getJSONObject(i);
                            int team = obj.getInt("team");
                            String playerNick = obj.getString("nick");
                            // Team 0 is crosses and any other value noughts; the user's own entry
                            // also sets teamNought.
                            if (team == 0) {
                                if (nick.equals(playerNick)) teamNought = false;
                                dCros.add(playerNick);
                            } else {
                                if (nick.equals(playerNick)) teamNought = true;
                                dNou.add(playerNick);
                            }
                        }
                        // Requests are read only for the owner; for other users dReq, teams and
                        // adReq stay untouched and empty.
                        if (mygame) {
                            JSONArray requests = result.getJSONArray("requests");
                            for (int i = 0; i < requests.length(); i++) {
                                JSONObject obj = requests.getJSONObject(i);
                                int team = obj.getInt("team");
                                String playerNick = obj.getString("nick");
                                if (team == 0) {
                                    dReq.add(playerNick);
                                    teams.add(false);
                                } else {
                                    dReq.add(playerNick);
                                    teams.add(true);
                                }
                            }
                            me.adReq.notifyDataSetChanged();
                        }
                        me.adCros.notifyDataSetChanged();
                        me.adNou.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // A malformed reply, such as a missing key, is logged and its update dropped;
                    // lists may stay partly rebuilt until the next good poll, and polling goes on
                    // since the repost is outside this callback.
                    Log.e(TAG, e.toString());
                }
            }

        }, nummer);

        // Reschedules the next poll; this keeps the loop alive between onStart and onStop.
        timerHandler.postDelayed(this, MySettings.UPDATE_TIME);
    }
}
