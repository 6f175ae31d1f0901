/*
 * Spinner adapter whose rows show each staff entry's getName text; SpTextAdapter holds and shows
 * the given list as it stands.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;

import com.galnolix.app.jqsoftapp.entity.MasterEntity;

import java.util.List;

/**
 * Spinner adapter showing the names of the staff of one role.
 */
public class SpMasterAdapter extends SpTextAdapter<MasterEntity.DataEntity> {

    public SpMasterAdapter(Context ctx, List<MasterEntity.DataEntity> dataList) {
        super(ctx, dataList);
    }

    @Override
    protected String getText(MasterEntity.DataEntity item) {
        return item.getName();
    }
}
