/*
 * Spinner adapter listing a room's cars by plate number. It creates its own list and gives that
 * same object to SpTextAdapter, so setmList refills what the spinner shows.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;

import com.galnolix.app.jqsoftapp.entity.CarNumByRoomEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 车牌号下拉列表，每行一辆房间下的车
 */
public class PayCarAdapter extends SpTextAdapter<CarNumByRoomEntity.DataEntity> {
    private final List<CarNumByRoomEntity.DataEntity> mList;

    public PayCarAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    private PayCarAdapter(Context context, List<CarNumByRoomEntity.DataEntity> mList) {
        super(context, mList);
        this.mList = mList;
    }

    /**
     * Replaces the contents, not the reference, so SpTextAdapter sees the change; the caller still
     * calls notifyDataSetChanged.
     */
    public void setmList(List<CarNumByRoomEntity.DataEntity> list) {
        mList.clear();
        mList.addAll(list);
    }

    @Override
    protected String getText(CarNumByRoomEntity.DataEntity item) {
        return item.getCarnum();
    }
}
