/*
 * Uses the picked-file grid unchanged except for the add tile, whose label is replaced through
 * getAddText with one for videos.
 */
package com.galnolix.app.jqsoftapp.adapter;

import android.content.Context;

/**
 * The picked-file grid for videos: each tile shows the video's first frame.
 */
public class InspectionExecuteVideoAdapter extends InspectionExecuteAdapter {

    public InspectionExecuteVideoAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        super(context, mOnAddPicClickListener);
    }

    @Override
    protected String getAddText() {
        return "+\n添加视频";
    }
}
