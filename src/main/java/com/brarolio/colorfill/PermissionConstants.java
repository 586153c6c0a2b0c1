/*
 * Holds one custom permission name as a string constant inside a nested holder class.
 */
package com.brarolio.colorfill;

/**
 * Predefined constants for permissions
 *
 */
public final class PermissionConstants {

    public static final class JPushPermission {

        public static final String JPUSH_MESSAGE ="com.brarolio.colorfill.permission.JPUSH_MESSAGE";
    }
}
