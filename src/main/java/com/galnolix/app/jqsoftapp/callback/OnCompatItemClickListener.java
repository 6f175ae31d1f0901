/*
 * A single callback for an item click, carrying the clicked view and its position.
 */
package com.galnolix.app.jqsoftapp.callback;

import android.view.View;

public interface OnCompatItemClickListener {
    abstract void onItemClick(View view, int position);
}
