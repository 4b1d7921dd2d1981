/*
 * Zero-argument function that returns an object owned by the curation fragment's host activity,
 * chosen by id.
 */
package app.curation2;

import com.sec.android.app.torverel.contentpage.curation.CurationFragment;

import functions.ZeroArgFunction;

// Supplies the host activity's view model store (id 0) or its default creation extras.
public final class CurationOwnerSupplier implements ZeroArgFunction {
    public final int id;
    public final CurationFragment fragment;

    public CurationOwnerSupplier(CurationFragment fragment, int i) {
        this.id = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // requireActivity throws when the fragment is not attached, so this may only run
                // while it is.
                return this.fragment.requireActivity().getViewModelStore();
            default:
                return this.fragment.requireActivity().getDefaultViewModelCreationExtras();
        }
    }
}
