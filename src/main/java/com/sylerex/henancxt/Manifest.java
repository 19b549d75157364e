/*
 * Holds the name of the custom push-message permission as a string constant.
 */
package com.sylerex.henancxt;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.sylerex.henancxt.permission.JPUSH_MESSAGE";
    }
}
