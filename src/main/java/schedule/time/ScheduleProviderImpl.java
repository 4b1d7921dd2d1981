/*
 * ScheduleProvider backed by three sources: a ScreenTimeHelper for the limit, a SessionState for
 * the current duration and an AppCore for converting durations. Nothing is cached; each method
 * reads the session duration or the limit anew, so every result reflects the value at the moment
 * of the call.
 */
package schedule.time;

import screentime.ScreenTimeHelper;

import injection.SessionState;

import reminder.ReminderType;
import reminder.ScreenTimeReminderEvent;
import reminder.TimedReminder;
import reminder.ToggleState;

import appcore.AppCore;

import limits.DurationChecks;

import java.time.Duration;
import java.util.List;

public final class ScheduleProviderImpl implements ScheduleProvider {

    public final ScreenTimeHelper rangeSource;
    public final SessionState timeSource;
    public final AppCore limitChecker;

    public ScheduleProviderImpl() {
        ScreenTimeHelper screenTimeHelper = new ScreenTimeHelper(0, 15);
        SessionState timeSource = new SessionState(1);
        this.rangeSource = screenTimeHelper;
        this.timeSource = timeSource;
        this.limitChecker = new AppCore(27);
    }

    @Override
    public final List getRanges() {
        ScreenTimeReminderEvent event = new ScreenTimeReminderEvent(0);
        // Arrays.asList gives a fixed-size list, so adding to or removing from the returned ranges
        // throws UnsupportedOperationException.
        return java.util.Arrays.asList(new ReminderType[]{ToggleState.OFF, event});
    }

    @Override
    public final TimedReminder getStartTime() {
        return new TimedReminder(ToggleState.OFF, timeSource.getDuration());
    }

    @Override
    public final boolean isWithinLimit() {
        Duration duration = timeSource.getDuration();

        (this.limitChecker).getClass();

        return DurationChecks.isWithinLimit(duration);
    }

    @Override
    public final boolean hasDuration() {
        // A limit of Duration.ZERO counts as no duration; for example, a 30-minute limit gives
        // true.
        return !this.rangeSource.getScreenTimeLimit().isZero();
    }

    @Override
    public final TimedReminder getEndTime() {
        Duration duration = timeSource.getDuration();
        AppCore limitChecker = this.limitChecker;
        return limitChecker.toReminder(duration);
    }
}
