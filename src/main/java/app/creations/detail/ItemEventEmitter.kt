/*
 * Emits DELETED to the view model's deleteState for key 0 and NONE for any other key, suspending
 * until the emit returns.
 */
package app.creations.detail

import app.kids.ui.AddState

internal suspend fun CreationsViewModel.emitDeleteState(key : Int) {
    if (key == 0) {
        deleteState.emit(AddState.DELETED)
    } else {
        deleteState.emit(AddState.NONE)
    }
}
