/*
 * Turns RecyclerView scroll events into four hooks. onScrolled is final, so subclasses override
 * only the empty hooks they need.
 */
package com.galnolix.app.jqsoftapp.callback;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

public abstract class OnVerticalScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Edge checks come first: reaching the top wins over reaching the bottom, and direction is
        // only reported mid-list. A list too short to scroll reports top on every event, and a
        // mid-list event with dy 0 fires nothing.
        if (!recyclerView.canScrollVertically(-1)) { // scroll to top
            onScrolledToTop();
        } else if (!recyclerView.canScrollVertically(1)) { // scroll to bottom
            onScrolledToBottom();
        } else if (dy < 0) { // scroll up
            onScrolledUp();
        } else if (dy > 0) { // scroll down
            onScrolledDown();
        }
    }

    public void onScrolledUp() {
    }

    public void onScrolledDown() {
    }

    public void onScrolledToTop() {
    }

    public void onScrolledToBottom() {
    }
}
