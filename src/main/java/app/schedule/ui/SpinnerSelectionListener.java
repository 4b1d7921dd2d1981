/*
 * Listens to the day-limit spinner in one row of the customize adapter. Every selection is logged
 * with event2626, and its index is then compared with the spinner adapter's custom menu index.
 * Choosing that item opens the goal dialog for this row; any other index sets the row's limit to
 * the value at that index in getSelectionItems().
 */
package app.schedule.ui;

import android.view.View;
import android.widget.AdapterView;

import analytics.AnalyticsHelper;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public final DayViewHolder binding;
    public final ScreenTimeCustomizeAdapter owner;
    public final ScreenTimeSpinnerAdapter state;
    public final int position;

    public SpinnerSelectionListener(int position, DayViewHolder appListBinding, ScreenTimeCustomizeAdapter screenTimeCustomizeAdapter, ScreenTimeSpinnerAdapter appListViewModel) {
        this.owner = screenTimeCustomizeAdapter;
        this.state = appListViewModel;
        this.binding = appListBinding;
        this.position = position;
    }

    @Override  // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView<?> adapterView, View view, int selectedIndex, long rowId) {
        AnalyticsHelper.logScreenEvent(selectedIndex, "Page247", "event2626");
        var customMenuIndex = ((Number) this.state.lazyMenu.getValue()).intValue();
        if(customMenuIndex == selectedIndex) {
            this.binding.getSpinner().requestLayout();
            this.owner.showGoalDialog(this.position, this.binding.getTabletSpinner());
        } else {
            // Example: if the custom index is 5 and index 2 is picked, the row's limit becomes
            // getSelectionItems()[2].
            this.owner.setDayLimit(this.position, this.owner.getSelectionItems()[selectedIndex]);
        }
    }

    @Override  // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
