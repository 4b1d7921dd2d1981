package app.importer

import androidx.appcompat.widget.SearchView

class SearchQueryListener(val host: ImportAppFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String): Boolean {
        // Filtering runs on every keystroke, so submit needs no handling.
        host.viewModel.queryFlow.setValue(newText)
        return false
    }
    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }
}
