/*
 * Supplies parts of the activity hosting a MusicListFragment on demand: kind 0 returns the
 * activity's ViewModelStore, and any other kind returns its default CreationExtras, so a view
 * model can be scoped to the activity.
 */
package app.mediaselect;

import kotlin.jvm.functions.Function0;

public final class ActivityStoreProvider implements Function0 {
    public final MusicListFragment fragment;
    public final int kind;

    public ActivityStoreProvider(MusicListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        Object obj;
        switch (this.kind) {
            case 0:
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // so invoke only works while it is attached.
                obj = this.fragment.requireActivity().getViewModelStore();
                break;
            default:
                obj = this.fragment.requireActivity().getDefaultViewModelCreationExtras();
                break;
        }
        return obj;
    }
}
