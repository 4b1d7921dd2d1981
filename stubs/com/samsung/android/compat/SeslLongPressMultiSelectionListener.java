// Stand-in for the vendor's androidx RecyclerView listener of long-press multi-selection
// (RecyclerView.SeslLongPressMultiSelectionListener in the vendor's fork).
package com.samsung.android.compat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface SeslLongPressMultiSelectionListener {
    void onItemSelected(RecyclerView recyclerView, View view, int position, long id);

    void onLongPressMultiSelectionStarted(int startPosition, int endPosition);

    void onLongPressMultiSelectionEnded(int startPosition, int endPosition);
}
