/*
 * Adds spacing between items of a grid RecyclerView. Each horizontal gap is split between
 * neighbouring columns so that every column gives up the same total width. Vertical spacing goes
 * above every row after the first. The column index is taken as adapter position modulo span
 * count, which treats every item as one column wide.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sec.android.app.torverel.common.utils.DisplayUtils;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpanCount;
    private final int mHorizontalSpacing;
    private final int mVerticalSpacing;

    public GridItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        super();
        this.mSpanCount = spanCount;
        this.mHorizontalSpacing = horizontalSpacing;
        this.mVerticalSpacing = verticalSpacing;
    }

    protected void getInsetPixels(Rect outRect, int childPosition, int spanIndex) {
        // With spacing 30 and 3 columns, column 0 gets left 0 and right 20, column 1 gets 10 and
        // 10, and column 2 gets 20 and 0, so each gap is 30 and each column loses 20.
        int left = (mHorizontalSpacing * spanIndex) / mSpanCount;
        int right = mHorizontalSpacing - (((spanIndex + 1) * mHorizontalSpacing) / mSpanCount);

        if (DisplayUtils.isRtl()) {
            outRect.left = right;
            outRect.right = left;
        } else {
            outRect.left = left;
            outRect.right = right;
        }

        if (childPosition >= mSpanCount) {
            outRect.top = mVerticalSpacing;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Get items position index
        int childPosition = parent.getChildAdapterPosition(view);
        if (childPosition >= 0) {
            int spanIndex = childPosition % mSpanCount;
            getInsetPixels(outRect, childPosition, spanIndex);
        }
    }
}
