package schedule.time;

import java.time.Duration;
import java.util.List;

import reminder.EmptyEvent;
import reminder.ReminderType;
import reminder.TimedReminder;

/**
 * The day's schedule: EmptyEvent at midnight, when a new day starts.
 */
public final class TimeSchedule implements ScheduleProvider {
    @Override
    public final List getRanges() {
        return java.util.Arrays.asList(new ReminderType[]{EmptyEvent.INSTANCE});
    }

    @Override
    public final TimedReminder getStartTime() {
        return new TimedReminder(EmptyEvent.INSTANCE, Duration.ZERO);
    }

    @Override
    public final TimedReminder getEndTime() {
        return null;
    }

    @Override
    public final boolean hasDuration() {
        return true;
    }

    @Override
    public final boolean isWithinLimit() {
        return false;
    }
}
