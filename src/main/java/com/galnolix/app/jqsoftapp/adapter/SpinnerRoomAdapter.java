/*
 * Spinner adapter whose rows show each room's getRoomNumber text; SpTextAdapter holds and shows
 * the given list as it stands.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;

import com.galnolix.app.jqsoftapp.entity.RoomAllEntity;

import java.util.List;

/**
 * Spinner adapter showing the room numbers.
 */
public class SpinnerRoomAdapter extends SpTextAdapter<RoomAllEntity.DataEntity> {

    public SpinnerRoomAdapter(Context ctx, List<RoomAllEntity.DataEntity> dataList) {
        super(ctx, dataList);
    }

    @Override
    protected String getText(RoomAllEntity.DataEntity item) {
        return item.getRoomNumber();
    }
}
