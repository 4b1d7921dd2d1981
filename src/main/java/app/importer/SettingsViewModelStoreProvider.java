package app.importer;

import androidx.annotation.NonNull;

import functions.ZeroArgFunction;

// Supplies the host activity's ViewModelStore (0) or its default creation extras.
public final class SettingsViewModelStoreProvider implements ZeroArgFunction {

    public final SetWallpaperFragment viewModel;
    public final int viewVisibility;

    public SettingsViewModelStoreProvider(SetWallpaperFragment fragment, int count) {
        this.viewVisibility = count;
        this.viewModel = fragment;
    }

    @NonNull
    @Override
    public Object invoke() {
        switch (viewVisibility) {
            case 0:
                return viewModel.requireActivity().getViewModelStore();
            default:
                return viewModel.requireActivity().getDefaultViewModelCreationExtras();
        }
    }
}
