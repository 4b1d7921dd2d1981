/*
 * Draws rounded corners over a RecyclerView: each row gets the corners its view holder asks for,
 * and the whole list is then framed with four rounded corners. The constructor builds one
 * SeslRoundedCorner for rows and one for the list, colouring the list corners from the theme when
 * the attribute resolves. On each draw pass, onDrawOver reads the mRoundMode that
 * SelectableRecyclerViewAdapter stored in each SelectableViewHolder while binding.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.util.SeslRoundedCorner;
import androidx.recyclerview.widget.RecyclerView;

import com.sec.android.app.torverel.R;

public class RoundedCornerDecoration extends RecyclerView.ItemDecoration {

    /**
     * One instance is reused for every row, so its corner mask has to be set again before each row
     * is drawn.
     */
    protected SeslRoundedCorner mItemRoundedCorner;
    protected SeslRoundedCorner mListRoundedCorner;

    public RoundedCornerDecoration(Context context) {
        mItemRoundedCorner = new SeslRoundedCorner(context);

        mListRoundedCorner = new SeslRoundedCorner(context, false);
        mListRoundedCorner.setRoundedCorners(SeslRoundedCorner.ROUNDED_CORNER_ALL);

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.roundedCornerColor, typedValue, true);
        // The list corners are only coloured when the attribute resolves to a resource id;
        // otherwise they keep their default colour.
        if (typedValue.resourceId > 0) {
            int color = context.getResources().getColor(typedValue.resourceId, null);
            mListRoundedCorner.setRoundedCornerColor(SeslRoundedCorner.ROUNDED_CORNER_ALL, color);
        }
    }


    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Running in onDrawOver, after the children are drawn, puts the corners on top of the row
        // content.
        super.onDrawOver(c, parent, state);

        int childrenCount = parent.getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.ViewHolder vh = parent.getChildViewHolder(child);
            // Rows whose holder is not a SelectableViewHolder get no corners.
            if (vh instanceof SelectableViewHolder) {
                switch (((SelectableViewHolder) vh).mRoundMode) {
                    case SeslRoundedCorner.ROUNDED_CORNER_TOP_LEFT | SeslRoundedCorner.ROUNDED_CORNER_TOP_RIGHT:
                        mItemRoundedCorner.setRoundedCorners(SeslRoundedCorner.ROUNDED_CORNER_TOP_LEFT | SeslRoundedCorner.ROUNDED_CORNER_TOP_RIGHT);
                        break;
                    case SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_RIGHT | SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_LEFT:
                        mItemRoundedCorner.setRoundedCorners(SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_RIGHT | SeslRoundedCorner.ROUNDED_CORNER_BOTTOM_LEFT);
                        break;
                    case SeslRoundedCorner.ROUNDED_CORNER_ALL:
                        mItemRoundedCorner.setRoundedCorners(SeslRoundedCorner.ROUNDED_CORNER_ALL);
                        break;
                    // Covers 0 and any other mix of bits. For example, TOP_LEFT on its own leads
                    // to no rounded corners at all.
                    default:
                        mItemRoundedCorner.setRoundedCorners(0);
                        break;
                }
                mItemRoundedCorner.drawRoundedCorner(child, c);
            }
        }

        // Draw round corner
        mListRoundedCorner.drawRoundedCorner(c);
    }
}
