/*
 * Resolves its value only when invoke runs, against the activity hosting EditHomeFragment, so the
 * fragment must be attached then; any int other than 0 selects the activity's creation extras.
 */
package app.importer;

import androidx.annotation.NonNull;

import functions.ZeroArgFunction;

// Supplies the host activity's ViewModelStore (0) or its default creation extras.
public final class FragmentViewModelStoreProvider implements ZeroArgFunction {

    public final EditHomeFragment viewModel;
    public final int viewVisibility;

    public FragmentViewModelStoreProvider(EditHomeFragment fragment, int count) {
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
