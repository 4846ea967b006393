/*
 * Groups the players of one side, gives them its team index and cycles through them by position
 * for turns. setTeam must come before addPlayer, because addPlayer copies the current index into
 * each player. setTeam also sets the label, loaded as the cross or nought string, and the sign: x
 * for team 0 and o otherwise.
 */
package com.obdavo.tactictoy.players;

import com.obdavo.tactictoy.AndroidLauncher;
import com.obdavo.tactictoy.R;

import java.util.ArrayList;
import java.util.List;

public class Team {
    private List<Player> players = new ArrayList<>();
    private int position = 0;
    private int team = 0;
    private String call = "";
    private String sign = "?";

    public Team setTeam(int team) {
        this.team = team;
        if (team == 0) {
            call = AndroidLauncher.common.loadString(R.string.cross);
            sign = "x";
        } else {
            call = AndroidLauncher.common.loadString(R.string.nought);
            sign = "o";
        }
        return this;
    }

    public void addPlayer(Player player) {
        players.add(player);
        player.setTeam(team);
    }

    public void next() {
        // Round robin: with 3 players, position goes 0, 1, 2, 0; an empty list makes the modulo
        // divide by zero.
        position = (position + 1) % players.size();
    }

    public Player current() {
        return players.get(position);
    }

    public String name() {
        String res;
        if (players.size() > 0) {
            res = players.get(0).name();
            for(int i=1; i<players.size(); i++){
                res += ", "+players.get(i).name();
            }
        } else {
            res = call;
        }
        return res;
    }

    public void select(String nick) {
        // The first player with that nick becomes current; no match leaves position as it was.
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).name().equals(nick)) {
                position = i;
                break;
            }
        }
    }

    public boolean has(String nick) {
        boolean res = false;
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).name().equals(nick)) {
                res = true;
                break;
            }
        }
        return res;
    }

    public int size() {
        return players.size();
    }

    public String player() {
        return current().name() + " " + sign;
    }

    @Override
    public String toString() {
        // With players a and b and position 1, this gives the label followed by "(a) <b> ".
        String res = String.format("%1$s: ", call);
        for (int i = 0; i < players.size(); i++) {
            if (i == position) {
                res += String.format("<%s> ", players.get(i).name());
            } else {
                res += String.format("(%s) ", players.get(i).name());
            }
        }
        return res;
    }
}
