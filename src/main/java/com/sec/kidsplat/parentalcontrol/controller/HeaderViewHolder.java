/*
 * Keeps a date header's text view on the header view's tag, so reused headers skip the lookup.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.widget.TextView;

public class HeaderViewHolder {
    public TextView textView;
    final StickyGridHeadersSimpleArrayAdapter adapter;

    public HeaderViewHolder(StickyGridHeadersSimpleArrayAdapter adapter) {
        this.adapter = adapter;
    }

}
