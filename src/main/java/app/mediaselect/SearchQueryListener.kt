/*
 * Pushes each change of search text into the host's view model query; returning false lets
 * SearchView handle both events its default way.
 */
package app.mediaselect

import androidx.appcompat.widget.SearchView

class SearchQueryListener(val callback: MediaActionModeCallback) :
    SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        val host = callback.host
        if (host != null) {
            host.viewModel.query.value = newText
        }
        return false
    }
}
