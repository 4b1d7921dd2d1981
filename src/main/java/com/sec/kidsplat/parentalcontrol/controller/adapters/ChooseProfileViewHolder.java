/*
 * Caches a profile cell's photo and name views as the cell's tag.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class ChooseProfileViewHolder {

    ImageView userImage;
    TextView userName;

}
