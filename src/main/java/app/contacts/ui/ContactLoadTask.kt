package app.contacts.ui

import app.usage3.SettingsBuilder as SiteList
import config.options.AppInfo2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.transformLatest

/**
 * Forwards every list the cache query emits, and returns only when that flow completes.
 */
suspend fun loadContacts(viewModel: PageListViewModel, collector: FlowCollector<List<AppInfo2>>, siteList: SiteList?) {
    viewModel.cache.queryContacts(viewModel.currentPageCount())
        .collect { collector.emit(it) }
}

suspend fun loadContactById(viewModel: PageListViewModel, collector: FlowCollector<AppInfo2?>, targetContactId: Long) {
    // transformLatest cancels the running query whenever pagesState emits, so only the newest page
    // state reaches the collector.
    viewModel.pagesState.transformLatest<SiteList?, List<AppInfo2>> { loadContacts(viewModel, this, it) }
        .collect(ContactFlowCollector(collector, targetContactId, viewModel))
}
