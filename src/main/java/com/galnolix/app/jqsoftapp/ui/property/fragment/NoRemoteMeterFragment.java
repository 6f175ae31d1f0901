/*
 * Reuses the remote-meter page of OkRemoteMeterFragment but queries only meters in state 未抄.
 */
package com.galnolix.app.jqsoftapp.ui.property.fragment;

/**
 * 远程抄表--未抄表：与已抄表页相同，只查"未抄"的表
 */
public class NoRemoteMeterFragment extends OkRemoteMeterFragment {

    @Override
    protected String getState() {
        return "未抄";
    }
}
