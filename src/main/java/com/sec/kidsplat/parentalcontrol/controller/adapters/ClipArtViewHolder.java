/*
 * Caches the single clip-art image view of a grid cell.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.widget.ImageView;

class ClipArtViewHolder {

    ImageView image;

}
