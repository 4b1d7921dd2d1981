/*
 * Sends every change to the search text to the fragment, which reloads the list with the new
 * filter on each keystroke. Submitting the query does nothing extra, because the text is already
 * applied as it changes.
 */
package com.sec.kidsplat.parentalcontrol.controller.fragments;

import android.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final ImportAudioFragment fragment;

    SearchQueryListener(ImportAudioFragment importAudioFragment) {
        fragment = importAudioFragment;
    }

    public boolean onQueryTextChange(String newText) {
        fragment.onSearchTermChange(newText);
        // Returning false leaves the SearchView's own default handling in place.
        return false;
    }

    public boolean onQueryTextSubmit(String query) {
        // A submitted query needs no reload, because the last text change has already applied it.
        return false;
    }
}
