/*
 * Holds a segment from (xf, yf) to (xt, yt) as four public floats, all -1 when built without
 * arguments.
 */
package com.obdavo.tactictoy.base;

public class Line {

    public float xf;
    public float yf;
    public float xt;
    public float yt;

    public Line() {

        this.xf = -1;
        this.yf = -1;
        this.xt = -1;
        this.yt = -1;
    }

    public Line(float xf, float yf, float xt, float yt) {

        this.xf = xf;
        this.yf = yf;
        this.xt = xt;
        this.yt = yt;
    }

}
