/*
 * Holds one permission-name constant, the custom push message permission.
 */
package com.fenvarex.obd;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.fenvarex.obd.permission.JPUSH_MESSAGE";
    }
}
