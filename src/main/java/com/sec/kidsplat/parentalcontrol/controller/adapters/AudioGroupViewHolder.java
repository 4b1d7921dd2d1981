/*
 * Holds the thumbnail and title views of one audio group row, kept as the row's tag.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.widget.ImageView;

import com.sec.kidsplat.parentalcontrol.view.QuantityTextView;

class AudioGroupViewHolder {

    public ImageView thumb;
    public QuantityTextView itemTitle;

}
