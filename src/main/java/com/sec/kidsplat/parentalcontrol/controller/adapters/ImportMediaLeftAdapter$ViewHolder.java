/*
 * Holds the views of one album row, found once at inflation and reused through the row's tag when
 * getView recycles it.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.widget.ImageView;

import com.sec.kidsplat.parentalcontrol.view.QuantityTextView;

class ImportMediaLeftAdapter$ViewHolder {
    public ImageView imgThumbnail;
    public ImageView imgPlay;
    public ImageView sdCardImg;
    public ImageView imgActionBgFocus;
    public ImageView imgFocusItem;
    public QuantityTextView txtName;
}
