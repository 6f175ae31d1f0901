/*
 * Pairs a display name with a permission string and two status flags, all supplied at
 * construction; the setters can change any of them later.
 */
package com.galnolix.app.jqsoftapp.entity;

/**
 * Description： 系统权限Entity类
 */

public class SystemPermissionEntity {
    private String permissionName;
    private String permission;

    private boolean isGranted;
    /**
     * The two flags are stored separately and each setter changes only its own flag, so nothing
     * stops both being true or both false at once.
     */
    private boolean isDenied;

    /**
     * The only constructor, so every instance starts with all four values supplied; there is no
     * no-argument form.
     */
    public SystemPermissionEntity(String permissionName, String permission, boolean isGranted, boolean isDenied) {
        this.permissionName = permissionName;
        this.permission = permission;
        this.isGranted = isGranted;
        this.isDenied = isDenied;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }

    public boolean isGranted() {
        return isGranted;
    }

    public void setGranted(boolean granted) {
        isGranted = granted;
    }

    public boolean isDenied() {
        return isDenied;
    }

    public void setDenied(boolean denied) {
        isDenied = denied;
    }
}
