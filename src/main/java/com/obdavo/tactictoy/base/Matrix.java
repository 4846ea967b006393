/*
 * Stores a square grid of side by side values in one list in row-major order, so cell (x, y) sits
 * at index x + side * y. The list starts empty, so fill must run before any set or get.
 * Out-of-range access is logged, with set doing nothing and get returning null.
 */
package com.obdavo.tactictoy.base;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Matrix<E> {

    private static final String TAG = "Matrix";

    protected int side;
    protected int length;
    protected List<E> values;

    public Matrix(int size) {

        if(size < 1) {
            size = 1;
            Log.e(TAG, "init wrong size!");
        }
        side = size;
        length = side * side;
        values = new ArrayList<>(length);
    }

    public Matrix<E> clone() {

        Matrix<E> result = new Matrix<>(side);

        // Filling first gives the copy its full length, since set only replaces existing entries
        // and never grows the list.
        result.fill(this.get(0));

        for(int i = 0; i < length; i++) {
                result.set(this.get(i), i);
        }
        return result;
    }

    /**
     * Bounds are checked on the flat index only: on side 3, (3, 0) gives index 3 and is accepted
     * as cell (0, 1).
     */
    protected boolean correctPos(int pos) {
        if( pos < 0 || pos >= length ) {
            return false;
        }
        else {
            return true;
        }
    }

    public void fill(E val) {

        // Replaces entries that exist and appends the rest, so repeated calls keep the length at
        // side * side.
        for(int i = 0; i < length; i++) {
            if (values.size() > i) {
                values.set(i, val);
            }
            else {
                values.add(val);
            }
        }
    }

    public void set(E val, int x, int y) {

        int pos = x + side * y;
        if( correctPos(pos) ) {
            values.set(pos, val);
        }
        else Log.e(TAG, "set wrong pos!");
    }

    public E get(int x, int y) {

        E result = null;
        int pos = x + side * y;
        if( correctPos(pos) ) {
            result = values.get(pos);
        }
        else Log.e(TAG, "get wrong pos!");
        return result;
    }

    public void set(E val, int pos) {

        if( correctPos(pos) ) {
            values.set(pos, val);
        }
        else Log.e(TAG, "setIn wrong pos!");
    }

    public E get(int pos) {

        E result = null;
        if( correctPos(pos) ) {
            result = values.get(pos);
        }
        else Log.e(TAG, "getIn wrong pos!");
        return result;
    }

    public int size() { return side; }
    public int len() { return length; }

    public String toString() {

        String result = "";
        int pos = 0;

        for(int i = 0; i < side; i++) {
            for(int j = 0; j < side; j++) {
                result += String.format("%1$s ", values.get(pos));
                pos++;
            }
            result += "\n";
        }
        return result;
    }
}
