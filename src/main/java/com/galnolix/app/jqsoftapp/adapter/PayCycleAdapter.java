/*
 * Spinner adapter listing prepay cycle strings exactly as given. The list it passes to
 * SpTextAdapter is the one setmList clears and refills, so the spinner shows new values after
 * notifyDataSetChanged.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 预交周期下拉列表，每行一个可选的周期数
 */
public class PayCycleAdapter extends SpTextAdapter<String> {
    private final List<String> mList;

    public PayCycleAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    private PayCycleAdapter(Context context, List<String> mList) {
        super(context, mList);
        this.mList = mList;
    }

    public void setmList(List<String> list) {
        mList.clear();
        mList.addAll(list);
    }

    @Override
    protected String getText(String item) {
        return item;
    }
}
