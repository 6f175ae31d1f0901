// Stand-in for XXPermissions' OnPermissionCallback: told which permissions were granted (all of them or
// not) and which were denied (never to be asked again or not).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}
