package com.sec.kidsplat.parentalcontrol.controller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;

import java.util.List;

/**
 * The phone numbers of a contact for the edit screen's spinner; the drop-down list marks the
 * chosen number.
 */
public class EditContactPhoneAdapter extends ArrayAdapter<String> {
    private int mPosition;

    public EditContactPhoneAdapter(Context context, int resource, List<String> numbers, int selectedIndex) {
        super(context, resource, numbers);
        mPosition = selectedIndex;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(position == mPosition);
        }
        return view;
    }
}
