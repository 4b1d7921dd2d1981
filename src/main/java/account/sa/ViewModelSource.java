/*
 * Supplies view-model pieces from the fragment's hosting activity, so view models are scoped to
 * that activity. Mode 0 returns the ViewModelStore, and any other mode returns the default
 * CreationExtras. Both paths call requireActivity, which throws IllegalStateException when the
 * fragment is not attached.
 */
package account.sa;

import androidx.fragment.app.FragmentActivity;

import functions.ZeroArgFunction;

public final class ViewModelSource implements ZeroArgFunction {
    public final AboutFragment owner;
    public final int mode;

    public ViewModelSource(AboutFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        AboutFragment fragment = this.owner;
        switch (mode) {
            case 0: {
                FragmentActivity activity = fragment.requireActivity();
                return activity.getViewModelStore();
            }
            
            default: {
                FragmentActivity activity = fragment.requireActivity();
                return activity.getDefaultViewModelCreationExtras();
            }
        }
    }
}
