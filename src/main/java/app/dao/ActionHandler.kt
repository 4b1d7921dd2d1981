/*
 * Bundles many unrelated one-argument callbacks into one function object: the constructor's kind
 * picks a branch in invoke, which casts the stored payload and the call argument to the types that
 * branch needs and then runs it. Kinds 0 to 3 delete rows by id from four temp tables, each inside
 * its own transaction. Other kinds update a profile birthday, delete files while counting the
 * successes, refresh the contact, dashboard and app-list screens, or place apps onto home pages.
 * Kind 13, and any kind not listed, falls to the last branch, which checks whether a package can
 * be added to home. A payload or argument of the wrong type throws ClassCastException at its cast.
 */
package app.dao

import analytics.AnalyticsHelper
import android.content.Context
import android.content.pm.ResolveInfo
import android.view.View
import android.view.ViewGroup
import androidx.room.RoomDatabase
import androidx.room.util.StringUtil
import app.bitmap.DisplayConstants
import app.bitmap.PackageUtils
import app.contacts.ui.ContactFragment as ManageContactFragment
import app.dashboard.DashboardFragment
import app.dashboard.DashboardViewModel
import app.importer.EditHomeFragment
import app.kids.ui.SelectionState
import app.torverel.util.UserProfileManager
import app.reflect.property.ValueProvider
import app.usage3.AppFacade
import app.usage3.AppListRepository
import app.usage3.AppSource
import app.usage3.MetadataDeserializer
import app.usage3.UsageHandler
import apps.ui.AppsFragment
import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl
import com.sec.android.app.torverel.parentalcontrol.home.ui.PageEditor
import config.options.AppInfo2
import garririo.domain.model.UserProfile
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow
import ownership.OwnedItem
import ownership.Owner
import profile.ui.ProfileAddFragment
import java.io.File
import java.time.LocalDate

/**
 * One-argument callback whose action is chosen by [kind]; [payload] is the object the action works on.
 */
class ActionHandler constructor(val kind: Int, val payload: Any?) :
    (Any?) -> Any? {

    /**
     * The source argument is not stored: only the context is kept, with kind 13, so invoke takes
     * the else branch and returns true when the resolved activity's package is not enabled for
     * adding to home.
     */
    constructor(source: AppSource, context: Context) : this(13, context)

    /**
     * Side-effect branches return Unit; kind 5 returns a String, kind 7 and the else branch return
     * a Boolean, and kind 6 returns whatever the provider's invoke yields.
     */
    override operator fun invoke(arg: Any?): Any? = when (kind) {
        0 -> deleteTempVideos(payload as MetadataDeserializer, arg as List<Long?>)
        1 -> deleteTempImages(payload as UsageHandler, arg as List<Long?>)
        2 -> deleteTempAudio(payload as AppFacade, arg as List<Long?>)
        3 -> deleteTempAlbums(payload as AppListRepository, arg as List<Long?>)
        4 -> updateBirthday(payload as ProfileAddFragment, arg as LocalDate)
        5 -> describeElement(arg)
        6 -> (payload as ValueProvider).invoke()
        7 -> {
            // Kind 7 compares by identity, not equals, so an item whose owner is an equal but
            // different object does not match.
            val owner = payload as Owner
            (arg as OwnedItem).owner === owner
        }
        8 -> deleteFile(payload as Ref.IntRef, arg as File)
        9 -> showContacts(payload as ManageContactFragment, arg as List<*>)
        10 -> refreshDashboardCard(payload as DashboardFragment, arg as Int)
        11 -> {
            (payload as AppsFragment).setAppList(arg as List<com.sec.garririo.domain.dto.BaseModel>)
            Unit
        }
        12 -> addAppsToPages(payload as EditHomeFragment, arg as List<AppInfo2>)
        else -> !PackageUtils.isPackageEnabledToAddInHome(
            payload as Context,
            (arg as ResolveInfo).activityInfo.packageName
        )
    }

    /**
     * Builds "DELETE FROM temp_videos WHERE _id IN (?,?,...)" with one placeholder per id and
     * binds each id at a 1-based position, which is how SQLite numbers its parameters. For
     * example, ids [5, null, 9] bind 5 at position 1, NULL at 2 and 9 at 3. A NULL inside IN never
     * matches a row, so null ids delete nothing.
     */
    private fun deleteTempVideos(deserializer: MetadataDeserializer, ids: List<Long?>) {
        val db: RoomDatabase = deserializer.database as ParentalControlDatabase_Impl
        // Room check that this blocking call is not made from inside a suspending transaction.
        db.assertNotSuspendingTransaction()
        val builder = StringUtil.newStringBuilder()
        builder.append("DELETE FROM temp_videos WHERE _id IN (")
        StringUtil.appendPlaceholders(builder, ids.size)
        val statement = db.compileStatement(builder.append(")").toString())
        var videoId = 1
        for (id in ids) {
            if (id == null)
                statement.bindNull(videoId)
            else
                statement.bindLong(videoId, id)
            videoId++
        }
        // setTransactionSuccessful is reached only if the delete does not throw, so endTransaction
        // in finally commits on success and rolls back on failure.
        db.beginTransaction()
        try {
            statement.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Same steps as the video deletion, run against temp_images.
     */
    private fun deleteTempImages(holder: UsageHandler, ids: List<Long?>) {
        val db: RoomDatabase = holder.database as ParentalControlDatabase_Impl
        db.assertNotSuspendingTransaction()
        val builder = StringUtil.newStringBuilder()
        builder.append("DELETE FROM temp_images WHERE _id IN (")
        StringUtil.appendPlaceholders(builder, ids.size)
        val statement = db.compileStatement(builder.append(")").toString())
        var imgId = 1
        for (id in ids) {
            if (id == null)
                statement.bindNull(imgId)
            else
                statement.bindLong(imgId, id)
            imgId++
        }
        db.beginTransaction()
        try {
            statement.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Same steps as the video deletion, run against temp_audio.
     */
    private fun deleteTempAudio(facade: AppFacade, ids: List<Long?>) {
        val db: RoomDatabase = facade.database as ParentalControlDatabase_Impl
        db.assertNotSuspendingTransaction()
        val builder = StringUtil.newStringBuilder()
        builder.append("DELETE FROM temp_audio WHERE _id IN (")
        StringUtil.appendPlaceholders(builder, ids.size)
        val statement = db.compileStatement(builder.append(")").toString())
        var index = 1
        for (id in ids) {
            if (id == null)
                statement.bindNull(index)
            else
                statement.bindLong(index, id)
            index++
        }
        db.beginTransaction()
        try {
            statement.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Same steps as the video deletion, run against temp_albums.
     */
    private fun deleteTempAlbums(repository: AppListRepository, ids: List<Long?>) {
        val db: RoomDatabase = repository.database as ParentalControlDatabase_Impl
        db.assertNotSuspendingTransaction()
        val builder = StringUtil.newStringBuilder()
        builder.append("DELETE FROM temp_albums WHERE _id IN (")
        StringUtil.appendPlaceholders(builder, ids.size)
        val statement = db.compileStatement(builder.append(")").toString())
        var albumId = 1
        for (id in ids) {
            if (id == null)
                statement.bindNull(albumId)
            else
                statement.bindLong(albumId, id)
            albumId++
        }
        db.beginTransaction()
        try {
            statement.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun updateBirthday(fragment: ProfileAddFragment, date: LocalDate) {
        // The flag is sticky: once a picked date differs from birthdayInput it stays true, even if
        // a later pick matches again. The comparison runs before setBirthday is called.
        fragment.birthdayChanged = fragment.birthdayChanged || fragment.birthdayInput != date
        fragment.setBirthday(date)
    }

    /**
     * Kind 5 needs an AbstractCollection payload. When the element is that same collection, found
     * by identity, it is printed as "(this Collection)", so a collection that contains itself does
     * not recurse. A null element gives "null".
     */
    private fun describeElement(element: Any?): String {
        if (element === payload as AbstractCollection<*>)
            return "(this Collection)"
        return element.toString()
    }

    /**
     * The counter is a shared IntRef that counts only successful deletes across calls. A file that
     * fails to delete is skipped without an error.
     */
    private fun deleteFile(counter: Ref.IntRef, file: File) {
        if (file.delete()) {
            counter.element++
        }
    }

    private fun showContacts(fragment: ManageContactFragment, list: List<*>) {
        // Nothing is updated while an import is still pending.
        if (fragment.hasPendingImport)
            return

        val size: Int = list.size
        AnalyticsHelper.putStatusPref(
            fragment.context, "status9020", size
        )
        fragment.contactAdapter.setItems(list)
        if (size > 0) {
            fragment.recyclerView.visibility = View.VISIBLE
            fragment.emptyView.visibility = View.GONE
            // The safe cast means that layout params without margins just skip the bottom-margin
            // reset.
            val params = fragment.recyclerView.layoutParams as? ViewGroup.MarginLayoutParams
            params?.setMargins(
                params.leftMargin, params.topMargin, params.rightMargin, 0
            )
        } else {
            fragment.recyclerView.visibility = View.GONE
            fragment.emptyView.visibility = View.VISIBLE
        }
        val textView = fragment.countTextView
        textView.text = fragment.getString(
            R.string.total_import_contacts,
            list.size
        )
        textView.contentDescription = fragment.countTextView.text
        textView.visibility =
            if (!list.isEmpty())
                // 0 and 8 are the values of View.VISIBLE and View.GONE.
                0
            else
                8
        fragment.activity?.invalidateOptionsMenu()
        // The current selection state is passed to the list before it is reset to NONE, so
        // swapping these two lines would always pass NONE.
        fragment.recyclerView.onSelectionStateChanged(fragment.selectionState)
        fragment.selectionState = SelectionState.NONE
    }

    private fun refreshDashboardCard(fragment: DashboardFragment, cardId: Int) {
        val adapter = fragment.dashboardAdapter
        // The cards' ids are not their view types (the screen time card, view type 2, is card 3): the
        // card's view type, as the adapter creates its holder, gives its position.
        adapter.notifyItemChanged(adapter.visibleCardIds.indexOf(listOf(0, 1, 6, 2, 4, 5, 3, 7, 8)[cardId]))
        if (cardId == 8) {
            val viewModel = fragment.viewModelLazy.value as DashboardViewModel
            val currentProfile =
                viewModel.dashboardState.value
            // A null dashboard state counts as not a parent and is recorded as 0.
            val isParentToInt: Int = if (currentProfile != null && currentProfile.isParent) 1 else 0
            AnalyticsHelper.putStatusPref(
                fragment.context, "status9023", isParentToInt
            )
        }
    }

    /**
     * Fills pages from the viewer's current page onward and never goes back to earlier pages that
     * still have room. Each app gets the current user's kidId, its page index as screenId, and its
     * slot in that page as cellIndex. Worked example with wideSpan 4, current page 1 and page
     * sizes [4, 3]: the first app goes to page 1, cell 3. For the second app, page 1 is full, so
     * currentItem reaches 2, a new page is added, and the app goes to cell 0, with pagesAdded = 1.
     * The adapter is notified once after all apps are placed, and indicators are added only for
     * the new pages.
     */
    private fun addAppsToPages(fragment: EditHomeFragment, appList: List<AppInfo2>) {
        if (appList.isEmpty()) {
            return
        }
        val pageEditor: PageEditor = fragment.pageEditor
        val adapter = pageEditor.pagerAdapter
        var currentItem: Int = pageEditor.viewPager.currentItem
        val pages = adapter.pages
        val kidIdForCurrentUser: Int = UserProfileManager.getCurrentUserInfo().kidId
        var pagesAdded = 0
        for (appInfo in appList) {
            // Move to the first page from the current one that still has room
            val size = pages.size
            while (true) {
                if (currentItem >= size) {
                    // Clamps currentItem to the next free index, so the page added below lands
                    // exactly at that position.
                    currentItem = size
                    break
                }
                if (pages[currentItem].size < DisplayConstants.wideSpan) {
                    break
                }
                currentItem++
            }
            if (currentItem >= pages.size) {
                pages.add(ArrayList())
                pagesAdded++
            }
            appInfo.kidId = kidIdForCurrentUser
            appInfo.screenId = currentItem
            appInfo.cellIndex = pages[currentItem].size
            (pages[currentItem] as MutableList<AppInfo2>).add(appInfo)
        }
        adapter.notifyDataSetChanged()
        pageEditor.addIndicators(pagesAdded)
    }
}
