/*
 * One suspend lambda class serves as many coroutine bodies: a case index fixed at construction
 * picks the body that invoke runs, and the untyped input and argument fields carry that body's
 * data, cast back to the expected types inside it. The secondary constructors set up common
 * shapes: flow collection (case 0), schedule totals (case 1) and a general input, argument and
 * case triple. Bodies that drive screens push a progress value such as DELETING, SAVING or ADDING
 * into a view model flow before their work and a final value after it. A case index paired with
 * fields of the wrong types fails at runtime in these casts, not at compile time.
 */
package app.ui.launch

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.Toast

import androidx.lifecycle.viewModelScope
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

import app.schedule.ui.ForwardingCollector
import app.schedule.ui.ScheduleViewModel

import app.kidsmode.util.KidsModeUtils

import com.sec.android.app.torverel.R

import app.usage3.AppListRepository
import app.usage3.ContactDao
import app.usage3.ParentalControlDaos
import app.torverel.data.ContentRepository
import app.torverel.data.ToastHolder

import app.kids.ui.AddState

import app.bitmap.BitmapDecoder
import app.bitmap.LocaleUtils

import java.time.DayOfWeek
import java.util.ArrayList
import java.util.EnumMap

import app.torverel.local.LocalDataSource
import app.torverel.local.SourceHolder

import app.contacts.ui.PageListViewModel

import config.options.AppInfo2
import app.contacts.provider.ContactPhotoUris

import app.mediaselect.AppListViewModel
import app.medialist.MediaDeleteCallback

import app.creations.detail.CreationsViewModel

import album.media.HomeViewModel

import android.provider.MediaStore
import app.media.MediaPath
import com.sec.garririo.domain.dto.CreationModel
import app.torverel.media.CheckerCallbacks
import app.usage3.SettingsBuilder
import app.norbebex.CreationDao
import garririo.domain.model.KidsRecord

import app.text.KidsUtils

import kids.contacts.ContactsUri

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The primary constructor leaves input null and state 0; only the secondary constructors fill them
 * in.
 */
class TaskContinuation(
    private val caseIndex: Int,
    private val argument: Any
) : suspend (Any?) -> Unit {

    /**
     * Set only by the schedule constructor and read only by case 1, which passes it as the second
     * argument to the day's rule.
     */
    private var state: Int = 0
    /**
     * Holds the body's main object: a flow, view model, list or toast holder, depending on the
     * case.
     */
    private var input: Any? = null

    /**
     * Builds case 1: the day becomes argument and value becomes state, so updateScheduleTotals
     * gets the view model, the day and the value.
     */
    constructor(viewModel: ScheduleViewModel, day: DayOfWeek, value: Int) : this(1, day) {
        input = viewModel
        state = value
    }

    /**
     * The case index comes last here, unlike in the primary constructor.
     */
    constructor(input: Any?, argument: Any, caseIndex: Int) : this(caseIndex, argument) {
        this.input = input
    }

    /**
     * Builds case 0 with the action as argument and the flow as input; FragmentFlowCollector uses
     * this form.
     */
    constructor(flow: Flow<*>, action: suspend (Nothing) -> Unit) : this(0, action) {
        input = flow
    }

    // The case index selects which coroutine body runs; some bodies use the receiver.
    override suspend fun invoke(receiver: Any?) {
        // Any index outside 0 to 10, negative ones included, falls through to the toast body.
        when (caseIndex) {
            0 -> collectSettings()
            1 -> updateScheduleTotals()
            2 -> loadContactPhotos()
            // Cases 3, 5, 6 and 7 use the receiver, each cast to the type its body needs; all
            // other cases ignore it.
            3 -> collectFlowOperator(receiver as FlowCollector<Any?>)
            4 -> deleteMediaPaths()
            5 -> collectDerived(receiver as ProducerScope<Any?>)
            6 -> collectDerivedSecond(receiver as FlowCollector<Any?>)
            7 -> emitValue(receiver)
            8 -> saveIfValid()
            9 -> emitIfSelected()
            10 -> addMediaItems()
            else -> showBlockedAppToast()
        }
    }

    private suspend fun collectSettings() {
        val flow = input as Flow<Any?>
        val action = argument as suspend (Any?) -> Unit
        // collectLatest cancels an action still running for an older value when a newer value
        // arrives, so a slow action finishes only for the last value.
        flow.collectLatest(action)
    }

    private suspend fun updateScheduleTotals() {
        val viewModel = input as ScheduleViewModel
        val call = viewModel.detailStore
        val currentMillis = viewModel.getCurrentValue()
        val day = argument as DayOfWeek

        // The repository held in detailStore supplies one rule per day; a new ContentRepository is
        // built on each call.
        val rules = ContentRepository((call.value as AppListRepository).store as ParentalControlDaos).rules
        val rule = rules[day]
        // A missing rule counts as 0. For example, a rule returning 90 saves the current date,
        // while one returning 0 or less saves nothing.
        val totalMillis = rule?.invoke(currentMillis, state) ?: 0

        if (totalMillis > 0) {
            ScheduleViewModel.saveCurrentDate(viewModel)
        }
    }

    /**
     * Reads each contact's stored photo first, because the later steps delete the kid's stored
     * data and give the contacts new ids; it then inserts the given contacts, writes their
     * thumbnails under the new ids and emits true on savedEvent.
     */
    private suspend fun loadContactPhotos() {
        val contacts = input as List<AppInfo2>
        val viewModel = argument as PageListViewModel
        val localPhotos = viewModel.localPhotos
        val localSource = viewModel.localSource

        var bitmap: Bitmap?
        for (contact in contacts) {
            val photoId = contact.contactId
            val currentUserId = PageListViewModel.currentPageCount(viewModel)
            val currentTimestamp = contact.id
            try {
                val photoUri = ContactPhotoUris.PHOTO_URI
                val context = com.bumptech.glide.d.E().appContext
                // The photo is looked up by the contact's old id; a decode failure is logged and
                // leaves a null bitmap for that contactId.
                bitmap = BitmapDecoder.decode(
                    context,
                    LocalDataSource.photoUri(currentUserId, currentTimestamp).toString(),
                    0
                )
            } catch (e: Exception) {
                KidsModeUtils.logWarning("d", e.message)
                bitmap = null
            }
            // Null bitmaps are stored as well and are skipped when the thumbnails are written.
            localPhotos.put(photoId, bitmap)
        }

        val currentUserId = PageListViewModel.currentPageCount(viewModel)
        val contactsUri = Uri.withAppendedPath(ContactsUri.CONTACTS_URI, "profile")
        // The URI is CONTACTS_URI, then profile, then the id; for id 3 it ends in profile/3.
        LocalDataSource.deleteUri(Uri.withAppendedPath(contactsUri, currentUserId.toString()))

        // The kid's stored contacts are replaced by the given ones.
        val result = runCatching { localSource.deleteContactsOfKid(currentUserId) }
        val error = result.exceptionOrNull()
        if (error != null) {
            KidsModeUtils.logWarning("ContactLocalSource", error.message)
        }
        // The deleted count is discarded, so insertion goes ahead even when the delete failed.
        result.getOrDefault(0)

        val insertedIds = localSource.insertContacts(contacts)
        if (!insertedIds.isNullOrEmpty()) {
            // The returned ids are matched to contacts by position, so the i-th id becomes
            // contacts[i].id; there must be no more ids than contacts.
            for ((index, id) in insertedIds.withIndex()) {
                contacts[index].id = (id as Number).toLong()
            }
            // Each thumbnail is saved under its contact's new id, with the bitmap found by the
            // contactId recorded before the deletion.
            val newUserId = PageListViewModel.currentPageCount(viewModel)
            for (contact in contacts) {
                val photo = localPhotos.get(contact.contactId) as Bitmap?
                if (photo != null) {
                    LocalDataSource.saveThumbnail(newUserId, contact.id, photo)
                }
            }
        }

        // This is emitted even when insertion returned no ids.
        viewModel.savedEvent.emit(true)
    }

    private suspend fun collectFlowOperator(emitter: FlowCollector<Any?>) {
        val position = Ref.IntRef()
        val sharedFlow = argument as SharedFlow<Any?>
        // ForwardingCollector gets a fresh IntRef starting at 0 on each invocation; collecting a
        // SharedFlow never completes normally, so this body runs until it is cancelled.
        sharedFlow.collect(ForwardingCollector(position, emitter))
    }

    /**
     * Emits DELETING, asks the DAO about each path once and counts the results above 0.
     */
    private suspend fun deleteMediaPaths() {
        val mediaPaths = argument as List<MediaPath>
        val viewModel = input as CreationsViewModel
        val operationState = viewModel.deleteState
        operationState.emit(AddState.DELETING)

        var deletedCount = 0
        for (mediaPath in mediaPaths) {
            val localSource = viewModel.repository.target as CheckerCallbacks
            val result = runCatching {
                (localSource.target as CreationDao).classResolve(mediaPath.displayName, mediaPath.relativePath, mediaPath.volumeName)
            }
            val error = result.exceptionOrNull()
            if (error != null) {
                KidsModeUtils.logWarning("d", error.message)
            }
            // A failure counts as 0. For example, three paths giving 1, 0 and an exception leave
            // deletedCount at 1.
            if (result.getOrDefault(0) > 0) {
                deletedCount++
            }
        }

        // When something was deleted, this method returns without resetting to NONE; the launched
        // block receives both callbacks and calls the first.
        if (deletedCount > 0) {
            val onFirst = MediaDeleteCallback(viewModel, null, 0)
            val onSecond = MediaDeleteCallback(viewModel, null, 1)
            // The launched block runs on the view model's IO dispatcher and lives in
            // viewModelScope, so it outlives this body.
            viewModel.viewModelScope.launch(viewModel.ioDispatcher) {
                // The creations' files leave the media provider too; once the shown creations
                // have lost them, the screens hear DELETED, which stays.
                deleteMediaRows(mediaPaths)
                (viewModel.visibleItems as StateFlow<*>).first { items ->
                    (items as List<*>).none { (it as CreationModel).mediaPath.let { p -> mediaPaths.any { m -> m.displayName == p.displayName && m.relativePath == p.relative && m.volumeName == p.volume } } }
                }
                // This runs only after visibleItems holds a list with none of the deleted paths;
                // if no such list ever arrives, it never runs.
                onFirst()
            }
            return
        }

        // Reached only when nothing was deleted, so observers leave DELETING.
        operationState.emit(AddState.NONE)
    }

    /** Removes the media provider rows of the given files; a failure is only logged. */
    private fun deleteMediaRows(mediaPaths: List<MediaPath>) {
        // Without this check, joinToString would give an empty selection and an empty argument
        // array.
        if (mediaPaths.isEmpty()) {
            return
        }
        // Builds one parenthesized group per path, joined by OR. For example, two paths give two
        // groups and six arguments, and the arguments below follow the same path order, three per
        // path.
        val selection = mediaPaths.joinToString(" OR ") { "(_display_name = ? AND relative_path = ? AND volume_name = ?)" }
        val args = mediaPaths.flatMap { listOf(it.displayName, it.relativePath, it.volumeName) }.toTypedArray()
        runCatching {
            // Deletes from the external volume's files table; the returned row count is not used.
            com.bumptech.glide.d.E().appContext.contentResolver.delete(MediaStore.Files.getContentUri("external"), selection, args)
        }.onFailure { KidsModeUtils.logWarning("d", it.message) }
    }

    private suspend fun collectDerived(scope: ProducerScope<Any?>) {
        val derivedFlow = argument as rc.c<Any?>
        derivedFlow.b(scope)
    }

    private suspend fun collectDerivedSecond(emitter: FlowCollector<Any?>) {
        val derivedFlow = argument as rc.c<Any?>
        derivedFlow.c(emitter)
    }

    private suspend fun emitValue(value: Any?) {
        val emitter = argument as FlowCollector<Any?>
        // In case 7 the receiver itself is the value emitted into the collector held as argument.
        emitter.emit(value)
    }

    /**
     * Emits SAVING, saves the page of the current kid and then, if there are creations, saves the
     * items too.
     */
    private suspend fun saveIfValid() {
        val creations = argument as ArrayList<MediaPath>
        val viewModel = input as CreationsViewModel
        val repository = viewModel.repository
        val deleteState = viewModel.deleteState
        deleteState.emit(AddState.SAVING)

        // The current kid, whose settings the items flow holds.
        val pageId = (viewModel.items.value as SettingsBuilder?)?.id ?: 0

        val result = repository.savePage(pageId)
        // saveItems is skipped when savePage returns below 0 or the list is empty. For example,
        // savePage 5 with an empty list succeeds, while savePage -1 fails before any items are
        // saved.
        val success = result > -1 &&
                (creations.isEmpty() || repository.saveItems(creations) > -1)

        // On failure nothing more is emitted, so the last value observers saw is SAVING.
        if (success) {
            deleteState.emit(AddState.SAVED)
        }
    }

    private suspend fun emitIfSelected() {
        val creations = input as ArrayList<MediaPath>
        val viewModel = argument as HomeViewModel
        var selected = 0

        for (mediaPath in creations) {
            // currentCount is read again for each path, and each row id above 0 counts as one
            // success.
            val rowId = viewModel.bufferedEvents.insert(
                HomeViewModel.currentCount(viewModel),
                mediaPath
            )
            if (rowId > 0) {
                selected++
            }
        }

        // idleState gets true once, and only if at least one insert succeeded.
        if (selected > 0) {
            viewModel.idleState.emit(true)
        }
    }

    private suspend fun addMediaItems() {
        val viewModel = input as AppListViewModel
        val addState = viewModel.filter
        // If addItems throws, ADDED is never emitted and ADDING is the last value seen.
        addState.emit(AddState.ADDING)

        val repository = viewModel.repository
        // The selected tracks go to the current kid, whose settings the items flow holds.
        val pageId = (viewModel.items.value as SettingsBuilder?)?.id ?: 0
        // A null items value gives page id 0, as in saveIfValid.
        val creation = argument as ArrayList<KidsRecord>

        repository.addItems(pageId, creation)

        addState.emit(AddState.ADDED)
    }

    private suspend fun showBlockedAppToast() {
        val toastHolder = input as ToastHolder
        // The previous toast is cancelled first, so blocks in quick succession replace each
        // other's toasts instead of queueing them.
        val existingToast = toastHolder.toast as Toast?
        existingToast?.cancel()

        val context = toastHolder.context as Context
        val packageName = argument as String
        // argument is the blocked package name. One specific package gets a message with that
        // app's name filled in, passed through naturalizeKoreanText; all other packages get the
        // general blocked-app text.
        val message = if (!"com.samsung.android.mateagent".equals(packageName)) {
            LocaleUtils.getLocalizedString(R.string.block_app_toast)
        } else {
            val appName = context.getString(LocaleUtils.resolveStringId(R.string.appname_samsung_friends))
            KidsUtils.naturalizeKoreanText(
                context.getString(LocaleUtils.resolveStringId(R.string.block_friends_app_toast), appName)
            )
        }

        val newToast = Toast.makeText(context, message, Toast.LENGTH_LONG)
        // The toast is stored so that the next call can cancel it.
        toastHolder.toast = newToast
        newToast.show()
        // Toast.LENGTH_LONG is about 3.5 s; the delay keeps this coroutine running until the
        // toast ends.
        delay(3500L)
    }

    /** The form the view models launch: [continuation] is unused, as in the other lambdas. */
    constructor(input: Any?, argument: Any, continuation: Any?, caseIndex: Int) : this(input, argument, caseIndex)
}
