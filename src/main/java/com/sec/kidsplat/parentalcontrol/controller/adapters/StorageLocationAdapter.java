/*
 * Shows a single-choice list of storage locations, one radio button and one string resource title
 * per row. No row keeps its own selection state: each row is checked when its position equals
 * MasterSettingsActivity.mStorageCheckedPosition. To change the selection, a caller sets that
 * static field and then asks the adapter to redraw.
 */
package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sec.android.app.torverel.R;
import com.sec.kidsplat.parentalcontrol.controller.MasterSettingsActivity;

import java.util.List;

public class StorageLocationAdapter extends BaseAdapter {
    private List<StorageLocationItem> mList;

    public StorageLocationAdapter(Context context, List<StorageLocationItem> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.list_storage_location_item, null);
        }

        // The row and its radio button are both tagged with the row's position, so click handlers
        // can read which entry was chosen.
        view.setTag(i);

        RadioButton action = (RadioButton) view.findViewById(R.id.radio_storage_item);
        action.setChecked(MasterSettingsActivity.mStorageCheckedPosition == i);
        action.setTag(i);
        // The radio button does not take clicks itself, so taps go to the row, and its checked
        // state follows only mStorageCheckedPosition.
        action.setClickable(false);

        TextView textView = (TextView) view.findViewById(R.id.txt_storage_item);
        textView.setText(mList.get(i).title);

        return view;
    }

    public static class StorageLocationItem {
        /**
         * A string resource id, passed to TextView.setText.
         */
        public int title;

        public StorageLocationItem(int text) {
            title = text;
        }
    }
}
