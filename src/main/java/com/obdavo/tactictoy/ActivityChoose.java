/*
 * Lists the player's online games and invitations, and lets them play, accept, join, challenge or
 * create games through SAccessor. On start, run fetches the list, rebuilds the shared desks array
 * as five consecutive sections, and stores each section's start index in the adapter's counters.
 * It then reposts itself on timerHandler every MySettings.UPDATE_TIME until onStop removes it.
 * onListItemClick and the adapter's getView both read those counters to decide what kind of entry
 * a position holds. run also steps through six help dialogs, driven by the sign of the shared
 * st.help value that clickInfo sets.
 */
package com.obdavo.tactictoy;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavo.tactictoy.base.Estimation;
import com.obdavo.tactictoy.web.SAccessor;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityChoose extends ListActivity implements Runnable {

    private MySettings st;
    /**
     * Alias for the activity, used inside the anonymous listener and handler classes where this
     * would mean the inner object.
     */
    public ActivityChoose me = this;

    /**
     * Backing list shared with adapter; run's result handler clears it and refills it in order:
     * activities, clients, challenges, preparing, waitings.
     */
    public ArrayList<JSONObject>  desks = new ArrayList<>();

    public ArrayAdapterChoose   adapter;

    /**
     * Drives the periodic refresh: run posts itself here and onStop removes it.
     */
    private Handler     timerHandler = new Handler();

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);

        st = MySettings.getInstance();

        resetStyle();

        ((TextView) findViewById(R.id.lab_user)).setText(String.format("%s, %d^%d", st.nick, st.dim, st.dep));

        adapter = new ArrayAdapterChoose(this, desks);
        setListAdapter(adapter);

        // The ad banner lives in a stub that is inflated here, and its AdView is loaded with a
        // default request.
        ViewStub stub = (ViewStub) findViewById(R.id.stubchoose);
        mAdView = (AdView) stub.inflate().findViewById(R.id.adViewStub);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        JSONObject cur = desks.get(position);

        // The guard reduces to position >= challenges because challenges is never below clients,
        // so activities and clients entries both open the game directly as online. Example:
        // counters clients=2, challenges=3, preparing=4, waitings=4 make positions 0 to 2 play,
        // position 3 accept a challenge, and 4 or more open ActivityPrepare with mygame false.
        try {
            // the list is split into consecutive sections bounded by the adapter counters
            if (position >= adapter.clients &&
                    position >= adapter.challenges) {
                // Challenge section: accepts by the entry's ind with no result handler; the list
                // is not reloaded here and only changes on the next timed refresh.
                if (position < adapter.preparing) {
                    //accept challenge
                    SAccessor.getAccessor().accept(null, cur.getInt("ind"));
                    MyApplication.event_net_accept();
                }
                else if (position < adapter.waitings) {
                    st.gameindex = cur.getInt("ind");
                    st.mygame = true;
                    Intent intent = new Intent(getBaseContext(), ActivityPrepare.class);
                    startActivity(intent);
                    finish();
                }
                else {
                    st.gameindex = cur.getInt("ind");
                    st.mygame = false;
                    Intent intent = new Intent(getBaseContext(), ActivityPrepare.class);
                    startActivity(intent);
                    finish();
                }
            }
            else {
                // The game index and the online kind are stored in the shared settings before
                // AndroidLauncher is started.
                st.gameindex = cur.getInt("ind");
                st.kind = gamekind.online;
                Intent intent = new Intent(getBaseContext(), AndroidLauncher.class);
                startActivity(intent);
                finish();
            }
        }
        catch (Exception e) {
            // An entry missing a key ends up here: nothing starts and the error is only logged.
            Log.e("ActivityChoose", e.toString());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs the first refresh immediately; run reschedules itself afterwards.
        run();
    }

    @Override
    public void onStop() {

        // Stops the repeating refresh by dropping any posted run that has not executed yet;
        // onStart restarts the loop.
        timerHandler.removeCallbacks(this);

        super.onStop();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ActivityMain.class);
        startActivity(intent);
        finish();
    }

    public void clickRandom(View v) {
        SAccessor.getAccessor().random(SAccessor.defHandler);
        MyApplication.event_net_random();
    }

    public void clickCreate(View v) {
        SAccessor.getAccessor().owndesk(null);
        MyApplication.event_net_create();
    }

    /**
     * Asks for a desk index as text. Input that is not an integer is logged and the dialog closes
     * without sending anything; otherwise request asks for the team.
     */
    public void clickRequest(View v) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(getResources().getString(R.string.app_name));
        alert.setMessage(getResources().getString(R.string.inputindex));

        // Set an EditText view to get user input
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        alert.setView(input);

        alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                int index;
                try {
                    index = Integer.parseInt(input.getText().toString());
                } catch (NumberFormatException e) {
                    Log.e("ActivityChoose", e.toString());
                    return;
                }
                me.request(index);

                MyApplication.event_net_request();
            }
        });

        alert.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        alert.show();
    }

    /**
     * Second step of a join request: the positive button sends team 1 (nought) and the negative
     * sends team 0 (cross). Each shows its confirmation right after the call, not from a server
     * reply.
     */
    void request(final int ind) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(getResources().getString(R.string.app_name));
        alert.setMessage(getResources().getString(R.string.chooseteam));

        alert.setPositiveButton(getResources().getString(R.string.nought), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                SAccessor.getAccessor().request(null, ind, 1);
                new AlertDialog.Builder(me)
                        .setTitle(getResources().getString(R.string.app_name))
                        .setMessage(getResources().getString(R.string.requestsent))
                        .setPositiveButton(getResources().getString(R.string.ok), null)
                        .show();

            }
        });

        alert.setNegativeButton(getResources().getString(R.string.cross), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                SAccessor.getAccessor().request(null, ind, 0);
                new AlertDialog.Builder(me)
                        .setTitle(getResources().getString(R.string.app_name))
                        .setMessage(getResources().getString(R.string.requestsent))
                        .setPositiveButton(getResources().getString(R.string.ok), null)
                        .show();

            }
        });

        alert.show();
    }

    /**
     * Sends the typed nick as a challenge. Unlike request, the confirmation is shown from the
     * result handler, so it appears only when SAccessor calls it back.
     */
    public void clickChallenge(View v) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(getResources().getString(R.string.app_name));
        alert.setMessage(getResources().getString(R.string.inputnick));

        // Set an EditText view to get user input
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        alert.setView(input);

        alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                SAccessor.getAccessor().challenge(new SAccessor.ResHandler() {
                    @Override
                    public void handleResult(JSONObject result) throws Exception {
                        new AlertDialog.Builder(me)
                                .setTitle(getResources().getString(R.string.app_name))
                                .setMessage(getResources().getString(R.string.challenged))
                                .setPositiveButton(getResources().getString(R.string.ok), null)
                                .show();

                    }
                }, input.getText().toString());

                MyApplication.event_net_challenge();

            }
        });

        alert.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        alert.show();
    }

    public void clickExit(View v) {
        onBackPressed();
    }

    /**
     * Same two-theme scheme as the difficulty screen: isCool picks the caption colour, the button
     * drawable and the background for this layout's six buttons and two labels.
     */
    private void resetStyle() {
        int cap = 0;
        int btnStyle = 0;

        if (st.isCool) {
            cap = getResources().getColor(R.color.iceColor);
            btnStyle = R.drawable.btn_cool;
            findViewById(R.id.bg_choose).setBackgroundResource(R.drawable.backview_cool);
        }
        else {
            cap = getResources().getColor(R.color.skyDarkColor);
            btnStyle = R.drawable.btn_formal;
            findViewById(R.id.bg_choose).setBackgroundResource(R.drawable.backview_formal);
        }

        findViewById(R.id.btn_randomgame).setBackgroundResource(btnStyle);
        findViewById(R.id.btn_createdesk).setBackgroundResource(btnStyle);
        findViewById(R.id.btn_request).setBackgroundResource(btnStyle);
        findViewById(R.id.btn_challenge).setBackgroundResource(btnStyle);
        findViewById(R.id.btn_exitchoo).setBackgroundResource(btnStyle);
        findViewById(R.id.btn_info).setBackgroundResource(btnStyle);

        ((TextView)findViewById(R.id.lab_user)).setTextColor(cap);
        ((TextView)findViewById(R.id.lab_avail)).setTextColor(cap);
    }

    /**
     * Adds each object of ar to desks in order. A null array adds nothing, and an element that
     * fails to read is logged and skipped.
     */
    public void append(JSONArray ar) {
        if (ar != null)
            for (int i = 0; i < ar.length(); i++) {
                try {
                    desks.add(ar.getJSONObject(i));
                } catch (Exception e) {
                    Log.e("ActivityChoose", e.toString());
                }
            }
    }

    /**
     * Restarts or resumes the help tour: a negative help value is flipped positive and zero starts
     * again at tip 1. The next run tick shows that tip.
     */
    public void clickInfo(View v) {
        Log.e("ActivityChoose", "cur: " + Integer.toString(st.help));
        if (st.help < 0) st.help *= -1;
        else if (st.help == 0) st.help = 1;
    }

    @Override
    public void run() {
        // While positive, st.help holds the next tip number. Example: help 3 shows help3, becomes
        // 4 after the increment and then -4 while the dialog is up, so the title reads -1 - (-4) =
        // 3. Past 6, default sets -1 and the increment leaves 0, which ends the tour.
        if (st.help > 0) {
            String txt = null;
            switch (st.help) {
                case 1: txt = getResources().getString(R.string.help1); break;
                case 2: txt = getResources().getString(R.string.help2); break;
                case 3: txt = getResources().getString(R.string.help3); break;
                case 4: txt = getResources().getString(R.string.help4); break;
                case 5: txt = getResources().getString(R.string.help5); break;
                case 6: txt = getResources().getString(R.string.help6); break;
                default: st.help = -1; break;
            }
            st.help++;

            if (txt != null) {
                st.help *= -1;
                new AlertDialog.Builder(me)
                        .setTitle(getResources().getString(R.string.app_name))
                        .setMessage(Integer.toString(-1 - st.help) + "/6. " + txt)
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Pressing OK makes help positive again, so the next timed run
                                // moves on to the following tip; until then each run skips the
                                // help block.
                                st.help *= -1;
                            }
                        })
                        .show();
            }
        }

        // Rebuilds the list from the reply. Each counter starts at the previous one and grows by
        // its array's length, so it marks where its section begins. If a key is missing, that
        // section stays empty and later boundaries still line up.
        SAccessor.getAccessor().list(new SAccessor.ResHandler() {
            @Override
            public void handleResult(JSONObject result) {

                desks.clear();

                JSONArray arA;

                adapter.clients = 0;
                try {
                    arA = result.getJSONArray("activities");
                    adapter.clients += arA.length();
                    me.append(arA);
                } catch (Exception e) {
                    Log.e("ActivityChoose", e.toString());
                }

                // Running totals: for example, 2 activities and 1 client give clients=2 and
                // challenges=3.
                adapter.challenges = adapter.clients;
                try {
                    JSONArray arCl;
                    arCl = result.getJSONArray("clients");
                    adapter.challenges += arCl.length();
                    me.append(arCl);
                } catch (Exception e) {
                    Log.e("ActivityChoose", e.toString());
                }

                adapter.preparing = adapter.challenges;
                try {
                    JSONArray arCh;
                    arCh = result.getJSONArray("challenges");
                    adapter.preparing += arCh.length();
                    me.append(arCh);
                } catch (Exception e) {
                    Log.e("ActivityChoose", e.toString());
                }

                adapter.waitings = adapter.preparing;
                try {
                    JSONArray arP;
                    arP = result.getJSONArray("preparing");
                    adapter.waitings += arP.length();
                    me.append(arP);
                } catch (Exception e) {
                    Log.e("ActivityChoose", e.toString());
                }

                // The waitings section needs no closing counter, since it runs from waitings to
                // the end of desks.
                try {
                    JSONArray arW;
                    arW = result.getJSONArray("waitings");

                    me.append(arW);
                } catch (Exception e) {
                    Log.e("ActivityChoose", e.toString());
                }

                // Tells the list to redraw once all five sections and their counters are in place.
                me.adapter.notifyDataSetChanged();
            }
        });

        // The next tick is scheduled right after the list call is made, not from its result
        // handler.
        timerHandler.postDelayed(this, MySettings.UPDATE_TIME);
    }

    /**
     * Draws each desk row with three labels and a background colour, choosing the layout by
     * comparing the position with the four counters that run sets.
     */
    private class ArrayAdapterChoose extends ArrayAdapter<JSONObject> {

        private final Context context;
        private ArrayList<JSONObject> values;

        /**
         * Start indexes of the clients, challenges, preparing and waitings sections; each is also
         * the end (exclusive) of the section before it.
         */
        public int clients;
        public int challenges;
        public int preparing;
        public int waitings;

        ArrayAdapterChoose(Context context, ArrayList<JSONObject> values) {
            super(context, R.layout.cell_desk, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public int getCount() {
            return values.size();
        }

        private String makeLeft(int dim, int dep) {
            return String.format("%d^%d", dim, dep);
        }

        private String makeLeftIndex(int dim, int dep, int ind) {
            return String.format("%d^%d, #%d", dim, dep, ind);
        }

        /**
         * Empty for zero, so challenge rows, which pass 0, show no count.
         */
        private String makeRightPlayers(int count) {
            return count > 0 ? String.format("%d", count) : "";
        }

        /**
         * Player count with new items in front: count 3 and news 2 give (+2) 3, and zero news
         * gives just 3.
         */
        private String makeRightPlayersNews(int count, int news) {
            return news > 0 ? String.format("(+%d) %d", news, count) : String.format("%d", count);
        }

        private String makeRightNews(int news) {
            return news > 0 ? String.format("+%d", news) : "";
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.cell_desk, parent, false);

            TextView labl = (TextView) rowView.findViewById(R.id.lab_cell_l);
            TextView labc = (TextView) rowView.findViewById(R.id.lab_cell_c);
            TextView labr = (TextView) rowView.findViewById(R.id.lab_cell_r);

            JSONObject cur = values.get(position);
            try {
                int dim = cur.getInt("dim");
                int dep = cur.getInt("dep");

                String partner, name;
                int team;
                int ind;
                int news, state;
                JSONArray clie;

                // Activities section: a single entry in clients means a two-player desk labelled
                // with that partner; otherwise it is the player's own desk, counted as the clients
                // plus one.
                if (position < clients) {
                    news = cur.getInt("news");
                    state = cur.getInt("state");
                    clie = cur.getJSONArray("clients");
                    if (clie.length() == 1) {
                        partner = clie.getJSONArray(0).getString(0);
                        labc.setText(String.format(getResources().getString(R.string.with), partner));
                        labr.setText(makeRightNews(news));
                    }
                    else {
                        labc.setText(getResources().getString(R.string.yourdesk));
                        labr.setText(makeRightPlayersNews(clie.length() + 1, news));
                    }
                    labl.setText(makeLeft(dim, dep));

                    // Colour by result: a cross win is green, a nought win or a tie is red, and
                    // anything else is blue.
                    if (state == Estimation.who_cross) rowView.findViewById(R.id.cell_bg).setBackgroundResource(R.color.greenColor);
                    else if (state == Estimation.who_nought) rowView.findViewById(R.id.cell_bg).setBackgroundResource(R.color.redColor);
                    else if (state == Estimation.who_tie) rowView.findViewById(R.id.cell_bg).setBackgroundResource(R.color.redColor);
                    else rowView.findViewById(R.id.cell_bg).setBackgroundResource(R.color.blueColor);
                }
                else if (position < challenges) {
                    // Clients section: same layout, but the colours compare state with the
                    // player's team, e.g. team 0 with state 1 (1 - team) is red.
                    name = cur.getString("name");
                    news = cur.getInt("news");
                    state = cur.getInt("state");
                    team = cur.getInt("team");
                    clie = cur.getJSONArray("clients");
                    if (clie.length() == 1) {
                        labc.setText(String.format(getResources().getString(R.string.with), name));
                        labr.setText(makeRightNews(news));
                    }
                    else {
                        labc.setText(String.format(getResources().getString(R.string.owner), name));
                        labr.setText(makeRightPlayersNews(clie.length() + 1, news));
                    }
                    labl.setText(makeLeft(dim, dep));

                    if (state == team) rowView.findViewById(R.id.cell_bg).setBackgroundResource(R.color.greenColor);
                    else if (state == 1 - team) rowView.findViewById(R.id.cell_bg).setBackgroundResource(R.color.redColor);
                    else if (state == Estimation.who_tie) rowView.findViewById(R.id.cell_bg).setBackgroundResource(R.color.redColor);
                    else rowView.findViewById(R.id.cell_bg).setBackgroundResource(R.color.blueColor);
                }
                else if (position < preparing) {
                    // Challenges section: an incoming challenge, always blue and with no player
                    // count.
                    name = cur.getString("name");
                    labc.setText(String.format(getResources().getString(R.string.challengefrom), name));
                    labl.setText(makeLeft(dim, dep));
                    labr.setText(makeRightPlayers(0));
                    rowView.findViewById(R.id.cell_bg).setBackgroundResource(R.color.blueColor);
                }
                else if (position < waitings) {
                    // Preparing section: the player's own desk, shown yellow with its index.
                    ind = cur.getInt("ind");
                    news = cur.getInt("news");
                    clie = cur.getJSONArray("clients");
                    labc.setText(getResources().getString(R.string.yourdesk));
                    labl.setText(makeLeftIndex(dim, dep, ind));
                    labr.setText(makeRightPlayersNews(clie.length() + 1, news));
                    rowView.findViewById(R.id.cell_bg).setBackgroundResource(R.color.yellowColor);
                }
                else {
                    // Waitings section: another owner's desk, also yellow, with a count but no
                    // news.
                    ind = cur.getInt("ind");
                    name = cur.getString("name");
                    clie = cur.getJSONArray("clients");
                    labc.setText(String.format(getResources().getString(R.string.owner), name));
                    labl.setText(makeLeftIndex(dim, dep, ind));
                    labr.setText(makeRightPlayers(clie.length() + 1));
                    rowView.findViewById(R.id.cell_bg).setBackgroundResource(R.color.yellowColor);
                }
            }
            catch (Exception e) {
                // A row whose entry lacks a key is still returned, keeping whatever labels were
                // set before the failure.
                Log.e("ActivityChoose", e.toString());
            }

            return rowView;
        }
    } //class ArrayAdapterChoose
}
