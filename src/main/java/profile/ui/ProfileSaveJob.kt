package profile.ui

import app.icons.AppRepository
import app.kids.ui.AddState
import app.torverel.util.UserProfileManager
import app.usage.UsageTracker
import com.bumptech.glide.d
import garririo.domain.model.TimeLimitModel
import garririo.domain.model.UserProfile

/**
 * Inserts the profile and bumps the usage record's user count. It then seeds a screen time limit and an app
 * list and makes the profile current.
 */
internal suspend fun ProfileChooserViewModel.saveNewProfile(userProfile: UserProfile) {
    _saveStateFlow.emit(AddState.SAVING)
    val insertProfileId: Int = localSource.insertUser(userProfile).toInt()
    // With no current usage record it returns after the insert, and the state stays SAVING.
    val kidUsage2 = dispatcher.getCurrentUsage() ?: return

    // The usage record counts one user more.
    kidUsage2.deviceProvision++
    dispatcher.updateKidUsage(kidUsage2)
    // Proceeds if the insert gave an id other than -1.
    if (insertProfileId != -1) {
        userProfile.kidId = insertProfileId
        limitStore.insertScreenTimeLimit(
            TimeLimitModel(userId = insertProfileId)
        )
        // Clearing first leaves this id with only the freshly loaded apps.
        appListRepository.deleteApps(insertProfileId)
        val l = AppRepository.loader.loadApps(
            d.E().appContext,
            userProfile.kidId,
            UsageTracker(8)
        )
        if (l.isNotEmpty()) {
            appListRepository.insertApps(l)
        }
        UserProfileManager.setCurrentUserInfo(userProfile, true)
        _saveStateFlow.emit(AddState.SAVED)
    }
}

internal suspend fun ProfileChooserViewModel.saveExistingProfile(userProfile: UserProfile) {
    _saveStateFlow.emit(AddState.SAVING)
    val updateProfile = localSource.upsertUser(userProfile)
    if (updateProfile > 0) {
        if (userProfile.kidId == UserProfileManager.getCurrentUserInfo().kidId) {
            UserProfileManager.setCurrentUserInfo(userProfile, false)
        }
        _saveStateFlow.emit(AddState.SAVED)
    }
}
