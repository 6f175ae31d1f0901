/*
 * Request stores the permissions with their display names and asks only for those not yet granted;
 * it asks for nothing when all are held. onResult takes one permission and its result at a time,
 * so the activity's callback must call it for each entry. A refusal under this request code shows
 * a toast with the matching name.
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限: asks for the permissions not granted yet, and names each one the user refuses.
 */
public class MyPermission {

    private static final int REQUEST_CODE = 1001;

    /**
     * Empty until Request runs, so an earlier onResult shows nothing.
     */
    private String[] permissions = new String[0];
    private String[] names = new String[0];

    public void Request(Activity activity, String[] permissions, String[] names) {
        this.permissions = permissions;
        this.names = names;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onResult(Activity activity, int requestCode, String permission, int grantResult) {
        if (requestCode != REQUEST_CODE || grantResult == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            // names is read at the same index, so it must be at least as long as permissions.
            if (permissions[i].equals(permission)) {
                Toast.makeText(activity, "未获得" + names[i] + "权限，部分功能无法使用", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
