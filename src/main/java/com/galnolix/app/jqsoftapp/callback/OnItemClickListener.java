/*
 * Callbacks for both an item click and an item long-click, each with the view and position.
 */
package com.galnolix.app.jqsoftapp.callback;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
