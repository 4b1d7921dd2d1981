package app.schedule.ui;

/**
 * Keeps the row position, its binding and both adapters for a same-item selection callback. It
 * holds references only.
 */
public final class SelectionHolder implements SameItemSelectionListener {

    public final ScreenTimeCustomizeAdapter owner;
    public final ScreenTimeSpinnerAdapter listener;
    public final int position;
    public final App view;

    public SelectionHolder(int position, App appListBinding, ScreenTimeCustomizeAdapter screenTimeCustomizeAdapter, ScreenTimeSpinnerAdapter appListViewModel) {
        this.owner = screenTimeCustomizeAdapter;
        this.listener = appListViewModel;
        this.position = position;
        this.view = appListBinding;
    }

}
