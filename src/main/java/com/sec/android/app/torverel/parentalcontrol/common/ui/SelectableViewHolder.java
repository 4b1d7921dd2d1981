/*
 * A view holder for selectable rows, holding an optional checkbox and list container that fade in
 * or out when selection mode starts or ends. mRoundMode is set by SelectableRecyclerViewAdapter
 * while binding and read by RoundedCornerDecoration when drawing corners.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;

import androidx.appcompat.util.SeslRoundedCorner;
import androidx.recyclerview.widget.RecyclerView;

import com.sec.android.app.torverel.R;

public class SelectableViewHolder extends RecyclerView.ViewHolder {
    public CheckBox mCheckBox;
    protected ViewGroup mListContainer;
    /**
     * A SeslRoundedCorner corner mask. It is package-private so that the adapter and the
     * decoration in this package can share it.
     */
    int mRoundMode;

    public SelectableViewHolder(View v) {
        super(v);

        mRoundMode = SeslRoundedCorner.ROUNDED_CORNER_NONE;
    }

    /**
     * Views a subclass leaves null are skipped, so rows without a checkbox or container are not
     * animated.
     */
    public void startAnimation(Context context, boolean isFadeIn) {
        if (mListContainer != null) {
            mListContainer.startAnimation(AnimationUtils.loadAnimation(context,
                    isFadeIn ? R.anim.list_action_mode_fade_in : R.anim.list_action_mode_fade_out));
        }
        if (mCheckBox != null) {
            mCheckBox.startAnimation(AnimationUtils.loadAnimation(context,
                    isFadeIn ? R.anim.select_all_checkbox_fade_in : R.anim.select_all_fade_out));
            // Makes the checkbox show its current checked state straight away, without playing its
            // own state transition.
            mCheckBox.jumpDrawablesToCurrentState();
        }
    }
}
