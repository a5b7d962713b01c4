/*
 * Holds the app-specific C2D_MESSAGE permission name as a constant for code.
 */
package com.bupt.koala.dateb;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.bupt.koala.dateb.permission.C2D_MESSAGE";
    }
}
