package app.pin

import app.sleeptime.BedtimeFragment
import app.torverel.util.UserProfileManager
import app.viewmodel.AppInSleepSettingFragment
import app.viewmodel.AppListAdapter
import app.viewmodel.LeftAppViewModel
import app.viewmodel.SelectAppInSleepFragment
import config.options.AppInfo2
import garririo.domain.model.UserProfile
import screentime2.ScreenTimeDetailFragment

/**
 * The suspend bodies of several parental-control screens, picked by kind. As a flow collector it
 * gets each value; as a launched block it gets the scope, which it does not use. The completion
 * argument of the compiled form is not used.
 *
 * 4: the screen time goal's repeat mode is saved. 8: the apps-in-sleep settings show the new current user. 9: the app choice for sleep shows the
 * new app list. 10: a changed profile of the sleep apps is saved, and made current when a row was
 * written. 12: the bedtime list shows the new bedtimes. 24: the screen time details show the new
 * usage. 14: the content page's bedtime details show the new bedtimes. 17: the friend chooser
 * shows the loaded profile's friend. 18: a profile with a newly chosen friend is saved. 21, 23:
 * the wallpaper editor closes once the wallpaper is saved.
 */
class SuspendActionLambda(
    private val owner: Any?,
    private val argument: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val kind: Int
) : suspend (Any?) -> Unit {

    constructor(owner: Any?, completion: Any?, kind: Int) : this(owner, null, completion, kind)

    constructor(owner: Any?, kind: Int) : this(owner, null, null, kind)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(value: Any?) {
        when (kind) {
            4 -> {
                // The screen time goal's repeat mode is saved for the kid on screen; its limits
                // flow then shows the other list.
                val viewModel = owner as app.schedule.ui.ScheduleViewModel
                val daos = (viewModel.detailStore.value as app.usage3.AppListRepository).store as app.usage3.ParentalControlDaos
                daos.updateScreenTimeType((argument as garririo.domain.model.RepeatMode).ordinal, viewModel.currentValue)
            }
            8 -> (owner as AppInSleepSettingFragment).bindUi()
            9 -> {
                val fragment = owner as SelectAppInSleepFragment
                (fragment.adapter.value as AppListAdapter).submitList(value as List<AppInfo2>?)
            }
            10 -> {
                val profile = argument as UserProfile
                if ((owner as LeftAppViewModel).cache.upsertUser(profile) > 0) {
                    UserProfileManager.setCurrentUserInfo(profile, false)
                }
            }
            12 -> {
                val fragment = owner as BedtimeFragment
                fragment.selectionViewModel.setItems(ArrayList(value as List<Any?>))
                fragment.activity?.invalidateOptionsMenu()
            }
            14 -> {
                // The bedtime details show the new bedtimes; the adapter leaves notifying to us.
                val adapter = (owner as contentpage.bedtime.BedTimeDetailFragment).adapter.value as contentpage.bedtime.BedTimeAdapter
                adapter.items = value as List<app.usage3.BedTime>
                adapter.notifyDataSetChanged()
            }
            17 -> {
                // The friend chooser previews the loaded profile's friend.
                val profile = value as UserProfile?
                if (profile != null) {
                    (owner as app.friend.FriendChooserFragment).updatePreview(app.torverel.util.ItemModel.valueOf(profile.friend))
                }
            }
            18 -> {
                // The chosen friend is saved with the profile, which also becomes the current one.
                UserProfileManager.setCurrentUserInfo(argument as UserProfile, true)
            }
            24 -> ScreenTimeDetailFragment.updateScreenTime(owner as ScreenTimeDetailFragment)
            26 -> {
                // The album screen: once the picked media are deleted, the change is announced and
                // the list follows the album's media again.
                if (value === app.kids.ui.AddState.DELETED) {
                    val fragment = owner as album.media.AlbumFragment
                    fragment.context?.let { app.kidsmode.util.KidsModeUtils.sendDbChangedBroadcast(it) }
                    fragment.viewModel.uiState.value = app.kids.ui.AddState.NONE
                }
            }
            21, 23 -> {
                // The wallpaper editor (a colour, or a picture of the gallery): once the chosen
                // wallpaper is saved with the profile, the editor closes.
                if (value === app.kids.ui.AddState.SAVED) {
                    (owner as androidx.fragment.app.Fragment).activity?.finish()
                }
            }
            27, 28 -> {
                // The music search (27), the music import's lists and the media import's grid
                // (28): once the picked music or media are added, the screen closes with OK.
                if (value === app.kids.ui.AddState.ADDED) {
                    (owner as androidx.fragment.app.Fragment).activity?.apply {
                        setResult(android.app.Activity.RESULT_OK)
                        finish()
                    }
                }
            }
            2 -> {
                // The profile list: a profile saved while it is open (the default one after all
                // were deleted) is the new current one, so the switch is announced.
                if (value === app.kids.ui.AddState.SAVED) {
                    (owner as profile.ui.ProfileManageFragment).sendProfileSwitch()
                }
            }
            5 -> {
                // The content page setting shows the current profile's content page flag on its bar,
                // and its recommended apps flag on its row.
                val profile = value as UserProfile?
                if (profile != null) {
                    val page = owner as app.ui.callbacks.ContentSettingFragment
                    page.getSwitchList().switchButton.isChecked = profile.isActive
                    page.binding?.switchBar?.isChecked = profile.showContentPage
                }
            }
            6 -> {
                // The settings show where the current profile keeps its media ("0" the device).
                val profile = value as UserProfile?
                if (profile != null) {
                    (owner as app.ui.callbacks.SettingsFragment).storageLocationPref?.value = profile.storageLocation.toString()
                }
            }
            7 -> {
                // A profile with a newly chosen storage location is saved, and stays the current one.
                val profile = argument as UserProfile
                if ((owner as app.ui.callbacks.SettingsViewModel).store.upsertUser(profile) > 0) {
                    UserProfileManager.setCurrentUserInfo(profile, false)
                }
            }
        }
    }
}
