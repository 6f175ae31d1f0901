/*
 * Message object carrying one tag string, which receivers compare to tell messages apart.
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.common;

/**
 * 传递的信息
 * 内容--以TAG区分
 */
public class EventMsg {

    /**
     * Null until setTag is called.
     */
    private String Tag;

    public String getTag() {
        return Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }
}
