/*
 * Plays a local game of one "Player" against a second team picked from the style in MySettings: a
 * second human, a BotMn at one of three settings, or a BotRand for any other style. Turns
 * alternate through timeSwap, which flips turn and calls doIt on the new current player. Clicks go
 * to that player's press, and pressByPlayer places the move on the desk.
 */
package com.obdavo.tactictoy.models;

import com.obdavo.tactictoy.AndroidLauncher;
import com.obdavo.tactictoy.MyApplication;
import com.obdavo.tactictoy.MyMusic;
import com.obdavo.tactictoy.MySettings;
import com.obdavo.tactictoy.gamestyle;
import com.obdavo.tactictoy.base.Estimation;
import com.obdavo.tactictoy.players.BotMn;
import com.obdavo.tactictoy.players.BotRand;
import com.obdavo.tactictoy.players.Team;
import com.obdavo.tactictoy.players.User;

public class ModelPrimary extends Model{
    private int turn;
    private int moves = 0;
    private Team first = new Team();
    private Team second;

    public ModelPrimary(AndroidLauncher act, int dim, int dep) {
        super(act, dim, dep);
        first.setTeam(0);
        second = new Team();
        second.setTeam(1);
        first.addPlayer(new User(this, "Player"));
        MySettings st = MySettings.getInstance();
        switch (st.style){
            case neighbor:
                MyApplication.event_neighbor_begin();
                second.addPlayer(new User(this, "Neighbor"));
                break;
            case medium:
                MyApplication.event_bot_begin();
                second.addPlayer(new BotMn(this, "Medium", 3, 3));
                break;
            case hard:
                MyApplication.event_bot_begin();
                second.addPlayer(new BotMn(this, "Hard", 5, 4));
                break;
            case reallyhard:
                MyApplication.event_bot_begin();
                second.addPlayer(new BotMn(this, "ReallyHard", 7, 5));
                break;
            default:
                MyApplication.event_bot_begin();
                second.addPlayer(new BotRand(this, "Easy"));
        }
        // Starting from 1 lets the first timeSwap flip to team 0, so the local player moves first
        // and moves becomes 1.
        turn = 1;
        timeSwap();
    }
    @Override
    public boolean isImportant() {
        // moves counts timeSwap calls, including the one in the constructor, so the game becomes
        // important after five further swaps.
        return moves>5;
    }

    @Override
    public void click(int x, int y) {
        current().current().press(x, y);
    }
    @Override
    public void pressByPlayer(int x, int y, int team) {
        desk.tryPress(x, y, team);
    }

    @Override
    public void timeEnd() {
        // The team whose turn it is becomes the result; the win sound plays only for who_cross,
        // which label reports as a win for the first team.
        condition = turn;
        if (condition==Estimation.who_cross) {
            MyMusic.getInstance().playWin();
        }else{
            MyMusic.getInstance().playFail();
        }
        if(MySettings.getInstance().style==gamestyle.neighbor)
            MyApplication.event_neighbor_end();
        else
            MyApplication.event_bot_end();
    }
    @Override
    public void timeSwap() {
        ++moves;
        turn = 1 - turn;
        current().current().doIt();
        active.retext();
        desk.shine();
        if(turn==0)
            MyMusic.getInstance().playMyturn();
        else
            MyMusic.getInstance().playTurn();
    }
    private Team current() {
        return turn==1 ? second : first;
    }

    @Override
    public String label(){
        switch (condition){
            // Unlike the network label, this one is plain text and lists the whole team through
            // toString.
            case Estimation.who_cross: return "Winner: "+first.toString();
            case Estimation.who_nought: return "Winner: "+second.toString();
            case Estimation.who_nobody: return current().player();
            case Estimation.who_tie: return "Draw";
            default: return "Error";
        }
    }
    @Override
    public String teamsDescription() {
        return first.toString()+"\n"+second.toString();
    }
}
