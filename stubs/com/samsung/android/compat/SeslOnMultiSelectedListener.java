// Stand-in for the vendor's androidx RecyclerView listener of drag multi-selection
// (RecyclerView.SeslOnMultiSelectedListener in the vendor's fork).
package com.samsung.android.compat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface SeslOnMultiSelectedListener {
    void onMultiSelected(RecyclerView parent, View child, int position, long id);

    void onMultiSelectStart(int x, int y);

    void onMultiSelectStop(int x, int y);
}
