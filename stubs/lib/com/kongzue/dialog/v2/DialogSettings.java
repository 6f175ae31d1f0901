// Stand-in for the Kongzue dialog library's DialogSettings: the shared look settings that the app's own
// dialogs read (theme, blur, background colour).
package com.kongzue.dialog.v2;

public class DialogSettings {

    public static final int THEME_LIGHT = 0;
    public static final int THEME_DARK = 1;

    /**
     * None of the stub dialogs here read these settings, unlike the library's dialogs, which
     * follow them.
     */
    public static int style = 0;
    public static int dialog_theme = THEME_LIGHT;
    public static int tip_theme = THEME_DARK;
    public static boolean use_blur = false;
    public static int blur_alpha = 200;
    public static int dialog_background_color = -1;
}
