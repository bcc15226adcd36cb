/*
 * Replacement for AndroidX GridLayoutManager (androidx.recyclerview.widget): tells the
 * RecyclerView replacement how many columns to lay its children out in.
 */
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        // A spanCount below 1 is kept here, unlike AndroidX, which rejects it with
        // IllegalArgumentException.
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }
}
