package com.sec.kidsplat.parentalcontrol.controller;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.sec.kidsplat.parentalcontrol.view.QuantityTextView;

/**
 * Holds one row's child views. It is stored as the row's tag so a recycled row skips findViewById.
 */
class ViewHolder {
    CheckBox deleteCheck;
    View divider;
    QuantityTextView mediaName;
    final TrackListAdapter adapter;
    ImageView thumbnail;

    ViewHolder(TrackListAdapter a) {
        adapter = a;
    }
}
