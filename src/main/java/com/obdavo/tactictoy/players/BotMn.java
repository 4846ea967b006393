/*
 * Chooses the bot's move by searching ahead on cloned desks, with each level pressing for the side
 * to move and keeping the reply that has the best checkFor score for that side. work counts its
 * calls and takes a lone free place directly. Otherwise it searches mindep or maxdep levels deep
 * and reads the chosen cell back through a Point into resX and resY, which Bot reads once this
 * worker thread ends.
 */
package com.obdavo.tactictoy.players;

import android.util.Log;

import com.obdavo.tactictoy.MySettings;
import com.obdavo.tactictoy.base.Estimation;
import com.obdavo.tactictoy.base.Point;
import com.obdavo.tactictoy.desks.Desk;
import com.obdavo.tactictoy.models.Model;

import java.util.List;
import java.util.Random;

public final class BotMn extends Bot {
    private static final String TAG = "BotMn";

    private int maxdep, mindep, curdep;
    private int moves;
    private int border;

    public BotMn(Model model, String nick, int mx, int mn) {
        super(model, nick);
        maxdep = mx;
        mindep = mn;
        moves = 0;
        int dim = MySettings.getInstance().dim;
        int dep = MySettings.getInstance().dep;
        // border is dim raised to dep + 1; with dim 3 and dep 1 it is 9, so the first 8 calls to
        // work search only mindep deep.
        border = dim;
        for (int i = 0; i < dep; i++) {
            border *= dim;
        }
    }

    // Searches moves up to curdep; at the top level the best move is written into prize
    private Estimation evaluate(Desk values, int team, int dep, Point prize){
        Estimation res=null;
        Random r = new Random();
        // Entering advances dep and flips team, so the call from work with 1 - team plays the
        // bot's own team at level 1.
        dep++;
        team = 1 - team;
        if(dep>=curdep){
            res = values.examine();
        }else{
            int maxval = Integer.MIN_VALUE;
            List<Point> vars;
            int bx=-1, by=-1;
            vars = values.availablePlaces();
            if(vars.size()==0){
                res = values.examine();
            }else {
                for (int i = 0; i < vars.size(); i++) {
                    Point pnt = vars.get(i);
                    Desk clne = values.clone();
                    if (clne.tryPress(pnt, team)) {
                        Estimation variant = evaluate(clne, team, dep, null);
                        if (variant.checkFor(team) > maxval) {
                            maxval = variant.checkFor(team);
                            res = variant;
                            if (prize != null) {
                                bx = pnt.x;
                                by = pnt.y;
                            }
                        } else if (variant.checkFor(team) == maxval) {
                            // nextInt can be negative, but the remainder is 0 for about a third of
                            // values, so roughly a third of ties switch the pick.
                            if (r.nextInt() % 3 == 0) {
                                res = variant;
                                if (prize != null) {
                                    bx = pnt.x;
                                    by = pnt.y;
                                }
                            }
                        }
                    } else {
                        Log.e(TAG, "press error!");
                    }
                }
                // Only the top call passes a Point; it gets -1, -1 if no press succeeded.
                if (prize != null) {
                    prize.x = bx;
                    prize.y = by;
                }
            }
        }
        return res;
    }

    @Override
    public void work() {
        moves++;
        List<Point> vars = model.getDesk().availablePlaces();
        if(vars.size()>0){
            if(vars.size()==1){
                Point p = vars.get(0);
                resX = p.x;
                resY = p.y;
            }else{
                curdep = maxdep;
                if(vars.size()>5 || moves<border){
                    curdep = mindep;
                }
                Point tmp = new Point();
                evaluate(model.getDesk(), 1-team, 0, tmp);
                resX = tmp.x;
                resY = tmp.y;
            }
        }else{
            // resY keeps the -1 set in doIt, which Bot takes as no place left.
            resX = 0;
        }
    }

}
