/*
 * Gives out the desk as a Drawable.
 */
package com.obdavo.tactictoy;

public interface DrawGetter {
    Drawable getDesk();
}
