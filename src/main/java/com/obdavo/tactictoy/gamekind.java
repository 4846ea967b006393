/*
 * Lists the three kinds of game: offline, rules and online.
 */
package com.obdavo.tactictoy;

public enum gamekind
{
    offline,rules,online;
}
