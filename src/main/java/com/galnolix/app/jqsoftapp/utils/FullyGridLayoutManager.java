/*
 * Grid layout manager that only forwards its constructor arguments; wrap-content height comes from
 * RecyclerView's own measuring.
 */
package com.galnolix.app.jqsoftapp.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 图片选择用的网格，高度随内容撑开（RecyclerView自带测量，包裹内容即可）
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
