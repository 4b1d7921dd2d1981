/*
 * Spinner listener that passes each selected position to StoragePreference.doItemSelected, which
 * stores, summarizes and logs it. Clearing the selection does nothing.
 */
package com.sec.kidsplat.parentalcontrol.view;

import android.view.View;
import android.widget.AdapterView;

class StoragePreference$1 implements AdapterView.OnItemSelectedListener {
    final StoragePreference this$0;

    StoragePreference$1(StoragePreference preference) {
        this.this$0 = preference;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        this.this$0.doItemSelected(position);
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {
    }
}
