/*
 * Zero-argument function that returns an object owned by the fragment's host activity, chosen by
 * id.
 */
package app.creations.detail;

import functions.ZeroArgFunction;

// Supplies the host activity's view model store (id 0) or its default creation extras.
public final class HostOwnerSupplier implements ZeroArgFunction {
    public final int id;
    public final CreationDetailFragment fragment;

    public HostOwnerSupplier(CreationDetailFragment creationDetailFragment, int i) {
        this.id = i;
        this.fragment = creationDetailFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // requireActivity throws if the fragment is not attached, so invoke must only be
                // called while it is.
                return this.fragment.requireActivity().getViewModelStore();
            // Any id other than 0 falls through to here.
            default:
                return this.fragment.requireActivity().getDefaultViewModelCreationExtras();
        }
    }
}
