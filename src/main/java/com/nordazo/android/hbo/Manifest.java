/*
 * Holds custom permission name strings as constants in a nested permission class, so code can
 * refer to them without repeating the literal text.
 */
package com.nordazo.android.hbo;

/**
 * Custom permission names, all prefixed with the package com.nordazo.android.hbo.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.nordazo.android.hbo.permission.C2D_MESSAGE";
        public static final String RECEIVE_ADM_MESSAGE="com.nordazo.android.hbo.permission.RECEIVE_ADM_MESSAGE";
        public static final String UA_DATA="com.nordazo.android.hbo.permission.UA_DATA";
    }
}
