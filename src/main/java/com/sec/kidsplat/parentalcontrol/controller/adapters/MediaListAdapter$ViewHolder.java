/*
 * Caches the views of one media list row, plus the thumbnail task last started for it, so getView
 * can cancel that task when the row is reused.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.kidsplat.parentalcontrol.view.QuantityTextView;

class MediaListAdapter$ViewHolder {
    CheckBox deleteCheck;
    ImageView folderIcon;
    MediaListAdapter$ThumbnailLoader imageLoader;
    QuantityTextView mediaName;
    QuantityTextView mediaNameWithVideo;
    ImageView syncIcon;
    ImageView thumbnail;
    TextView videoduration;
    ImageView videoicon;
}
