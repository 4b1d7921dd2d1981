/*
 * Caches the child views of one list_pc_row item, so getView can rebind a recycled row without
 * findViewById lookups.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class ImportMediaContentAdapter$ViewHolder {
    ImageView thumbnail;
    FrameLayout videoItem;
    TextView playtime;
    ImageView playButton;
    CheckBox check;
    TextView filename;
}
