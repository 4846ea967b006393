/*
 * Picks a random free place from the desk; with none left it reports resX 0 and resY -1, which Bot
 * treats as no move.
 */
package com.obdavo.tactictoy.players;

import com.obdavo.tactictoy.base.Point;
import com.obdavo.tactictoy.models.Model;

public final class BotRand extends Bot {

    public BotRand(Model model, String nick) {
        super(model, nick);
    }

    @Override
    public void work() {
        Point p = model.getDesk().randomPlace();
        if(p!=null){
            resX = p.x;
            resY = p.y;
        }else{
            resX = 0;
            resY = -1;
        }
    }
}
