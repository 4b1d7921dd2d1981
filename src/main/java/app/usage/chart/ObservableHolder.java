package app.usage.chart;

import app.actions.ListenerAdapter;
import com.sec.android.app.torverel.usage.ui.chart.ChartBaseView;
import graph.BarClickListener;

/**
 * Keeps the DailyUsageGraphView it was built with as source. Its date row and its bars report the
 * tapped day here: the page shows it as selected and the chart that owns the page follows.
 */
public final class ObservableHolder implements BarClickListener {
    public final DailyUsageGraphView source;

    public ObservableHolder(DailyUsageGraphView dailyUsageGraphView) {
        this.source = dailyUsageGraphView;
    }

    @Override
    public void onClick(int position) {
        if (position > 6) {
            return;
        }
        source.setSelectedDay(position);
        ListenerAdapter listener = source.onDayClickListener;
        if (listener != null) {
            ((ChartBaseView) listener.getTarget()).setSelectedDayIndex(position, false);
        }
    }
}
