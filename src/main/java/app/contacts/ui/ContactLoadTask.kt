package app.contacts.ui

import app.usage3.SettingsBuilder as SiteList
import config.options.AppInfo2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.transformLatest

/**
 * Forwards every list the cache query emits, and returns only when that flow completes.
 */
suspend fun loadContacts(viewModel: PageListViewModel, collector: FlowCollector<List<AppInfo2>>, siteList: SiteList?) {
    viewModel.cache.queryContacts(PageListViewModel.currentPageCount(viewModel))
        .collect { collector.emit(it) }
}

suspend fun loadContactById(viewModel: PageListViewModel, collector: FlowCollector<AppInfo2?>, targetContactId: Long) {
    // transformLatest cancels the running query whenever pagesState emits, so only the newest page
    // state reaches the collector.
    viewModel.pagesState.transformLatest<Any?, List<AppInfo2>> { loadContacts(viewModel, this, it as SiteList?) }
        .collect(ContactFlowCollector(collector, targetContactId, viewModel))
}

/**
 * The contacts flows' transform: kind 0 loads the current page's contacts for each site list that
 * arrives, any other kind the contact whose id arrives. [continuation] is unused.
 */
class ContactLoadTask(
    val continuation: Any?,
    val viewModel: PageListViewModel,
    val kind: Int,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        if (kind == 0) {
            loadContacts(viewModel, collector as FlowCollector<List<AppInfo2>>, value as SiteList?)
        } else {
            loadContactById(viewModel, collector as FlowCollector<AppInfo2?>, value as Long)
        }
    }
}
