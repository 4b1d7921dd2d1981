package app.kids.ui

import androidx.lifecycle.viewModelScope
import garririo.domain.model.KidsRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * DELETING is emitted first. DELETED follows only when a store call reports a positive count;
 * otherwise the state stays DELETING.
 */
suspend fun deleteItems(viewModel: MediaViewModel, list: ArrayList<KidsRecord>) {
    val stateStore = viewModel.stateStore
    val uiState = viewModel.uiState
    uiState.emit(DeleteState.DELETING)
    // When loaded, paths are updated and the remaining items re-inserted; otherwise records are
    // deleted by id.
    if (viewModel.loaded) {
        val mediaPathList2 = list.map { it.info }
        var recordCount = 0
        for (mediaPath in mediaPathList2) {
            if (stateStore.updateMediaPath(viewModel.itemCount, mediaPath) > 0) {
                recordCount++
            }
        }
        if (recordCount > 0) {
            // Removal relies on KidsRecord equality.
            val filteredList = (viewModel.resultFlow.value as List<*>).map { it }.filterNot { list.contains(it) }
            // The album's row is gone: the list follows the rows of its other items from here on.
            viewModel.loaded = false
            if (filteredList.isEmpty()) {
                viewModel.uiState.emit(DeleteState.DELETED)
            } else {
                // Launched separately, so this function can return before DELETED is emitted.
                viewModel.viewModelScope.launch(viewModel.scope) {
                    if (stateStore.insertMediaItems(
                            viewModel.itemCount,
                            filteredList
                        ).toInt() > 0
                    ) {
                        viewModel.uiState.emit(DeleteState.DELETED)
                    }
                }
            }
        }
    } else {
        val i = viewModel.itemCount
        val ids = list.map { it.id }
        if (stateStore.deleteMediaByPaths(i, ids) > 0) {
            uiState.emit(DeleteState.DELETED)
        }
    }
}

/**
 * Deletes [items] (the selected KidsRecords) of [viewModel] on the scope it is launched in.
 * [continuation] is unused; [kind] 0 is the only kind there is.
 */
class DeleteItemsCoroutine(
    val viewModel: MediaViewModel,
    val items: List<*>,
    val continuation: Any?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        deleteItems(viewModel, ArrayList(items.filterIsInstance<KidsRecord>()))
    }
}
