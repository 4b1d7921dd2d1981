package com.sec.kidsplat.parentalcontrol.controller;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.kidsplat.parentalcontrol.view.QuantityTextView;

/**
 * Holds a grid cell's child views on its tag, so they are looked up only when the cell is
 * inflated. For a TrackListAdapter it holds one row's child views, stored as the row's tag so a
 * recycled row skips findViewById.
 */
class ViewHolder {

    final StickyGridHeadersSimpleArrayAdapter adapter;
    final TrackListAdapter trackListAdapter;
    ImageView thumbnail;
    ImageView playButton;
    CheckBox checkbox;
    TextView iconNewCreation;
    CheckBox deleteCheck;
    View divider;
    QuantityTextView mediaName;

    ViewHolder(StickyGridHeadersSimpleArrayAdapter adapter) {
        this.adapter = adapter;
        this.trackListAdapter = null;
    }

    ViewHolder(TrackListAdapter a) {
        adapter = null;
        trackListAdapter = a;
    }

}
