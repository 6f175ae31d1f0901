/*
 * Only the end of the string is checked, so a full path works as well as a bare file name.
 */
package com.galnolix.app.jqsoftapp.utils;

import java.util.Locale;

/**
 * Tells image files from other files by the name's extension.
 */
public class ImageFileter {

    private static final String[] IMAGE_TYPES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    public static boolean isIMG(String fileName) {
        if (fileName == null) {
            return false;
        }
        // Locale.ROOT keeps case folding stable, so "PHOTO.JPG" matches; a bare "jpg" without the
        // dot does not.
        String name = fileName.toLowerCase(Locale.ROOT);
        for (String type : IMAGE_TYPES) {
            if (name.endsWith(type)) {
                return true;
            }
        }
        return false;
    }
}
