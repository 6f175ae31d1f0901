// Stand-in for EasyPermissions (served only as an AndroidX build): checks permissions and asks Android
// for them, first showing the rationale when Android says the user should see it. Android answers
// through the activity's onRequestPermissionsResult.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public final class EasyPermissions {

    private EasyPermissions() {
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        // The library reports at once through onRequestPermissionsResult when every permission is
        // already granted, but this stub never checks and always asks Android or shows the
        // rationale.
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(host, perm);
        }
        if (!showRationale) {
            ActivityCompat.requestPermissions(host, perms, requestCode);
            return;
        }
        // Cancelling this rationale here calls nothing, so no result arrives, whereas the library
        // reports the permissions as denied.
        new AlertDialog.Builder(host)
                .setMessage(rationale)
                .setPositiveButton("确定", (dialog, which) -> ActivityCompat.requestPermissions(host, perms, requestCode))
                .setNegativeButton("取消", null)
                .show();
    }
}
