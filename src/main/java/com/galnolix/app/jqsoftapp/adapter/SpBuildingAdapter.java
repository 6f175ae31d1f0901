/*
 * Spinner adapter whose rows show each building's getBuildName text; the list passed in is held by
 * SpTextAdapter and shown as it stands.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;

import com.galnolix.app.jqsoftapp.entity.BuildingAllEntity;

import java.util.List;

/**
 * Spinner adapter showing the building names.
 */
public class SpBuildingAdapter extends SpTextAdapter<BuildingAllEntity.DataEntity> {

    public SpBuildingAdapter(Context ctx, List<BuildingAllEntity.DataEntity> dataList) {
        super(ctx, dataList);
    }

    @Override
    protected String getText(BuildingAllEntity.DataEntity item) {
        return item.getBuildName();
    }
}
