package schedule.time;

import java.time.Duration;
import java.util.List;

import app.util.KidsUtils;
import injection.SessionState;
import limits.DurationChecks;
import reminder.BedTimeStartReminderEvent;
import reminder.ReminderType;
import reminder.TimedReminder;
import reminder.ToggleState;

/**
 * The bedtime schedule: ON when bedtime starts, and the bedtime reminders before it. [kind] is
 * the state that uses it (1 the sleep screen, 3 the home).
 */
public final class LimitScheduleProvider implements ScheduleProvider {
    public final int kind;
    public final SessionState timeSource;
    public final KidsUtils limitChecker;

    public LimitScheduleProvider(int kind) {
        this.kind = kind;
        this.timeSource = new SessionState(2);
        this.limitChecker = new KidsUtils(26);
    }

    @Override
    public final List getRanges() {
        return java.util.Arrays.asList(new ReminderType[]{ToggleState.ON, new BedTimeStartReminderEvent(0)});
    }

    @Override
    public final TimedReminder getStartTime() {
        return new TimedReminder(ToggleState.ON, timeSource.getDuration());
    }

    @Override
    public final TimedReminder getEndTime() {
        return limitChecker.toReminder(timeSource.getDuration());
    }

    @Override
    public final boolean hasDuration() {
        Duration duration = timeSource.getDuration();
        return !duration.isZero() && !duration.isNegative();
    }

    @Override
    public final boolean isWithinLimit() {
        return DurationChecks.isWithinLimit(timeSource.getDuration());
    }
}
