/*
 * Both public methods build an explicit Intent for the given class and pass it to start, which
 * decides whether a new task flag is needed.
 */
package com.galnolix.app.jqsoftapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens screens. startActToData hands its text under "actFlag" and its number under "intFlag".
 */
public class JumpUtil {

    public static void startAct(Context context, Class<?> cls) {
        start(context, new Intent(context, cls));
    }

    public static void startActToData(Context context, Class<?> cls, String actFlag, int intFlag) {
        Intent intent = new Intent(context, cls);
        // Target screens must read these exact key names to get the values.
        intent.putExtra("actFlag", actFlag);
        intent.putExtra("intFlag", intFlag);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // A context that is not an activity needs a new task to start one.
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context without this flag throws at
            // startActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
