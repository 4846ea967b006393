/*
 * Runs a scripted tutorial that plays by itself. A Handler runs update every "after" ms, and each
 * run does one step of process for the current state and index, then raises index. A step may
 * rebuild the desk, place a stone for a team, set the label text or change the delay. State 0
 * plays fixed moves, state 1 shows boards of growing size with random moves, and state 2 fills a
 * small board at random. When a state runs out of steps it calls process(true) to start the next
 * one at once; past state 2 the delay drops to 0, which ends the timer.
 */
package com.obdavo.tactictoy.models;

import android.os.Handler;

import com.obdavo.tactictoy.AndroidLauncher;
import com.obdavo.tactictoy.MyApplication;
import com.obdavo.tactictoy.R;

public class ModelRules extends Model {
    private static final String TAG = "ModelRules";
    /**
     * Number of random moves per team in each filling step of state 1.
     */
    private static int MOVESCOUNT = 8;

    private ModelRules me = this;
    private Handler timerHandler = new Handler();
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            me.update();
        }
    };

    private int index = 0;
    private int state = 0;
    /**
     * Delay in ms before the next step; a value stays in force for the following steps until
     * another step changes it.
     */
    private int after = 100;
    private String text = "";

    public ModelRules(AndroidLauncher act) {
        super(act);
        // The first step runs after 100 ms and builds the desk, since super(act) leaves it null.
        timerHandler.postDelayed(timerRunnable, after);
        MyApplication.event_rules_begin();
    }
    @Override
    public boolean isImportant() {
        return true;
    }
    @Override
    public void restart() {
        // The step that a stop held back runs "after" ms later; 0 means the tutorial has ended.
        timerHandler.removeCallbacks(timerRunnable);
        if(after>0)
            timerHandler.postDelayed(timerRunnable, after);
    }
    @Override
    public void stop() {
        timerHandler.removeCallbacks(timerRunnable);
    }

    private void process(boolean next){
        if(next) {
            // Jumps to step 0 of the next state; update still raises index afterwards, so the next
            // tick runs step 1 of that state.
            ++state;
            index = 0;
        }
        switch (state){
            case 0:
                switch (index){
                    case 0:
                        initDesk(3,2);

                        text = active.loadString(R.string.rules1);
                        // Steps 1 to 3 keep this 5 s delay; step 4 shortens it to 2.5 s for the
                        // scripted moves that follow.
                        after = 5000;
                        break;
                    case 1:
                        text = active.loadString(R.string.rules2);
                        break;
                    case 2:
                        text = active.loadString(R.string.rules3);

                        // The arguments are desk coordinates and a team; the scripted moves
                        // alternate between team 0 and team 1.
                        desk.tryPress(4, 3, 0);
                        break;
                    case 3:
                        text = active.loadString(R.string.rules4);
                        break;
                    case 4:
                        text = active.loadString(R.string.rules5);
                        after = 2500;
                        break;
                    case 5:
                        desk.tryPress(5, 2, 1);
                        break;
                    case 6:
                        text = active.loadString(R.string.rules6);
                        break;
                    case 7:
                        desk.tryPress(7, 6, 0);
                        break;
                    case 8:
                        text = "";

                        desk.tryPress(3, 0, 1);
                        break;
                    case 9:
                        text = active.loadString(R.string.rules7);
                        break;
                    case 10:
                        desk.tryPress(1, 0, 0);
                        break;
                    case 11:
                        text = active.loadString(R.string.rules8);
                        break;
                    case 12:
                        desk.tryPress(4, 1, 1);
                        break;
                    case 13:
                        desk.tryPress(4, 5, 0);
                        break;
                    case 14:
                        text = active.loadString(R.string.rules9);

                        desk.tryPress(4, 7, 1);
                        break;
                    case 15:
                        desk.tryPress(4, 4, 0);
                        break;
                    case 16:
                        text = "";

                        desk.tryPress(5, 5, 1);
                        break;
                    case 17:
                        text = active.loadString(R.string.rules10);

                        desk.tryPress(8, 6, 0);
                        break;
                    case 18:
                        desk.tryPress(6, 2, 1);
                        break;
                    case 19:
                        desk.tryPress(2, 6, 0);
                        break;
                    case 20:
                        desk.tryPress(7, 1, 1);
                        break;
                    case 21:
                        text = "";

                        desk.tryPress(5, 3, 0);
                        break;
                    case 22:
                        text = active.loadString(R.string.rules11);

                        desk.tryPress(8, 0, 1);
                        break;
                    case 23:
                        desk.tryPress(6, 0, 0);
                        break;
                    case 24:
                        desk.tryPress(0, 1, 1);
                        break;
                    case 25:
                        desk.tryPress(0, 3, 0);
                        break;
                    case 26:
                        desk.tryPress(1, 1, 1);
                        break;
                    case 27:
                        text = active.loadString(R.string.rules12);

                        desk.tryPress(3, 3, 0);
                        break;
                    case 28:
                        after = 3000;

                        desk.tryPress(2, 1, 1);
                        break;
                    case 29:
                        MyApplication.event_rules_end0();
                        text = active.loadString(R.string.rules13);
                        break;
                    case 30:
                        text = active.loadString(R.string.rules14);
                        break;
                    default:
                        // After step 30 the state ends, and the first step of state 1 runs in the
                        // same tick.
                        process(true);
                        break;
                }
                break;
            case 1:
                switch (index){
                    case 0:
                        // A size of 1 is below the minimum of initDesk, so this step shows its
                        // text with no board.
                        initDesk(1,0);

                        text = active.loadString(R.string.rules15);
                        after = 3000;
                        break;
                    case 1:
                        initDesk(3,1);

                        text = active.loadString(R.string.rules16);
                        after = 5500;
                        break;
                    case 2:
                        text = active.loadString(R.string.rules17);
                        after = 3000;
                        break;
                    case 3:
                        initDesk(3,2);

                        text = active.loadString(R.string.rules18);
                        after = 7000;
                        break;
                    case 4:
                        initDesk(3,3);

                        text = active.loadString(R.string.rules19);
                        after = 9000;
                        break;
                    case 5:
                        text = active.loadString(R.string.rules20);
                        // Each pass tries a random place for team 0 and then one for team 1;
                        // whether a press succeeds is not checked.
                        for(int i = 0; i< MOVESCOUNT; ++i) {
                            desk.tryPress(desk.randomPlace(), 0);
                            desk.tryPress(desk.randomPlace(), 1);
                        }
                        after = 6000;
                        break;
                    case 6:
                        text = active.loadString(R.string.rules21);
                        for(int i = 0; i< MOVESCOUNT; ++i) {
                            desk.tryPress(desk.randomPlace(), 0);
                            desk.tryPress(desk.randomPlace(), 1);
                        }
                        break;
                    case 7:
                        for(int i = 0; i< MOVESCOUNT; ++i) {
                            desk.tryPress(desk.randomPlace(), 0);
                            desk.tryPress(desk.randomPlace(), 1);
                        }
                        break;
                    case 8:
                        text = active.loadString(R.string.rules22);
                        for(int i = 0; i< MOVESCOUNT; ++i) {
                            desk.tryPress(desk.randomPlace(), 0);
                            desk.tryPress(desk.randomPlace(), 1);
                        }
                        break;
                    case 9:
                        for(int i = 0; i< MOVESCOUNT; ++i) {
                            desk.tryPress(desk.randomPlace(), 0);
                            desk.tryPress(desk.randomPlace(), 1);
                        }
                        break;
                    case 10:
                        for(int i = 0; i< MOVESCOUNT; ++i) {
                            desk.tryPress(desk.randomPlace(), 0);
                            desk.tryPress(desk.randomPlace(), 1);
                        }
                        break;
                    case 11:
                        initDesk(4,1);

                        text = active.loadString(R.string.rules23);
                        after = 5500;
                        break;
                    case 12:
                        initDesk(4,2);

                        text = active.loadString(R.string.rules24);
                        break;
                    default:
                        // The event fires as state 1 ends, before state 2 starts.
                        MyApplication.event_rules_end1();
                        process(true);
                        break;
                }
                break;
            case 2:
                switch (index){
                    case 0:
                        initDesk(2,3);
                        text = active.loadString(R.string.rules25);
                        after = 4000;
                        break;
                    case 1:
                        text = active.loadString(R.string.rules26);
                        break;
                    case 2:
                        text = active.loadString(R.string.rules27);
                        desk.tryPress(desk.randomPlace(), 0);
                        break;
                    case 7: case 13:
                        text = "";
                        // index%2 alternates the team: index 7 and 13 play team 1, and index 8
                        // plays team 0.
                        desk.tryPress(desk.randomPlace(), index%2);
                        break;
                    case 8:
                        MyApplication.event_rules_end2();
                        text = active.loadString(R.string.rules28);
                        desk.tryPress(desk.randomPlace(), index%2);
                        break;
                    case 15:
                        text = active.loadString(R.string.rules29);
                        desk.tryPress(desk.randomPlace(), index%2);
                        break;
                    default:
                        // Random stones keep going onto this board until tryPress refuses one;
                        // process(true) then reaches the default state, which sets after to 0.
                        if(!desk.tryPress(desk.randomPlace(), index%2)) {
                            process(true);
                        }
                        break;
                }
                break;
            default:
                // A delay of 0 stops update from reposting and keeps restart from resuming.
                after = 0;
                break;
        }
        // Runs after every step, including each nested call from process(true), so the label
        // always shows the latest text.
        active.retext();
    }

    private void update(){
        process(false);

        ++index;
        // The delay is read after the step has run, so a step that changes after already applies
        // the new value to its own wait.
        if(after>0)
            timerHandler.postDelayed(timerRunnable, after);
    }

    @Override
    public void timeSwap() {
        // Tutorial turns only repaint the desk; this model keeps no teams or turn.
        desk.shine();
    }
    @Override
    public void timeEnd() {}
    @Override
    public String label() {return text;}
}
