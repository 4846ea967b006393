/*
 * Holds this app's C2D message permission name as a constant.
 */
package com.obdavo.tactictoy;

/** GCM Notifications */
public final class Manifest {
    public static final class permission { public static final String C2D_MESSAGE = "com.obdavo.tactictoy.permission.C2D_MESSAGE"; }
}
