// Stand-in for the Kongzue dialog library's Notification: a short message shown at the top of the
// screen.
package com.kongzue.dialog.v2;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class Notification {

    public static void show(Context context, int id, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // A short toast stands in for the library's banner at the top of the screen, and the id is
        // not used.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }
}
