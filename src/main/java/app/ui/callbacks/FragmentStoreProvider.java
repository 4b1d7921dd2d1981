/*
 * For a LockTypeFragment, returns the host activity's ViewModel store when kind is 0 and its
 * default creation extras otherwise. Invoking it before the fragment is attached makes
 * requireActivity throw.
 */
package app.ui.callbacks;

import functions.ZeroArgFunction;

public final class FragmentStoreProvider implements ZeroArgFunction {

    public final int kind;

    public final LockTypeFragment owner;

    public FragmentStoreProvider(LockTypeFragment fragment, int kind) {
        this.kind = kind;
        this.owner = fragment;
    }

    @Override // functions.ZeroArgFunction
    public Object invoke() {
        switch (this.kind) {
            case 0 -> {
                return this.owner.requireActivity().getViewModelStore();
            }
            default -> {
                return this.owner.requireActivity().getDefaultViewModelCreationExtras();
            }
        }
    }
}
