package app.schedule.ui;

import analytics.AnalyticsHelper;

/**
 * Keeps the row position, its binding and both adapters for a same-item selection callback. It
 * holds references only.
 */
public final class SelectionHolder implements SameItemSelectionListener {

    public final ScreenTimeCustomizeAdapter owner;
    public final ScreenTimeSpinnerAdapter listener;
    public final int position;
    public final DayViewHolder view;

    public SelectionHolder(int position, DayViewHolder appListBinding, ScreenTimeCustomizeAdapter screenTimeCustomizeAdapter, ScreenTimeSpinnerAdapter appListViewModel) {
        this.owner = screenTimeCustomizeAdapter;
        this.listener = appListViewModel;
        this.position = position;
        this.view = appListBinding;
    }

    /**
     * The goal dialog opens only when the reselected index is the adapter's custom menu item; the
     * event is logged either way.
     */
    @Override
    public void onSameItemSelected(int menuIndex) {
        AnalyticsHelper.logScreenEvent(menuIndex, "Page247", "event2626");
        if (((Number) this.listener.lazyMenu.getValue()).intValue() == menuIndex) {
            this.owner.showGoalDialog(this.position, this.view.getTabletSpinner());
        }
    }
}
