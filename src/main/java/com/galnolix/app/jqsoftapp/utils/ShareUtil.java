/*
 * Both methods build an ACTION_SEND intent and wrap it in a chooser showing the given title.
 */
package com.galnolix.app.jqsoftapp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares a text or an image through the system's share sheet.
 */
public class ShareUtil {

    public static void shareText(Context context, String text, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, title));
    }

    public static void shareImage(Context context, Uri uri, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read a content URI it could not open on its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, title));
    }
}
