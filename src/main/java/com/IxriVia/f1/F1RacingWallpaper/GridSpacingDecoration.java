/*
 * Gives every grid cell the same inset on all four sides, 2 dp turned into pixels once when the
 * decoration is built.
 */
package com.IxriVia.f1.F1RacingWallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps a small spacing around each cell of the grid.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private static final int SPACING_DP = 2;

    private final int spacing;

    public GridSpacingDecoration(Context context) {
        // At density 3.0 this is 6 px per side, so two neighbouring cells end up 12 px apart.
        spacing = Math.round(SPACING_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
