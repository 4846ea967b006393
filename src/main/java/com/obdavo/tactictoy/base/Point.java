/*
 * Holds an integer cell coordinate, with (-1, -1) marking an unset point; equality treats a point
 * whose coordinate sum is negative as matching any other Point.
 */
package com.obdavo.tactictoy.base;

public class Point {

    public int x;
    public int y;

    public Point() {
        this.x = -1;
        this.y = -1;
    }

    public Point(int x, int y) {

        this.x = x;
        this.y = y;
    }

    public Point clone() {
        return new Point(this.x, this.y);
    }

    public boolean equals(Object other) {

        // Objects of a different runtime class never match, even when this point is unset.
        if (other == null || other.getClass() != this.getClass()) return false;
        Point that = (Point) other;
        // an unset point matches any other
        if(this.x+this.y < 0 || that.x+that.y < 0)
            return true;
        else
            return (this.x == that.x) && (this.y == that.y);
    }

    public String toString() { return String.format("(%1$s:%2$s)", x, y); }
}
