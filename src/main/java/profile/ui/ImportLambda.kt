/*
 * Runs one of several suspend bodies for parental-control screens, chosen by the integer tag fixed
 * at construction. Each body casts the two captured objects, and either the invoke argument or the
 * separately captured input, to the types that body expects. Tags 0 and 6 to 10 push a newly
 * emitted list into a fragment's adapter and views, but only while a view-model state allows it.
 * Tags 1, 3, 4 and 5 write profiles, usage records and app rows through repositories. Any other
 * tag deletes matching creation rows, rematches stored media records against the media store, then
 * signals a restore manager.
 */
package profile.ui

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri

import androidx.sqlite.db.SimpleSQLiteQuery

import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.data.creation.database.CreationDatabase
import com.sec.android.app.torverel.parentalcontrol.music.ui.ImportMusicActivity
import com.sec.garririo.domain.dto.apps.AppModel
import config.options.AppInfo2

import app.bitmap.AccessibilityUtils
import album.media.AlbumFragment
import album.media.AlbumListFragment
import album.media.MediaImportFragment
import album.media.PagedViewModel
import app.icons.AppRepository
import app.diagnostics.AppListState
import app.backup.RestoreTask
import com.sec.android.app.torverel.data.parentalcontrol.database.MediaDao_Impl
import app.backup.ResultForwarder
import app.kids.ui.AddState
import app.kids.ui.MediaViewModel
import app.kids.ui.SelectionState
import app.media.local.MediaLocalSource
import app.torverel.local.ObjectHolder
import app.config.DefaultResources
import analytics.AnalyticsHelper
import app.viewmodel.MainViewModel
import app.usage3.MediaRepository
import app.torverel.media.CheckerCallbacks
import garririo.domain.model.TimeLimitModel
import garririo.domain.model.UserProfile
import garririo.domain.model.KidsRecord
import garririo.domain.model.SessionParcel
import app.mediaselect.AddMusicFragment2
import app.mediaselect.AppListViewModel
import app.mediaselect.MediaListFragment
import provider.KidsContract
import app.torverel.data.ProfileFactory
import app.usage3.AppListRepository
import app.usage3.DatabaseProvider
import app.usage3.UsageHandler
import app.screentime.AppUsageFragment
import app.screentime.ScreenTimeViewModel
import app.monitor.SharedStateHolder
import tasks.AppPathUpdater
import app.usage.UsageTracker
import app.torverel.util.AppUsage
import app.torverel.util.UserProfileManager
import app.kidsmode.util.KidsModeUtils

import java.time.LocalDate

import kotlinx.coroutines.launch
import android.view.View

/** Suspend bodies of several parental-control screens, chosen by [tag]. */
class ImportLambda(
    private val first: Any?,
    private val second: Any?,
    private val tag: Int
) : suspend (Any?) -> Unit {
    // Value captured at creation; tags 0, 2 and 6 to 10 use the invoke argument instead.
    private var input: Any? = null

    /** The form the compiled callers use; the completion argument is not used. */
    constructor(first: Any?, second: Any?, @Suppress("UNUSED_PARAMETER") completion: Any?, tag: Int) : this(first, second, tag)

    /**
     * Used by tags 1, 3, 4 and 5, which read their main object from input instead of the invoke
     * argument; the completion argument is not used.
     */
    constructor(input: Any?, first: Any?, second: Any?, @Suppress("UNUSED_PARAMETER") completion: Any?, tag: Int) : this(first, second, tag) {
        // Only this constructor sets input. The other two leave it null, and the bodies that read
        // it cast it to a non-null type, so that cast throws.
        this.input = input
    }

    /**
     * Each branch returns Unit. Casting first, second, input or arg to a type other than the one
     * its tag expects throws ClassCastException at that point in the body.
     */
    override suspend fun invoke(arg: Any?) {
        // Counts the media records whose original id gets updated, and only the final branch uses
        // it. Tag 0 declares its own local count, which shadows this one.
        var count = 0
        when (tag) {
            0 -> {
                var fragment = second as ProfileManageFragment
                var result = arg as List<UserProfile>
                // While the state is SAVING, the whole list is ignored, so an emission that
                // arrives during a save changes nothing on screen.
                if ((first as ProfileChooserViewModel).state.value !== AddState.SAVING) {
                    val ids: MutableList<Int> = ArrayList(result.size)
                    for (profile in result) {
                        ids.add(profile.kidId)
                    }
                    val profiles = fragment.profileAdapter
                    val deleted = mutableListOf<UserProfile>()
                    // A profile counts as deleted when the adapter still holds it but its kidId is
                    // missing from the new list. For example, if the adapter holds ids 1, 2 and 3
                    // and the result holds 1 and 3, then deleted holds profile 2 and count is 1.
                    for (item in profiles.items) {
                        val oldProfile = item as UserProfile
                        if (!ids.contains(oldProfile.kidId)) {
                            deleted.add(oldProfile)
                        }
                    }
                    val count = deleted.size
                    if (count > 0) {
                        // The plural resource is chosen and filled with the same number, so the
                        // spoken text matches how many profiles disappeared.
                        AccessibilityUtils.announceForAccessibility(
                            fragment.getResources().getQuantityString(
                                R.plurals.plural_talkback_profile_deleted,
                                count,
                                count
                            )
                        )
                        for (deletedProfile: UserProfile in deleted) {
                            val kidsId = deletedProfile.kidId
                            // The context is read again for each profile. When the fragment has no
                            // context, no broadcast goes out for that profile, though the
                            // announcement above has already been made.
                            val context = fragment.getContext()
                            if (context != null) {
                                // Only receivers holding the named permission get this broadcast.
                                // It carries the kid id and a flag asking that user-created
                                // contents be kept.
                                val intent = Intent()
                                    .setAction("com.sec.kidsplat.parentalcontrol.intent.action.KIDS_DELETE")
                                    .putExtra("keep_user_created_contents", true)
                                    .putExtra("kids_id", kidsId)
                                context.sendBroadcast(intent, "com.samsung.torverel.PARENTALCONTROL_PERMISSION")
                            }
                        }
                    }
                    // An empty result skips the adapter update, so the old rows stay listed. The
                    // deletion announcement and broadcasts above have still run for every row the
                    // adapter held.
                    if (result.isNotEmpty()) {
                        AnalyticsHelper.putStatusPref(fragment.getContext(), "status9201", result.size)
                        val activity = fragment.getActivity()
                        activity?.invalidateOptionsMenu()
                        val profiles2 = fragment.profileAdapter
                        profiles2.setItems(result)
                        val list = fragment.recyclerView
                        // The recycler view is asserted non-null here. It is told the current
                        // selection state before that state is reset to NONE, and reversing the
                        // two lines would always pass NONE.
                        list!!.onSelectionStateChanged(fragment.selectionState)
                        fragment.selectionState = SelectionState.NONE
                    }
                }
                return Unit
            }
            1 -> {
                // The profile is saved; it becomes the current user only when a row was written.
                if ((input as MainViewModel).cache.upsertUser(first as UserProfile) > 0) {
                    // The profile made current is second, not the first profile that was just
                    // upserted. The false flag differs from tag 3, which passes true.
                    UserProfileManager.setCurrentUserInfo(second as UserProfile, false)
                }
                return Unit
            }
            2 -> {
                var timeLimitModel = arg as TimeLimitModel
                var fragment = first as AppUsageFragment
                val viewModel = second as ScreenTimeViewModel
                // The current flow value is read once. A null profile counts as unlocked, so the
                // goal button gets false.
                val profile = viewModel.getScreenTimeFlow().value as UserProfile?
                fragment.setGoalButton(
                        timeLimitModel,
                        profile != null && profile.isLocked)
                return Unit
            }
            3 -> {
                val fragment3 = input as AppUsage
                val fragment2 = first as ObjectHolder
                val repository = second as AppListRepository
                // The placeholder profile has empty text fields, the default colour and a birth
                // date of epoch day 0.
                val profile = ProfileFactory(10).create("", DefaultResources.defaultColor, "", LocalDate.ofEpochDay(0))
                // The row id returned by the insert is narrowed to Int and is used as the kid id
                // from here on.
                val kidsId = UserProfileManager.dbHolder.insertUser(profile).toInt()
                val countInfo = UserProfileManager.userInfoCache.getCurrentUsage()
                if (countInfo != null) {
                    // The first profile: the usage record now counts one user and names it as the
                    // active one.
                    countInfo.deviceProvision = 1
                    countInfo.currentUserId = kidsId
                    val ret = UserProfileManager.userInfoCache.updateKidUsage(countInfo)
                    // Setup continues only when the insert did not return -1 and the usage update
                    // changed at least one row. Otherwise the dialog is dismissed.
                    if (kidsId != -1 && ret != 0) {
                        val model = TimeLimitModel(0, 2047)
                        // The new time-limit row is tied to the freshly inserted kid before it is
                        // stored.
                        model.kidId = kidsId
                        fragment2.insertScreenTimeLimit(model)
                        val appRepository = AppRepository.instance
                        val appsUri: Uri = KidsContract.STORE_URI
                        val kidsAppList = appRepository.getAppsForKid(
                            com.bumptech.glide.d.E().appContext,
                            kidsId,
                            UsageTracker(8)
                        )
                        // Existing app rows for this kid are removed before the new list is
                        // written. If the write is skipped or fails, the kid is left with no app
                        // rows.
                        repository.deleteApps(kidsId)
                        // An empty app list counts as a failure, just like an update result below
                        // zero.
                        if (!kidsAppList.isEmpty() && repository.updateApps(kidsAppList) > -1) {
                            // The kid id is copied into the profile only on success, just before
                            // the profile becomes the current user.
                            profile.kidId = kidsId
                            UserProfileManager.setCurrentUserInfo(profile, true)
                            fragment3.onUserInfoChanged(kidsId)
                        } else {
                            fragment3.onDismiss()
                        }
                    } else {
                        fragment3.onDismiss()
                    }
                } else {
                    // Each path through this branch ends in exactly one onUserInfoChanged or
                    // onDismiss call.
                    fragment3.onDismiss()
                }
                return Unit
            }
            4 -> {
                val state = input as AppListState
                val repository2 = state.repository as AppListRepository
                val pkgName = first as String
                // When the search returns null or an empty list, this body returns early without
                // calling setLoading(false).
                val list = repository2.searchApps(pkgName)
                if (list == null || list.isEmpty()) {
                    return Unit
                }
                // The home's rows, whose component is their path.
                val apps: MutableList<AppInfo2> = ArrayList(list.size)
                for (app in list) {
                    apps.add(app)
                }
                val toUpdate = mutableListOf<AppInfo2>()
                // Only rows whose package name equals the searched name exactly are kept. Any
                // other row the search returns is left untouched.
                for (app: AppInfo2 in apps) {
                    if (app.packageName == pkgName) {
                        toUpdate.add(app)
                    }
                }
                // The same second string becomes the path of every kept row.
                val pos = second as String
                for (app: AppInfo2 in toUpdate) {
                    app.path = pos
                }
                (state.repository as AppListRepository).updateAppInfo(toUpdate)
                state.setLoading(false)
                return Unit
            }
            5 -> {
                val state2 = input as SharedStateHolder
                val list2 = (state2.repository as AppListRepository).searchApps(first as String)
                val pkgName2 = first as String
                val text = second as String
                if (list2 == null || list2.isEmpty()) {
                    // On an empty or null result, the only effect is the warning log.
                    KidsModeUtils.logWarning("h", "load failed by package : $pkgName2")
                } else {
                    val apps2: MutableList<AppModel> = ArrayList(list2.size)
                    for (app in list2) {
                        // Each row is cast to AppModel, and a row of any other type throws here.
                        apps2.add(app as AppModel)
                    }
                    for (app: AppModel in apps2) {
                        // The component names are changed only in memory here. AppPathUpdater,
                        // launched in the state's scope, gets the changed rows, and this body
                        // returns without waiting for it.
                        app.componentName = text
                    }
                    state2.scope.launch(
                            block = AppPathUpdater(state2, apps2, pkgName2, text, null)
                    )
                }
                return Unit
            }
            6 -> {
                val list3 = arg as List<Any>
                // An emission that arrives while adding is in progress is dropped rather than
                // queued.
                if ((first as PagedViewModel).addState.value === AddState.NONE) {
                    val fragment4 = second as MediaImportFragment
                    val adapter = fragment4.mediaAdapter
                    adapter.setItems(list3)
                    val adapter2 = fragment4.mediaAdapter
                    // A full data-set change is signalled after the items are replaced, so every
                    // row is redrawn.
                    adapter2.notifyDataSetChanged()
                }
                return Unit
            }
            7 -> {
                val list4 = arg as List<Any>
                if ((first as PagedViewModel).addState.value === AddState.NONE) {
                    // Unlike tag 6, no explicit change notification follows setItems.
                    val adapter2 = (second as AlbumListFragment).albumAdapter
                    adapter2.setItems(list4)
                }
                return Unit
            }
            8 -> {
                val list5 = arg as List<Any>
                // After the items are replaced, the options menu is rebuilt and the selection
                // state is passed to the list, then reset to NONE, in the same order as tag 0.
                if ((first as MediaViewModel).uiState.value === AddState.NONE) {
                    val fragment5 = second as AlbumFragment
                    val adapter3 = fragment5.mediaAdapter
                    adapter3.setItems(list5)
                    val act = fragment5.getActivity()
                    act?.invalidateOptionsMenu()
                    val recyclerView = fragment5.recyclerView
                    recyclerView.onSelectionStateChanged(fragment5.selectionState)
                    fragment5.selectionState = SelectionState.NONE
                }
                return Unit
            }
            9 -> {
                val list6 = arg as List<Any>
                // The filter state must be NONE, otherwise the emitted list is ignored.
                if ((first as AppListViewModel).filter.value === AddState.NONE) {
                    val fragment6 = second as MediaListFragment
                    val activity = fragment6.getActivity()
                    if (activity != null) {
                        activity.invalidateOptionsMenu()
                    }
                    // For an empty list, the empty layout is shown and the list is hidden. When
                    // the index scroll view is null, only that step is skipped.
                    if (list6.isEmpty()) {
                        val view = fragment6.indexScrollView
                        if (view != null) {
                            // For an empty list, the index
                            // scroller and list are hidden and the empty view is shown.
                            view.setVisibility(View.GONE)
                        }
                        val emptyView = fragment6.emptyLayout
                        emptyView.setVisibility(View.VISIBLE)
                        val listView = fragment6.listView
                        listView.setVisibility(View.GONE)
                    } else {
                        val view2 = fragment6.listView
                        // Posting defers the index-bar update until the list view has handled its
                        // pending work. A null entry name becomes an empty string.
                        view2.post {
                            // The index bar, built from the category names, shows only once the
                            // list can scroll.
                            fragment6.indexScrollView?.updateIndexBar(fragment6.listView, ArrayList(list6.map { (it as SessionParcel).name ?: "" }))
                        }
                        val emptyView = fragment6.emptyLayout
                        emptyView.setVisibility(View.GONE)
                        val listView = fragment6.listView
                        listView.setVisibility(View.VISIBLE)
                    }
                    // The adapter gets the list after the visibility changes, on both the empty
                    // and the non-empty path.
                    val adapter = fragment6.categoryAdapter
                    adapter.setItems(list6)
                }
                return Unit
            }
            10 -> {
                val list7 = arg as List<Any>
                if ((first as AppListViewModel).filter.value === AddState.NONE) {
                    val fragment7 = second as AddMusicFragment2
                    val adapter5 = fragment7.musicAdapter
                    // Here the adapter is filled before the visibility changes, the reverse of tag
                    // 9.
                    adapter5.setItems(list7)
                    if (list7.isEmpty()) {
                        val view3 = fragment7.indexScrollView
                        if (view3 != null) {
                            view3.setVisibility(View.GONE)
                        }
                        val listView = fragment7.listView
                        // An empty list marks selection as FINISHED. When the hosting activity is
                        // ImportMusicActivity, its title is also reset to the audio-tracks string.
                        listView.onSelectionStateChanged(SelectionState.FINISHED)
                        val emptyView = fragment7.emptyView
                        emptyView.setVisibility(View.VISIBLE)
                        val listView2 = fragment7.listView
                        listView2.setVisibility(View.GONE)
                        val act2 = fragment7.getActivity()
                        if (act2 is ImportMusicActivity) {
                            act2.updateTitle(fragment7.getString(R.string.tab_audio_tracks))
                        }
                    } else {
                        val list2 = fragment7.listView
                        list2.post {
                            // The index bar, built from the track titles, shows only once the list
                            // can scroll.
                            fragment7.indexScrollView?.updateIndexBar(fragment7.listView, ArrayList(list7.map { (it as KidsRecord).title ?: "" }))
                        }
                        // Selection is started only when the fragment is visible or its
                        // visibleState flag is set. A hidden fragment gets the items but no
                        // selection start.
                        if (fragment7.isVisible || fragment7.visibleState) {
                            val listView = fragment7.listView
                            listView.onSelectionStateChanged(SelectionState.STARTED)
                        }
                        val emptyView = fragment7.emptyView
                        emptyView.setVisibility(View.GONE)
                        val listView2 = fragment7.listView
                        listView2.setVisibility(View.VISIBLE)
                    }
                }
                return Unit
            }
            else -> {
                // In this branch, first must be a Context and second a ResultForwarder. The invoke
                // argument is not read.
                val context2 = first as Context
                try {
                    // A failed delete is only logged, and the media matching below still runs.
                    CreationDatabase.getInstance(context2).creationDao().executeRawQuery(
                            SimpleSQLiteQuery("DELETE FROM creations WHERE display_name LIKE 'Studio_%'")
                    )
                } catch (e: Exception) {
                    app.logging.LogHelper.logWarning(
                            "Exception in delete Studio Creation : ",
                            e.message,
                            "d"
                    )
                }
                val database = DatabaseProvider.getDatabase(context2)
                // The media rows of the parental-control database, with their media store ids.
                val dao = MediaDao_Impl(database)
                // When reading the media rows fails, the message is logged and the list is empty.
                // The loop then does nothing, the logged count is 0, and the restore manager is
                // still signalled.
                val records = runCatching { dao.getAllMedia().map { it.entity } }
                        .onFailure { KidsModeUtils.logWarning("MediaLocalSource", it.message) }
                        .getOrDefault(emptyList())
                for (mediaRecord in records) {
                    val mediaType = mediaRecord.mediaPath
                    // The array holds the selection arguments in the same order as the three
                    // placeholders: display name, relative path, volume.
                    val strArr = arrayOfNulls<String>(3)
                    strArr[0] = mediaType.displayName
                    strArr[1] = mediaType.relative
                    strArr[2] = mediaType.volume
                    // A failed query gives a null cursor, and that record is skipped without
                    // stopping the loop.
                    val mediaCursor: Cursor? = try {
                        context2.getContentResolver().query(
                            CheckerCallbacks.mediaUriFor(mediaRecord.mediaType),
                                    arrayOf<String>("_id"),
                                    "_display_name =? AND relative_path =? AND volume_name =?",
                                    strArr,
                                    null
                                )
                    } catch (e2: Exception) {
                        app.logging.LogHelper.logWarning(
                            "Exception in mediaCursor query. ",
                            e2.message,
                            "d"
                        )
                        null
                    }
                    // use closes the cursor even when the update below throws.
                    mediaCursor?.use { cursor ->
                        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                            val itemId = cursor.getLong(
                                cursor.getColumnIndex("_id")
                            )
                            // The stored row gets the media store's _id as its original id, keyed
                            // by its own id and the same three location fields.
                            dao.updateOriginalId(
                                mediaRecord.id,
                                mediaType.displayName,
                                mediaType.relative,
                                mediaType.volume,
                                itemId
                            )
                            // The count goes up once per record whose update was issued. For
                            // example, five records with three found gives updatedIdCount = 3.
                            count++
                        }
                    }
                }
                KidsModeUtils.logInfo(
                        "d",
                        "matchMediaDatabaseOriginalId updatedIdCount = $count"
                )
                // The restore manager is signalled after every record has been tried, whatever the
                // count.
                RestoreTask.onMediaScanDone((second as ResultForwarder).manager)
                return Unit
            }
        }
    }
}
