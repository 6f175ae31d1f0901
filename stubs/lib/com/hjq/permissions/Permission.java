// Stand-in for XXPermissions' Permission: names of the permissions the app asks for.
package com.hjq.permissions;

public final class Permission {

    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static final String CALL_PHONE = "android.permission.CALL_PHONE";

    private Permission() {
    }
}
