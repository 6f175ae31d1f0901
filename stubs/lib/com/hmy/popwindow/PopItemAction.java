// Stand-in for the popwindow library's PopItemAction: one text entry of a PopWindow; a Cancel entry
// sits apart at the bottom, and tapping any entry closes the window.
package com.hmy.popwindow;

public class PopItemAction {

    public enum PopItemStyle {
        Normal, Cancel
    }

    private final String text;
    private final PopItemStyle style;

    /**
     * Takes no click listener, unlike the library's PopItemAction, so a tap on the entry only
     * closes the window.
     */
    public PopItemAction(String text, PopItemStyle style) {
        this.text = text;
        this.style = style;
    }

    String getText() {
        return text;
    }

    PopItemStyle getStyle() {
        return style;
    }
}
