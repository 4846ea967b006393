/*
 * Lists the five game styles, from neighbor through to reallyhard.
 */
package com.obdavo.tactictoy;

public enum  gamestyle
{
    neighbor,easy,medium,hard,reallyhard;
}
