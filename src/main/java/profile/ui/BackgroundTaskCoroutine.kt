/*
 * Runs one of several suspending UI tasks chosen by an integer id, with arg cast to whatever type
 * that branch expects. Id 0 emits true into the chooser's selection flow, 1 writes an everyday
 * limit and saves the date, 2 saves a bed time and may announce it, 3 fetches curation inside the
 * view model's repository context, 4 clears a flag after a delay, and any other id finishes an
 * import screen. Each branch casts without checking, so the caller must pair every id with the
 * matching arg type or a ClassCastException is thrown.
 */
package profile.ui

import android.content.Intent
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.kidsmode.util.KidsModeUtils
import app.curation2.CurationViewModel
import app.curation2.FetchCurationCoroutine
import app.schedule.ui.ScheduleViewModel
import app.sleeptime.EditBedTimeFragment
import app.sleeptime.EditBedTimeViewModel
import app.usage3.AppListRepository
import app.usage3.ParentalControlDaos
import album.media.MediaImportFragment
import com.sec.android.app.torverel.consistency.ConsistencyWorker
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import android.app.Activity

internal class BackgroundTaskCoroutine(private val id: Int, private val arg: Any, private var tmp: Int = 0) {

    /**
     * Fixes the id at 1, so the n given here becomes tmp and is later passed as the first argument
     * to updateEverydayLimit.
     */
    constructor(vm: ScheduleViewModel, n: Int) : this(1, vm, n)

    suspend fun run() {
        when (id) {
            0 -> {
                (arg as ProfileChooserViewModel).selectionState.emit(true)
            }
            1 -> {
                val vm = arg as ScheduleViewModel
                val time = vm.getCurrentValue()
                val dao = (vm.detailStore.value as AppListRepository).store as ParentalControlDaos
                val updated = dao.updateEverydayLimit(tmp, time)
                // The date is only saved when the DAO reports at least one changed row; a result
                // of 0 leaves it untouched.
                if (updated > 0) {
                    ScheduleViewModel.saveCurrentDate(vm)
                }
            }
            2 -> {
                val vm = arg as EditBedTimeViewModel
                val dao = vm.dao
                // An existing bed time is forced to enabled before saving, while a new one is
                // saved with whatever enabled value it already has.
                if (!vm.isNewBedTime) {
                    vm.editingBedTimeModel.enabled = true
                    EditBedTimeFragment.saveBedTime(vm.editingBedTimeModel)
                } else {
                    EditBedTimeFragment.saveBedTime(vm.editingBedTimeModel)
                }
                // Only enabled bed times are sent, and trySend never suspends, so if the channel
                // cannot accept the element right now the send fails and nothing waits.
                if (vm.editingBedTimeModel.enabled) {
                    vm.eventChannel.trySend(vm.editingBedTimeModel)
                }
            }
            3 -> {
                val vm = arg as CurationViewModel
                KidsModeUtils.logInfo("i", "fetchCuration")
                withContext(vm.repository, FetchCurationCoroutine(vm, null))
            }
            4 -> {
                val flag = arg as AtomicBoolean
                // Keeps the flag true for one second (1000 ms) before clearing it.
                delay(1000L)
                flag.set(false)
            }
            else -> {
                // Does nothing when nothing was imported. Otherwise it returns the count with
                // result RESULT_OK.
                if (tmp > 0) {
                    val fragment = arg as MediaImportFragment
                    val ctx = fragment.context
                    // Without a context no worker is enqueued, but the result is still set and the
                    // activity still finishes below.
                    if (ctx != null) {
                        val wr = OneTimeWorkRequest.Builder(ConsistencyWorker.StartSideLoadWorker::class.java).build()
                        WorkManager.getInstance(ctx).enqueue(wr)
                    }
                    fragment.activity?.setResult(Activity.RESULT_OK, Intent().putExtra("imported_count", tmp))
                    fragment.activity?.finish()
                }
            }
        }
    }
}
