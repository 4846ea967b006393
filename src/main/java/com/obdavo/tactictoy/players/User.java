/*
 * Human player: doIt either reports no free place to the model or enables input with setGo(true),
 * and press forwards the chosen cell with this player's team.
 */
package com.obdavo.tactictoy.players;

import com.obdavo.tactictoy.base.Point;
import com.obdavo.tactictoy.models.Model;

import java.util.List;

public class User extends Player {

    public User(Model model, String nick) {
        super(model, nick);
    }

    @Override
    public void doIt() {
        List<Point> vars = model.getDesk().availablePlaces();
        if (vars.size() == 0) {
            model.noplace();
        } else {
            model.setGo(true);
        }
    }

    @Override
    public void press(int X, int Y) {
        model.pressByPlayer(X, Y, team);
    }

}
