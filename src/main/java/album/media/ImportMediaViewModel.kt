package album.media

import androidx.fragment.app.Fragment

/** The import screens' view model: albums on one side, the chosen album's media on the other. */
typealias ImportMediaViewModel = PagedViewModel

/** Builds the import screens' view model for the fragment's activity, with syncs requested. */
object ImportMediaViewModelFactory {
    @JvmStatic
    fun getInstance(fragment: Fragment): MediaViewModelFactory =
        MediaViewModelFactory(fragment.requireActivity().application, true)
}
