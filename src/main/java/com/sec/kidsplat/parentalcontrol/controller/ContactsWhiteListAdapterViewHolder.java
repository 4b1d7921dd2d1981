/*
 * Holds a row's name, photo, checkbox and divider views, so getView finds them once per inflated
 * row and reuses them through the view tag.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ContactsWhiteListAdapterViewHolder {
    final ContactsWhiteListAdapter adapter;
    public TextView mContactName;
    public ImageView mContactPhoto;
    public CheckBox mDeleteCheck;
    public View mDivider;

    ContactsWhiteListAdapterViewHolder(ContactsWhiteListAdapter outer) {
        this.adapter = outer;
    }
}
