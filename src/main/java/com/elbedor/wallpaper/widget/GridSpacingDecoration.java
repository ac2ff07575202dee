/*
 * Gives grid items equal gaps by setting each item's left and right offsets from its column and
 * its top or bottom offset from its row. includeEdge chooses whether the grid's outer border also
 * gets spacing. Integer division means the offsets can differ by a pixel when spacing is not a
 * multiple of spanCount.
 */
package com.elbedor.wallpaper.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Assumes every item spans exactly one column.
            int column = position % spanCount;
            if (includeEdge) {
                // For spanCount 3 and spacing 30, columns get left/right 30/10, 20/20 and 10/30.
                // Neighbours then sum to 30, and the outer edges are also 30.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // For spanCount 3 and spacing 30, columns get left/right 0/20, 10/10 and 20/0.
                // Inner gaps are 30 and the outer edges 0.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // Only rows after the first get a top gap, so the grid has no top or bottom
                // margin.
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }
