/*
 * Spinner adapter whose rows show each role's getRoleName text; the list passed in is held by
 * SpTextAdapter and shown as it stands.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;

import com.galnolix.app.jqsoftapp.entity.RolesEntity;

import java.util.List;

/**
 * Spinner adapter showing the role names a complaint can be reported to.
 */
public class SpRolesAdapter extends SpTextAdapter<RolesEntity.DataEntity> {

    public SpRolesAdapter(Context ctx, List<RolesEntity.DataEntity> dataList) {
        super(ctx, dataList);
    }

    @Override
    protected String getText(RolesEntity.DataEntity item) {
        return item.getRoleName();
    }
}
