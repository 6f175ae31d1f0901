/*
 * Single callback that receives the notch margin as a NotchProperty.
 */
package com.galnolix.app.jqsoftapp.utils.notchtools.core;

/**
 * 刘海屏回调，只在有刘海的屏幕上回调
 */
public interface OnNotchCallBack {

    void onNotchPropertyCallback(NotchProperty notchProperty);
}
