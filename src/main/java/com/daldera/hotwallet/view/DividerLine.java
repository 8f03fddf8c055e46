/*
 * Reserves a gap of size pixels beside each child in getItemOffsets and fills that same gap in
 * onDraw. Offsets and drawing therefore always use the same size and orientation, and setSize
 * changes both.
 */
package com.daldera.hotwallet.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线。HORIZONTAL（0，默认）在每项下方画线；VERTICAL（1）在每项右方画线，
 * 网格菜单用它画竖线，同时也在下方画线。
 */
public class DividerLine extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    /**
     * Thickness in pixels of both the reserved gap and the drawn rectangle; a value of 0 or less
     * draws nothing.
     */
    private int size = 1;
    private final Paint paint = new Paint();

    public DividerLine() {
        this(HORIZONTAL);
    }

    public DividerLine(int orientation) {
        this.orientation = orientation;
        paint.setColor(Color.parseColor("#EEF2FB"));
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            // VERTICAL reserves space at both the right and the bottom of every item, so a grid
            // gets lines in both directions.
            outRect.set(0, 0, size, size);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (size <= 0) {
            return;
        }
        // Only attached children are visited, so lines are drawn just for the items currently on
        // screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bottom line spans the child's width. In VERTICAL mode it is extended by size to
            // the right, filling the corner where the right and bottom gaps meet. Example: for a
            // child from 0 to 100 with size 2, the line covers 0 to 102.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + (orientation == VERTICAL ? size : 0),
                    child.getBottom() + size, paint);
            if (orientation == VERTICAL) {
                // The right line covers the child's full height and sits in the reserved gap
                // beside it.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
