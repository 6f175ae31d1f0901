/*
 * Spinner adapter whose rows show each room's getName text; SpTextAdapter holds and shows the
 * given list as it stands.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;

import com.galnolix.app.jqsoftapp.entity.RoomListEntity;

import java.util.List;

/**
 * Spinner adapter showing the room names.
 */
public class SpRoomAdapter extends SpTextAdapter<RoomListEntity.DataEntity> {

    public SpRoomAdapter(Context ctx, List<RoomListEntity.DataEntity> dataList) {
        super(ctx, dataList);
    }

    @Override
    protected String getText(RoomListEntity.DataEntity item) {
        return item.getName();
    }
}
