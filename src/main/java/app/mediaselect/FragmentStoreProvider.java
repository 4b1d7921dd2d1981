/*
 * Supplies parts of the activity hosting a MusicSearchFragment: kind 0 returns the activity's
 * ViewModelStore, and any other kind returns its default CreationExtras.
 */
package app.mediaselect;

import kotlin.jvm.functions.Function0;

public final class FragmentStoreProvider implements Function0 {
    public final MusicSearchFragment fragment;
    public final int kind;

    public FragmentStoreProvider(MusicSearchFragment musicSearchFragment, int kind) {
        this.kind = kind;
        this.fragment = musicSearchFragment;
    }

    @Override
    public final Object invoke() {
        Object object;
        int kind = this.kind;
        switch (kind) {
            default: {
                object = this.fragment.requireActivity().getDefaultViewModelCreationExtras();
                break;
            }
            case 0: {
                // No break is needed here because this is the last case, so control leaves the
                // switch.
                object = this.fragment.requireActivity().getViewModelStore();
            }
        }
        return object;
    }
}
