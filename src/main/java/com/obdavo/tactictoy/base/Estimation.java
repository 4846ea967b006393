/*
 * Accumulates a signed score for a position: amounts credited to who_cross raise it, amounts
 * credited to who_nought lower it, and checkFor reads it from one side's view.
 */
package com.obdavo.tactictoy.base;

public class Estimation {

    public static final int who_cross = 0;
    public static final int who_nought = 1;
    public static final int who_nobody = 2;
    public static final int who_tie = 3;
    public static final int who_request = 4;
    public static final int who_prepare = 5;

    protected int value = 0; // positive for "who_cross", negative for "who_nought"

    public Estimation() {
    }

    public Estimation clone() {

        Estimation result = new Estimation();

        // Adding the current value as who_cross copies it unchanged, because the new instance
        // starts at zero.
        result.add(this.value, who_cross);
        return result;
    }

    /**
     * who_cross adds and who_nought subtracts; who_nobody, who_tie and the rest count for neither.
     */
    public void add(int val, int who) {
        if (who == who_cross) {
            value += val;
        }
        else if (who == who_nought) {
            value -= val;
        }
    }

    /**
     * who_cross sees the stored value; every other code sees its negation, so a stored 5 reads as
     * -5 for who_nought.
     */
    public int checkFor(int who) {
        return (who == who_cross) ? value : -value;
    }

    public String toString() {

        return String.format("est(%1$s)", value);
    }

}
