package app.friend

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sec.android.app.torverel.contentpage.friend.ChangeFriendActivity

/**
 * Always builds HomeViewModel whatever modelClass requests, so it must back only HomeViewModel
 * lookups.
 */
class FriendViewModelFactory(
    private val activity: ChangeFriendActivity
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Built from the application, so the view model never holds the activity.
        return HomeViewModel(activity.application) as T
    }
}
