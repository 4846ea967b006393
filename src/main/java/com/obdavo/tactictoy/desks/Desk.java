/*
 * Runs a board of nested grids: values holds one matrix per level, level i having dim^i cells per
 * side, from the single root cell at level 0 to the pressable cells at level dep. tryPress accepts
 * a free finest cell inside the selected region, then setValueIn marks it and climbs, claiming
 * each enclosing cell while the newest mark completes a line of its block. setValueIn then
 * rewrites selected, which availablePlaces and randomPlace read to bound the next move; examine
 * scores the whole board.
 */
package com.obdavo.tactictoy.desks;

import android.util.Log;

import com.obdavo.tactictoy.MyMusic;
import com.obdavo.tactictoy.base.Estimation;
import com.obdavo.tactictoy.base.Matrix;
import com.obdavo.tactictoy.base.Point;
import com.obdavo.tactictoy.base.Position;
import com.obdavo.tactictoy.models.Model;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class Desk {

    private static final String TAG = "Desk";

    private Model model = null;

    int dim, dep;

    ArrayList< Matrix<Integer> > values;
    ArrayList< Matrix<Boolean> > mustdraw;

    /**
     * Side of the finest grid, dim^dep.
     */
    int volume;

    /**
     * For levels 0 to dep - 1, the cell the next press must lie in; (-1, -1) leaves a level open,
     * because Point.equals matches an unset point with anything.
     */
    Position selected;

    public Desk(int dim, int dep) {

        if (dim < 2) {
            dim = 2;
            Log.e(TAG, "too small dim!");
        }

        this.dim = dim;

        if (dep < 1) {
            dep = 1;
            Log.e(TAG, "too small dep!");
        }

        this.dep = dep;

        values = new ArrayList< Matrix<Integer> >(dep+1);
        mustdraw = new ArrayList< Matrix<Boolean> >(dep+1);

        // volume is multiplied dep + 1 times and divided once: dim 3, dep 2 builds grids of side
        // 1, 3 and 9 and leaves volume at 9.
        this.volume = 1;
        for( int i = 0; i <= dep; i++ ) {
            values.add(new Matrix<Integer>(this.volume));
            values.get(i).fill(Estimation.who_nobody);

            mustdraw.add(new Matrix<Boolean>(this.volume));
            mustdraw.get(i).fill(true);

            volume *= dim;
        }

        this.volume /= dim;

        selected = new Position(dep);
    }

    /**
     * Copies the grids but leaves mustdraw and model null, so moves on a copy skip mustdraw
     * updates and the timeSwap, timeEnd and sound calls.
     */
    private Desk(int dim, int dep, ArrayList<Matrix<Integer>> vals, Position sel) {
        this.dim = dim;
        this.dep = dep;

        values = new ArrayList< Matrix<Integer> >(dep+1);
        mustdraw = null;

        this.volume = 1;
        for( int i = 0; i <= dep; i++ ) {
            values.add(vals.get(i).clone());
            volume *= dim;
        }
        this.volume /= dim;

        selected = sel.clone();
    }

    public Desk clone() {

        return new Desk(this.dim, this.dep, this.values, this.selected);
    }

    public void setModel(Model m) {
        this.model = m;
    }

    public boolean tryPress(Position pos, int who) {

        boolean result = false;

        // pos needs one level per grid, dep + 1, and its first dep levels must equal selected,
        // where unset levels match anything.
        if (pos.depth() == dep + 1) {

            for (int i = 0; i < dep; i++) {
                if (!pos.get(i).equals(selected.get(i))) {
                    return result;
                }
            }

            if (valueIn(pos) == Estimation.who_nobody) {

                // cnt is the number of levels setValueIn marked, 1 for a move that completed no
                // line.
                char cnt = this.setValueIn(pos, who);
                if (model != null) {
                    model.timeSwap();
                    // the move also claimed the enclosing cell
                    if (cnt == 2)
                        MyMusic.getInstance().playBig();
                }

                result = true;
            }
        }

        else Log.e(TAG, "wrong tryPress depth!");

        return result;
    }

    public boolean tryPress(int x, int y, int who) {

        Position pos = new Position(this.dep + 1, this.dim, x, y);
        return tryPress(pos, who);
    }

    public boolean tryPress(Point p, int who) {

        // randomPlace() gives null on a full desk: no place is refused like a taken one
        return p != null && tryPress(p.x, p.y, who);
    }

    public Estimation examine() {

        Estimation result = new Estimation();

        int mass = 1;

        // Works from the finest grid up, multiplying the weight by dim * dim per level, so a cell
        // weighs as much as all its finest descendants together: dim 3, dep 2 gives weights 1, 9
        // and 81. Free cells add nothing.
        for(int t = dep; t>=0; --t) {

            Matrix<Integer> mt = values.get(t);

            for (int i = 0; i < mt.size(); i++) {
                for (int j = 0; j < mt.size(); j++) {
                    result.add(mass, mt.get(i, j));
                }
            }
            mass *= dim*dim;
        }

        return result;
    }

    public List<Point> availablePlaces() {

        List<Point> result = new LinkedList<>();

        // Turns the selected cell one level above the finest into the top-left finest coordinate
        // of its block.
        Point p = selected.extract(dep - 1, dim);
        p.x *= dim;
        p.y *= dim;
        int size = values.get(dep).size();
        int i;
        // Divides the search side by dim for each set selected level from 1 on, stopping at the
        // first unset one: with dim 3, dep 2, a set level 1 shrinks 9 to 3, an unset one scans all
        // 9 by 9.
        for(i = 1; i < dep && selected.x(i) >= 0; ++i) {
            size /= dim;
        }
        for(i = 0; i < size; ++i)
            for(int j = 0; j < size; ++j)
                if( values.get(dep).get(p.x+i, p.y+j) == Estimation.who_nobody )
                    result.add(new Point(p.x+i, p.y+j));

        return result;
    }

    public Point randomPlace() {

        Point result = null;

        List<Point> vars = availablePlaces();
        if(vars.size() > 0) {
            Random r = new Random();
            // -(pos + 1) stays non-negative even for Integer.MIN_VALUE, before the modulo.
            int pos = r.nextInt();
            if(pos < 0)
                pos = -(pos+1);
            pos %= vars.size();
            result = vars.get(pos);
        }

        return result;
    }

    public Point selectedPlace() {

        Point p = selected.extract(dep - 1, dim);
        p.x *= dim;
        p.y *= dim;

        return p;
    }

    public int dimension() { return dim; }

    public int depth() { return dep; }

    public int baseline() { return volume; }

    public String toString() {

        String result = String.format("%1$s\n", selected);
        for(Matrix m : values) {
            result += m;
        }
        return result;
    }

    /**
     * px, py is the enclosing cell at level depth; scaled by dim it gives the corner of its block
     * in level depth + 1, where (x, y) was just marked at offset ux, uy. Only the row, the column
     * and any diagonal through that cell are checked, and the first one owned wholly by who is
     * passed to its setLine hook.
     */
    private boolean lookAround(int depth, int px, int py, int x, int y, int who) {

        px *= dim;
        py *= dim;

        int ux = x - px;
        int uy = y - py;

        if(++depth <= dep) {

            Matrix<Integer> mat = values.get(depth);

            boolean is_line = true;
            int k;
            for(k = 0; k < dim; k++) {
                if (mat.get(px + k, py + uy) != who) {
                    is_line = false;
                    break;
                }
            }
            if (is_line) {
                setLineHor(depth, px, py, uy);
                return true;
            }

            is_line = true;
            for(k = 0; k < dim; k++) {
                if (mat.get(px + ux, py + k) != who) {
                    is_line = false;
                    break;
                }
            }
            if (is_line) {
                setLineVer(depth, px, py, ux);
                return true;
            }

            if(ux == uy) {
                is_line = true;
                for(k = 0; k < dim; k++) {
                    if (mat.get(px + k, py + k) != who) {
                        is_line = false;
                        break;
                    }
                }
                if (is_line) {
                    setLineMain(depth, px, py);
                    return true;
                }
            }

            // The anti-diagonal is where ux + uy = dim - 1, e.g. (2, 0), (1, 1), (0, 2) on dim 3.
            if(ux == dim - uy - 1) {
                is_line = true;
                for(k = 0; k < dim; k++) {
                    if (mat.get(px + dim-1-k, py + k) != who) {
                        is_line = false;
                        break;
                    }
                }
                if (is_line) {
                    setLineAnti(depth, px, py);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Composes digits 0..depth of pos, scaling by dim at every level up to dep, into the
     * finest-grid corner of that cell, then scans its dim^(dep - depth) square for a free cell:
     * dim 3, dep 2, depth 1 with digits (0, 0), (1, 2) scans 3 by 3 from (3, 6).
     */
    private boolean hasPlaceIn(Position pos, int depth) {

        int x = 0; int y = 0;
        int i;

        for( i = 0; i <= dep; i++ ) {

            x *= dim; y *= dim;
            if (i <= depth) {
                x += pos.x(i); y += pos.y(i);
            }
        }

        int size = 0;
        if ( dep >= depth )
            size = values.get(dep - depth).size();

        if( x < 0 || y < 0 ) {
            Log.e(TAG, "hasPlace negative point!");
        }

        for(i = 0; i < size; ++i)
            for(int j = 0; j < size; ++j)
                if( values.get(dep).get(x+i, y+j) == Estimation.who_nobody )
                    return true;

        return false;
    }

    public int valueIn(Position pos) {

        int result;

        if (pos.depth() <= dep+1) {
            Point p = pos.extract(-1, dim);
            result = values.get(pos.depth() - 1).get(p.x, p.y);
        } else {
            Log.e(TAG, "valueIn error!");
            result = Estimation.who_nobody;
        }

        return result;
    }

    public char setValueIn(Position pos, int who) {

        int depth = pos.depth();

        if(depth == dep + 1) {

            char res = 0;

            --depth;
            Point pre;
            Point p;

            // climb up while the enclosing cell is free and the move completed a line
            do {
                pre = new Point(0, 0);
                // p is the cell at this level and pre the enclosing cell one level up.
                p = pos.extract(depth, dim, pre);
                values.get(depth).set(who, p.x, p.y);
                ++res;

                if(depth == 0 && model != null)
                    model.timeEnd();

                if (mustdraw != null) {
                    // The dim by dim children of a newly marked cell, one level down, are flagged
                    // false.
                    if(depth < dep-1) {
                        for(int i=0; i < dim; i++)
                            for(int j=0; j < dim; j++)
                                mustdraw.get(depth+1).set(false, p.x*dim + i, p.y*dim + j);
                    }
                }

                if(--depth < 0) {

                    break;
                }

                // Each level the climb passes is reopened in selected.
                if(depth > 0)
                    selected.set(-1, -1, depth);

            } while ( values.get(depth).get(pre.x, pre.y) == Estimation.who_nobody && updateSign(depth, pre.x, pre.y, p.x, p.y, who));

            // A climb that stops at the root restarts selection at level 1, or skips it when dep
            // is 1.
            if(depth == 0) {
                if (dep == 1)
                    depth = 0;
                else
                    depth = 1;
            }

            boolean force = true;

            // The first pass removes level depth from pos, so the old digit at depth + 1, the
            // move's place within its block, becomes the target at level depth; lower levels keep
            // their ancestors. A target without a free finest cell is left open.
            while(depth > 0) {

                if(force) {
                    pos.collapse(depth);
                    force = false;
                }

                if(hasPlaceIn(pos, depth))
                    selected.set(pos.x(depth), pos.y(depth), depth);
                else
                    selected.set(-1, -1, depth);

                --depth;
            }
            selected.set(0, 0, 0);

            return res;
        }

        Log.e(TAG, "setValueIn error!");

        return 0;
    }

    /**
     * Empty hooks that lookAround calls with the level and block corner of each completed line,
     * plus the row or column offset for straight lines; a subclass can override them.
     */
    public void setLineHor(int depth, int px, int py, int y) {};
    public void setLineVer(int depth, int px, int py, int x) {};
    public void setLineMain(int depth, int px, int py) {};
    public void setLineAnti(int depth, int px, int py) {};

    private boolean updateSign(int depth, int px, int py, int x, int y, int who) {

        // this checks subfield around x; y; px; py for any-line-presence
        return lookAround(depth, px, py, x, y, who);
    }

}
