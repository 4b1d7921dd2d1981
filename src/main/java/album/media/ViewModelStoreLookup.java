/*
 * Lazily supplies parts of an AlbumListFragment's host activity: index 0 yields its
 * ViewModelStore, any other index its default CreationExtras, so view models resolved with them
 * live with the activity. requireActivity throws if the fragment is detached at call time.
 */
package album.media;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

public final class ViewModelStoreLookup implements Function0 {
    public final int index;
    public final AlbumListFragment fragment;

    public ViewModelStoreLookup(AlbumListFragment fragment, int i) {
        this.index = i;
        this.fragment = fragment;
    }


    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                ComponentActivity activity = fragment.requireActivity();
                return activity.getViewModelStore();
            default:
                ComponentActivity hostActivity = fragment.requireActivity();
                return hostActivity.getDefaultViewModelCreationExtras();
        }
    }
}
