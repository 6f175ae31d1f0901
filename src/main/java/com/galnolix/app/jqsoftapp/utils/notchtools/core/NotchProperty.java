/*
 * Holds one value: the top margin content must keep clear of a screen notch. It is read and
 * written through a plain getter and setter.
 */
package com.galnolix.app.jqsoftapp.utils.notchtools.core;

/**
 * 刘海屏信息
 */
public class NotchProperty {
    /**
     * 需要避开刘海的顶部间距（刘海高度），没有刘海为0
     */
    private int marginTop;

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }
}
