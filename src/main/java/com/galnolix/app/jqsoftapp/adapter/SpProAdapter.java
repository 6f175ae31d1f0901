/*
 * Spinner adapter whose rows show each project's getName text; the list passed in is held by
 * SpTextAdapter and shown as it stands.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;

import com.galnolix.app.jqsoftapp.entity.ProjectByUserIdEntity;

import java.util.List;

/**
 * Spinner adapter showing the project names.
 */
public class SpProAdapter extends SpTextAdapter<ProjectByUserIdEntity.DataEntity> {

    public SpProAdapter(Context ctx, List<ProjectByUserIdEntity.DataEntity> dataList) {
        super(ctx, dataList);
    }

    @Override
    protected String getText(ProjectByUserIdEntity.DataEntity item) {
        return item.getName();
    }
}
