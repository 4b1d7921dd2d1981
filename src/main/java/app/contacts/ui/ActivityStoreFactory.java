/*
 * Gives view models the host activity of a ContactFragment as a no-argument function. Kind 0
 * yields the activity's ViewModelStore and any other kind its default creation extras.
 */
package app.contacts.ui;

import kotlin.jvm.functions.Function0;

public final class ActivityStoreFactory implements Function0 {
    public final int kind;
    public final ContactFragment fragment;

    public ActivityStoreFactory(ContactFragment manageContactFragment, int i) {
        this.kind = i;
        this.fragment = manageContactFragment;
    }

    @Override
    public final Object invoke() {
        // requireActivity throws when the fragment is not attached, so invoke must run while it
        // has an activity.
        switch (this.kind) {
            case 0:
                return this.fragment.requireActivity().getViewModelStore();
            default:
                return this.fragment.requireActivity().getDefaultViewModelCreationExtras();
        }
    }
}
