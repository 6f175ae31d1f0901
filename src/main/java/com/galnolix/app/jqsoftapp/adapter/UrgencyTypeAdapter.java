/*
 * Hands urgency level entries to WordBookAdapter as they are; it adds no behaviour of its own.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;

import com.galnolix.app.jqsoftapp.entity.UrgencyTypeEntity;

import java.util.List;

/**
 * Spinner adapter showing the urgency level names.
 */
public class UrgencyTypeAdapter extends WordBookAdapter {

    public UrgencyTypeAdapter(Context ctx, List<UrgencyTypeEntity.DataEntity> dataList) {
        super(ctx, dataList);
    }
}
