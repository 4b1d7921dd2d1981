package search

/**
 * One searchable entry of the settings: its key, title, summary and the action that opens it.
 */
class SearchItem {
    var key: String? = null
    var title: String? = null
    var action: String? = null
    var summary: String? = null
    /**
     * When true the summary, not the title, is shown as the entry's text.
     */
    var useSummary: Boolean = false
}
