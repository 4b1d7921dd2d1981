/*
 * Supplies the host activity's ViewModel store (kind 0) or its default creation extras (any other
 * kind) for the wrapped fragment. requireActivity throws if the fragment is not attached when
 * invoke runs.
 */
package app.ui.callbacks;

import androidx.fragment.app.Fragment;

import functions.ZeroArgFunction;

public final class ActivityStoreProvider implements ZeroArgFunction {
    public final int kind;
    public final Fragment owner;

    public ActivityStoreProvider(Fragment resultHandler, int i) {
        kind = i;
        owner = resultHandler;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return owner.requireActivity().getViewModelStore();
            default:
                return owner.requireActivity().getDefaultViewModelCreationExtras();
        }
    }
}
