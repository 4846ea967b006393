/*
 * Base for participants that holds the shared model, a nickname and a team index, which is 0 until
 * setTeam; doIt and press are empty hooks that subclasses override.
 */
package com.obdavo.tactictoy.players;

import com.obdavo.tactictoy.models.Model;

public abstract class Player {
    Model model;
    String nick;
    int team;

    public Player(Model model, String nick) {
        this.model = model;
        this.nick = nick;
        this.team = 0;
    }

    public void setTeam(int team) {
        this.team = team;
    }


    public void doIt() {

    }

    public void press(int x, int y) {

    }

    public String name() {
        return nick;
    }
}
