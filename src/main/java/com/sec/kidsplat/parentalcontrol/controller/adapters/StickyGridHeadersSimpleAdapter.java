/*
 * Declares a list adapter that maps each item position to a header id and supplies the view for
 * that header.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

    long getHeaderId(int position);

    View getHeaderView(int position, View convertView, ViewGroup parent);

}
