/*
 * Declares a list adapter that groups its items under headers, giving the header count, the items
 * per header and a view for each header.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersBaseAdapter extends ListAdapter {

    int getCountForHeader(int header);

    int getNumHeaders();

    View getHeaderView(int position, View convertView, ViewGroup parent);

}
