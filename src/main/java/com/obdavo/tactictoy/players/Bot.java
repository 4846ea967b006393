package com.obdavo.tactictoy.players;

import android.os.Handler;

import com.obdavo.tactictoy.models.Model;

/**
 * Runs work() on its own thread and polls from the main thread every 500 ms until that thread has
 * ended with resX set, then applies the move.
 */
abstract class Bot extends Player implements Runnable {
    private static final String TAG = "Bot";

    int resX, resY;
    private Thread th = null;
    private Bot me = this;
    private Handler timerHandler = new Handler();
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            me.workDone();
        }
    };

    Bot(Model model, String nick) {
        super(model, nick);
    }

    @Override
    public void doIt() {
        // -1 means the result is not ready yet. workDone keeps polling while the worker runs or
        // resX stays negative.
        resX = resY = -1;
        th = new Thread(this);
        th.start();
        // The first check comes 500 ms after the worker starts. setGo(false) stops user input
        // meanwhile.
        timerHandler.postDelayed(timerRunnable, 500);
        model.setGo(false);
    }

    private void workDone() {
        // isAlive() false makes both of the worker's writes visible here
        if (!th.isAlive() && resX >= 0) {
            if (resY >= 0) {
                model.pressByPlayer(resX, resY, team);
            } else {
                model.noplace();
                // the draw comes after the turn's label was shown, so show it now
                model.active.retext();
            }
        } else {
            // the worker thread has not finished yet, check again later
            timerHandler.postDelayed(timerRunnable, 500);
        }
    }

    protected abstract void work();

    @Override
    public void run() {
        work();
    }
}
