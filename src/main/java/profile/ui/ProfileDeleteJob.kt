package profile.ui

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.command.AppsCommandFactory
import app.config.DefaultResources
import app.torverel.data.ProfileFactory
import app.usage3.UserStore
import app.torverel.local.LocalDataSource
import app.torverel.local.UserLocalSource
import app.torverel.util.UserProfileManager
import app.kidsmode.util.KidsModeUtils
import app.usage3.UsageHandler
import com.bumptech.glide.d
import kids.contacts.ContactsUri
import kids.contacts.WallpaperUri
import garririo.domain.model.UserProfile
import kotlinx.coroutines.launch
import java.time.LocalDate

/**
 * Deletes the given profiles and their per-profile data. remainingCount, the profiles left, is
 * written into the current usage record as its user count; deleting exactly currentCount rows means
 * no profile is left.
 */
internal suspend fun ProfileChooserViewModel.deleteProfiles(
    profileIds: List<Int>,
    remainingCount: Int,
    currentCount: Int,
) {
    // A failed delete is logged and counted as zero rows, so none of the cleanup below runs.
    val nrDeleted = runCatching {
        ((localSource.userSource as UserLocalSource).userDao as UserStore).deleteUsers(ArrayList<Int?>(profileIds))
    }
        .onFailure {
            KidsModeUtils.logWarning("UserLocalSource", it.message)
        }
        .getOrDefault(0)
    if (nrDeleted > 0) {
        for (id in profileIds) {
            // Negative ids skip the app-list command but still have their contacts and wallpaper
            // entries removed.
            if (id >= 0) {
                val command = AppsCommandFactory.create(4, id, emptyList<String>())
                // The kid's apps are deleted through the view model's dispatcher.
                command.store = localSource
                command.dispatcher = dispatcher
                command.execute()
            }
            val contactProfile = getContentUriForProfile(id)
            LocalDataSource.deleteUri(contactProfile)
            // A wallpaper failure is logged per id, so the remaining ids are still cleaned up.
            try {
                val wallpaperUri =
                    Uri.withAppendedPath(WallpaperUri.WALLPAPER_URI, id.toString())
                d.E().appContext.contentResolver.delete(wallpaperUri, null, null)
            } catch (e2: Exception) {
                KidsModeUtils.logWarning("d", e2.message)
            }
        }
        val kidUsage = dispatcher.getCurrentUsage()
        // Media is cleared only when a current usage record exists.
        if (kidUsage != null) {
            kidUsage.deviceProvision = remainingCount
            dispatcher.updateKidUsage(kidUsage)

            for (i3 in profileIds) {
                mediaSource.updateMedia(i3, null)
            }
        }
        // For example, 3 rows deleted with currentCount 3 means none remain, so a default
        // profile replaces them.
        if (nrDeleted == currentCount) {
            // All profiles were removed, so a blank default profile is created
            val newProfile = ProfileFactory(10).create(
                "",
                DefaultResources.defaultColor,
                "",
                LocalDate.ofEpochDay(0)
            )
            // The launch makes this function return before the new profile is stored.
            viewModelScope.launch(workContext) {
                saveNewProfile(newProfile)
            }
        } else {
            val currentUserInfo: UserProfile = UserProfileManager.getCurrentUserInfo()
            if (profileIds.contains(currentUserInfo.kidId)) {
                // This requires profilesFlow to hold at least one profile outside profileIds.
                // Otherwise first throws NoSuchElementException.
                val userProfile: UserProfile = profilesFlow().value.first { userProfile2 ->
                    !profileIds.contains(userProfile2.kidId)
                }
                UserProfileManager.setCurrentUserInfo(userProfile, true)
                _refreshFlow.emit(true)
            }
        }
    }
}

private fun ProfileChooserViewModel.getContentUriForProfile(id: Int): Uri =
    Uri.withAppendedPath(
        Uri.withAppendedPath(ContactsUri.CONTACTS_URI, "profile"),
        id.toString()
    )
