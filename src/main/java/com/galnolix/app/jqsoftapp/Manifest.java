/*
 * Holds custom permission names as string constants in a nested permission class, so other code
 * can refer to them by field instead of repeating the literal strings.
 */
package com.galnolix.app.jqsoftapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.galnolix.app.jqsoftapp.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.galnolix.app.jqsoftapp.permission.MIPUSH_RECEIVE";
        public static final String RECEIVE = "info.zhegui.receiver.RECEIVE";
        public static final String CALL = "com.galnolix.app.jqsoftapp.permission.CALL";
        public static final String GSBANK = "com.galnolix.app.jqsoftapp.permission.GSBANK";
    }
}
