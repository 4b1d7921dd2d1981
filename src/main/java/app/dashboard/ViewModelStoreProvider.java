/*
 * Zero-argument function that returns values from the fragment's host activity: classId 0 gives
 * its ViewModelStore, and any other value gives its default view model creation extras.
 */
package app.dashboard;


import functions.ZeroArgFunction;

public final class ViewModelStoreProvider implements ZeroArgFunction {
    public final int classId;
    public final DashboardFragment fragment;

    public ViewModelStoreProvider(DashboardFragment dashboardFragment, int classId) {
        this.classId = classId;
        this.fragment = dashboardFragment;
    }

    @Override // functions.ZeroArgFunction
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // so invoke only while it is attached.
                return this.fragment.requireActivity().getViewModelStore();
            default:
                return this.fragment.requireActivity().getDefaultViewModelCreationExtras();
        }
    }
}
