/*
 * Row click handler that opens the preference's hidden spinner popup with its click sound turned
 * off. It returns true to mark the click as handled.
 */
package com.sec.kidsplat.parentalcontrol.view;

import android.preference.Preference;

class StoragePreference$2 implements Preference.OnPreferenceClickListener {
    final StoragePreference this$0;

    StoragePreference$2(StoragePreference storagePreference) {
        this.this$0 = storagePreference;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        this.this$0.mSpinner.setSoundEffectsEnabled(false);
        this.this$0.mSpinner.performClick();
        return true;
    }
}
