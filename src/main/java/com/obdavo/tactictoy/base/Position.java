/*
 * Represents a path through nested grids as one Point per level, level 0 being the outermost. The
 * four-argument constructor splits flat coordinates into base-dim digits, one per level, and
 * extract composes them back; collapse removes one level and shifts the deeper ones up.
 */
package com.obdavo.tactictoy.base;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Position {

    private static final String TAG = "Position";

    int size;
    protected List<Point> values;

    public Position(int depth) {

        if(depth < 1) {
            Log.e(TAG, "init wrong depth!");
            depth = 1;
        }
        this.size = depth;
        values = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            values.add(new Point());
        }
    }

    public Position(int depth, int dim, int x, int y) {

        this(depth);

        // Fills from the deepest level upward, taking the lowest base-dim digit each time: depth
        // 2, dim 3, x 7, y 5 gives level 1 (1, 2) and level 0 (2, 1).
        for(int i = depth - 1; i >= 0; --i) {
            int tx = x % dim;
            int ty = y % dim;
            this.set(tx, ty, i);
            x /= dim;
            y /= dim;
        }
    }

    public Position clone() {

        Position result = new Position(size);

        for(int i = 0; i < size; i++) {
            Point p = values.get(i);
            result.set(p.x, p.y, i);
        }
        return result;
    }

    protected boolean correctDepth(int depth) {
        if( depth < 0 || depth >= size ) {
            return false;
        }
        else {
            return true;
        }
    }

    public int depth() { return size; }

    public void set(int x, int y, int depth) {

        if( correctDepth(depth) ) {
            values.get(depth).x = x;
            values.get(depth).y = y;
        }
        else Log.e(TAG, "set wrong depth!");
    }

    /**
     * Returns the stored Point itself, so changing it alters this position; unlike set, no depth
     * check is made.
     */
    public Point get(int depth){
        return values.get(depth);
    }

    public int x(int dep) {
        return values.get(dep).x;
    }

    public int y(int dep) {
        return values.get(dep).y;
    }

    public Point extract(int dep, int dim) {
        return extract(dep, dim, null);
    }

    public Point extract(int dep, int dim, Point maybe) {

        if(dep < 0)
            dep = size - 1;
        if(dep >= size) {
            Log.e(TAG, "extract wrong depth!");
            dep = size - 1;
        }

        Point result = new Point(0,0);

        int px = 0; int py = 0;

        // Builds result = result * dim + digit level by level, counting unset digits as zero;
        // maybe receives the value before the last level, the enclosing cell: levels (2, 1), (1,
        // 2) at dim 3 give (7, 5) and maybe (2, 1).
        for (int i = 0; i <= dep; ++ i) {
            px = result.x; py = result.y;
            result.x *= dim; result.y *= dim;
            Point p = get(i);
            if ( p.x > 0 )
                result.x += p.x;
            if ( p.y > 0 )
                result.y += p.y;
        }

        if(maybe != null) {
            maybe.x = px;
            maybe.y = py;
        }

        return result;
    }

    public void collapse(int dep) {

        // Moves each deeper entry up one slot, then drops the last: [a, b, c] collapsed at 1
        // becomes [a, c].
        for(int i = dep; i < size-1; i++) {
            values.set(i, values.get(i+1));
        }
        --size;
        values.remove(values.size() - 1);
    }

    public String toString() {

        String result = "";
        for( Point p : values ) {
            result += p.toString();
        }
        return result;
    }
}
