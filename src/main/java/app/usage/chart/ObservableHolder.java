package app.usage.chart;

/**
 * Keeps the DailyUsageGraphView it was built with as source.
 */
public final class ObservableHolder implements AlbumAdapter, ClickHandler {
    public final DailyUsageGraphView source;

    public ObservableHolder(DailyUsageGraphView dailyUsageGraphView) {
        this.source = dailyUsageGraphView;
    }
}
