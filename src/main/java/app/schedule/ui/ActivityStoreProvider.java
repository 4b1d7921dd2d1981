/*
 * On each invoke, returns an object from the host fragment's activity: state 0 gives its
 * ViewModelStore and any other state its default creation extras. View models built from these are
 * shared at activity scope. requireActivity throws if the fragment is detached.
 */
package app.schedule.ui;

public final class ActivityStoreProvider implements kotlin.jvm.functions.Function0 {

    public final int state;

    public final ScreenTimeFragment host;


    public ActivityStoreProvider(ScreenTimeFragment fragment, int state) {
        this.state = state;
        this.host = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.state) {
            case 0:
                return this.host.requireActivity().getViewModelStore();
            default:
                return this.host.requireActivity().getDefaultViewModelCreationExtras();
        }
    }
}
