/*
 * Supplies, on demand, one of two view-model inputs from the activity hosting a
 * UsageChartFragment, chosen by the variant fixed at construction.
 */
package app.screentime;

import functions.ZeroArgFunction;

public final class OwnerStoreSupplier implements ZeroArgFunction {
    public final int variant;
    public final UsageChartFragment fragment;

    public OwnerStoreSupplier(UsageChartFragment usageChartFragment, int variant) {
        this.variant = variant;
        this.fragment = usageChartFragment;
    }

    @Override
    public final Object invoke() {
        // 0 supplies the activity's view model store, anything else its default creation extras.
        switch (this.variant) {
            case 0:
                // `requireActivity` throws when the fragment is not attached, so `invoke` must
                // only run while the fragment has an activity.
                return this.fragment.requireActivity().getViewModelStore();
            default:
                return this.fragment.requireActivity().getDefaultViewModelCreationExtras();
        }
    }
}
