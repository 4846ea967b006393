/*
 * Base class for the game modes. It owns the drawing desk, the game condition and a cursor cell
 * (gox, goy), and the static mdl holds the last model built. A window touch is scaled in
 * pressByWindow, passes through pressByDesk and reaches click, which subclasses turn into
 * pressByPlayer. The clickUp/Down/Left/Right and clickPress methods move and fire the same cursor.
 * A desk exists only after initDesk gets a size above 1 and a depth above 0, and every input
 * method does nothing while desk is null.
 */
package com.obdavo.tactictoy.models;

import com.obdavo.tactictoy.AndroidLauncher;
import com.obdavo.tactictoy.DrawGetter;
import com.obdavo.tactictoy.base.Estimation;
import com.obdavo.tactictoy.base.Point;
import com.obdavo.tactictoy.desks.DrawDesk;
import com.obdavo.tactictoy.web.Message;

import java.util.ArrayList;

public abstract class Model implements DrawGetter {
    private static final String TAG = "Model";
    /**
     * Each constructor overwrites this, so it points to the model created most recently.
     */
    public static Model mdl = null;

    public AndroidLauncher active;
    /**
     * Cursor cell on the desk; -1 in both means no cell is chosen, as set by setGo(false).
     */
    protected int gox, goy;
    int condition; //0 - first(team==0) win, 1 - second(team==1) win, 2 - game in progress, 3 - draw
    DrawDesk desk;

    Model(AndroidLauncher act, int dim, int dep){
        mdl = this;
        active = act;
        condition = Estimation.who_nobody;
        initDesk(dim, dep);
    }
    Model(AndroidLauncher act){
        mdl = this;
        active = act;
        condition = Estimation.who_nobody;
        desk = null;
    }

    public void restart(){}
    public void stop(){}

    //Activation / deactivation
    protected void initDesk(int dim, int dep){
        // Any other size leaves no desk; for example, initDesk(1,0) yields null and the input
        // methods below become no-ops.
        if(dim>1 && dep>0){
            desk = new DrawDesk(dim, dep);
            desk.setModel(this);
        }else
            desk = null;
    }

    public boolean isImportant(){return false;}
    public boolean isSmall(){return desk==null ? false : desk.isSmall();}

    public void click(int x, int y){}
    public void pressByDesk(int x, int y) {
        if(desk!=null) {
            // On a small desk with a cursor, a press first moves the cursor, and only a second
            // press on the same cell becomes a click.
            if (desk.isSmall() && gox >= 0 && goy >= 0) {
                if (gox == x && goy == y) {
                    click(x, y);
                } else {
                    gox = x;
                    goy = y;
                    desk.setGo(gox, goy);
                }
            } else
                click(x, y);
        }
    }
    public void noplace(){
        // Only a game still in progress turns into a draw; a result that is already decided is
        // kept.
        if(condition==Estimation.who_nobody)
            condition = Estimation.who_tie;
    }
    public void pressByWindow(float x, float y) {
        if(desk!=null) {
            // The window coordinate is multiplied by the desk's baseline and truncated; for
            // example, 0.5 with a baseline of 9 gives cell 4.
            int px = (int)(x * desk.baseline());
            int py = (int)(y * desk.baseline());
            pressByDesk(px, py);
        }
    }
    public void pressByPlayer(int x, int y, int team){}

    @Override
    public DrawDesk getDesk() {return desk;}

    public abstract void timeEnd();
    public abstract void timeSwap();

    public String label(){return "Error";}
    public String teamsDescription(){return "";}
    public void setGo(boolean doit){
        if(desk!=null) {
            if (doit){
                Point p = desk.selectedPlace();
                gox = p.x;
                goy = p.y;
            }else{
                gox = -1;
                goy = -1;
            }
            desk.setGo(gox, goy);
        }
    }
    public void clickPress() {
        if (desk != null && gox >= 0 && goy >= 0) {
            click(gox, goy);
        }
    }
    public void clickUp(){
        // Each move keeps the cursor inside 0 to baseline-1; with a baseline of 9, clickDown stops
        // at 8.
        if(desk!=null && goy>0) {
            --goy;
            desk.setGo(gox, goy);
        }
    }
    public void clickDown(){
        if(desk!=null && goy<desk.baseline()-1) {
            ++goy;
            desk.setGo(gox, goy);
        }
    }
    public void clickLeft(){
        if(desk!=null && gox>0) {
            --gox;
            desk.setGo(gox, goy);
        }
    }
    public void clickRight(){
        if(desk!=null && gox<desk.baseline()-1) {
            ++gox;
            desk.setGo(gox, goy);
        }
    }
    public ArrayList<Message> getChat() {
        return new ArrayList<>();
    }
}
