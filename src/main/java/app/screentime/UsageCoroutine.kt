/*
 * Holds helpers shared by several screens: filling the weekly chart, saving a contact with its
 * thumbnail, saving a user profile with a new avatar and wallpaper, and passing a ChannelFlow's
 * elements into a collector. The save helpers report their outcome by emitting into a flow on the
 * view model they act on. Callers therefore observe results rather than reading return values.
 */
package app.screentime

import android.graphics.Bitmap
import android.net.Uri
import androidx.core.net.toUri
import app.contacts.ui.PageListViewModel
import app.torverel.local.LocalDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.ChannelFlow
import config.options.AppInfo2
import app.torverel.util.UserProfileManager
import kids.contacts.WallpaperUri
import app.kids.ui.AddState
import app.usage.model.DailyUsage
import app.usage3.SettingsBuilder
import app.kidsmode.util.KidsModeUtils
import app.importer.WallpaperViewModel
import com.sec.android.app.torverel.common.utils.IntentUtils
import app.usage.ui.WeeklyUsageFragment

internal object UsageCoroutine {
    fun updateChart(
        weeklyUsageFragment: WeeklyUsageFragment,
        selectingDay: Int,
        selectingPosition: Int?,
        value: Array<DailyUsage>
    ) {
        // An empty array leaves the chart untouched, including its adapter and selection.
        if (value.isNotEmpty()) {
            val chartBaseView = weeklyUsageFragment.chartBaseView
            // The adapter is initialised again before the position is set. Position and day are
            // applied before the data, each only when above -1; for example, position -1 keeps the
            // chart's current position.
            chartBaseView.initAdapter(4, false)
            selectingPosition?.takeIf { it > -1 }?.also {
                chartBaseView.currentPosition = it
            }
            selectingDay.takeIf { it > -1 }?.also { chartBaseView.setSelectedDayIndex(it, false) }
            weeklyUsageFragment.setDailyUsage(value)
        }
    }

    suspend fun saveToContact(viewModel: PageListViewModel, item: AppInfo2, data: Bitmap?) {
        var updateRow = 0
        // A recycled bitmap ends the save with nothing written. With a bitmap, the contact is
        // upserted only when the thumbnail write reports success.
        if (data != null) {
            if (data.isRecycled) return
            val writeThumbnail = LocalDataSource.saveThumbnail(PageListViewModel.currentPageCount(viewModel), item.id, data)
            if (writeThumbnail) updateRow = viewModel.cache.upsertContact(item)
        } else {
            // 没有图片时直接保存
            updateRow = viewModel.cache.upsertContact(item)
        }

        // pageEvents receives true only when the upsert reports at least one affected row;
        // otherwise nothing is emitted.
        if (updateRow > 0) {
            viewModel.pageEvents.emit(true)
        }
    }

    /**
     * Emits SAVING first, then SAVED or FAILED depending on the user upsert. The profile is built
     * from the SettingsBuilder held in uiState. If that state or its build is null, the method
     * returns right after SAVING.
     */
    suspend fun WallpaperViewModel.saveWallpaper(avatar: String, uri: String?) {
        val repository = repository
        selectedState.emit(AddState.SAVING)
        val userProfile = (uiState.value as SettingsBuilder?)?.build() ?: return
        userProfile.avatar = avatar
        // A positive id counts as success; any other result emits FAILED and leaves the wallpaper
        // alone.
        val userId = repository.upsertUser(userProfile)
        if (userId > 0) {
            UserProfileManager.setCurrentUserInfo(userProfile, false)
            uri?.also {
                // The target is the wallpaper URI with the profile's kidId appended, or 0 when the
                // state cannot be built.
                val wallpaperUri =
                    Uri.withAppendedPath(WallpaperUri.WALLPAPER_URI, ((uiState.value as SettingsBuilder?)?.build()?.kidId ?: 0).toString())
                val resolver = com.bumptech.glide.d.E().appContext.contentResolver
                try {
                    // Mode rwt opens the target for writing and truncates it, so a shorter image
                    // leaves no old bytes at the end. Errors while opening or copying are only
                    // logged, and the method still broadcasts and emits SAVED.
                    resolver.openAssetFileDescriptor(wallpaperUri, "rwt")?.use { afd ->
                        try {
                            afd.createOutputStream().use { out ->
                                resolver.openInputStream(uri.toUri())?.use { input ->
                                    out.use {
                                        var length: Int
                                        val buffer = ByteArray(4096)
                                        // Copies in 4096-byte chunks until read returns 0, or -1
                                        // at end of stream.
                                        while (input.read(buffer).also { length = it } > 0) {
                                            out.write(buffer, 0, length)
                                        }
                                        out.flush()
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            KidsModeUtils.logWarning("d", e.message)
                        }
                    }
                } catch (e: Exception) {
                    KidsModeUtils.logWarning("d", e.message)
                }
            }

            // The home takes the new wallpaper (its APP_LIST_CHANGE receiver, theme changed).
            IntentUtils.sendBroadcastToNotifyTorveRelEdited(getApplication(), true, null)
            selectedState.emit(AddState.SAVED)
        } else {
            selectedState.emit(AddState.FAILED)
        }
    }

    /**
     * produceImpl is an internal coroutines API, which is why the opt-in is needed. It starts the
     * flow's producer in scope, and emitAll sends every element to collector and cancels the
     * channel when done.
     */
    @OptIn(InternalCoroutinesApi::class)
    suspend fun <T> collectFlow(scope: CoroutineScope, collector: FlowCollector<T>, flow: ChannelFlow<T>) {
        collector.emitAll(flow.produceImpl(scope))
    }
}
