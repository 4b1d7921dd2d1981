/*
 * For a SettingsFragment, returns the host activity's ViewModel store when kind is 0 and its
 * default creation extras for any other kind. requireActivity throws if the fragment has no
 * activity when invoke runs.
 */
package app.ui.callbacks;


import functions.ZeroArgFunction;

public final class FragmentViewModelStoreProvider implements ZeroArgFunction {
    public final int kind;

    public final SettingsFragment owner;

    public FragmentViewModelStoreProvider(SettingsFragment settingsFragment, int kind) {
        this.kind = kind;
        this.owner = settingsFragment;
    }

    @Override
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
