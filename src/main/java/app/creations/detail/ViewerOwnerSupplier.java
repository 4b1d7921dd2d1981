/*
 * Zero-argument function that returns an object owned by the fragment's host activity, chosen by
 * id.
 */
package app.creations.detail;

import functions.ZeroArgFunction;

// Supplies the host activity's view model store (id 0) or its default creation extras.
public final class ViewerOwnerSupplier implements ZeroArgFunction {
    public final int id;
    public final CreationFragment fragment;

    public ViewerOwnerSupplier(CreationFragment creationFragment, int i) {
        this.id = i;
        this.fragment = creationFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // requireActivity throws if the fragment is detached, so invoke is only valid
                // while it is attached.
                return this.fragment.requireActivity().getViewModelStore();
            default:
                return this.fragment.requireActivity().getDefaultViewModelCreationExtras();
        }
    }
}
