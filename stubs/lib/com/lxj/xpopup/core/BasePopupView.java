// Stand-in for XPopup's BasePopupView: a built popup that appears on show().
package com.lxj.xpopup.core;

/**
 * This stub is not a view and has no dismiss(), unlike XPopup's BasePopupView.
 */
public class BasePopupView {

    private final Runnable shower;

    public BasePopupView(Runnable shower) {
        this.shower = shower;
    }

    public BasePopupView show() {
        shower.run();
        return this;
    }
}
