/*
 * Something that draws itself for a given float step.
 */
package com.obdavo.tactictoy;

public interface Drawable {
    void draw(float step);
}
