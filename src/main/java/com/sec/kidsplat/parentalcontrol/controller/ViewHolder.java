package com.sec.kidsplat.parentalcontrol.controller;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a grid cell's child views on its tag, so they are looked up only when the cell is
 * inflated.
 */
class ViewHolder {

    final StickyGridHeadersSimpleArrayAdapter adapter;
    ImageView thumbnail;
    ImageView playButton;
    CheckBox checkbox;
    TextView iconNewCreation;

    ViewHolder(StickyGridHeadersSimpleArrayAdapter adapter) {
        this.adapter = adapter;
    }

}
