/*
 * Forwards each text change in the contact search box to the activity, which restarts its search
 * loader; returning false keeps the SearchView's default handling, and submit adds nothing.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.widget.SearchView;

class SetupWizardAddContactsQueryListener implements SearchView.OnQueryTextListener {
    final SetupWizardAddContactsActivity activity;

    SetupWizardAddContactsQueryListener(SetupWizardAddContactsActivity owner) {
        activity = owner;
    }

    public boolean onQueryTextChange(String newString) {
        activity.onSearchTermChange(newString);
        return false;
    }

    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
