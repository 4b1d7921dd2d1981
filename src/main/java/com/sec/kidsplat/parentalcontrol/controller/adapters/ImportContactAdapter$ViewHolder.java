/*
 * Holds the child views of one list_people_view row, so bindView and getView read them from the
 * view's tag instead of calling findViewById again.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ImportContactAdapter$ViewHolder {
    public TextView mContactName;
    public ImageView mContactPhoto;
    public CheckBox mCheckBox;
    public View contactInfo;
    public LinearLayout indexDivider;
    public TextView indexDividerText;
    public View dividerViewLine;
}
