/*
 * Resolves its value only when invoke runs, against the activity hosting ChangeWallpaperFragment;
 * the fragment must be attached by then or requireActivity throws, and any int other than 0
 * selects the creation extras.
 */
package app.importer;

import androidx.annotation.NonNull;

import functions.ZeroArgFunction;

// Supplies the host activity's ViewModelStore (0) or its default creation extras.
public final class ActivityViewModelStoreProvider implements ZeroArgFunction {

    public final ChangeWallpaperFragment state;
    public final int afterView;

    public ActivityViewModelStoreProvider(ChangeWallpaperFragment s, int fade) {
        this.afterView = fade;
        this.state = s;
    }
    @NonNull
    @Override
    public Object invoke() {
        switch (afterView) {
            case 0:
                return state.requireActivity().getViewModelStore();
            default:
                return state.requireActivity().getDefaultViewModelCreationExtras();
        }
    }
}
