package schedule.time;

import java.util.List;

import injection.SessionState;
import reminder.ReminderType;
import reminder.ScreenOffEvent;
import reminder.TimedReminder;

/**
 * The schedule of bedtime itself: ScreenOffEvent when bedtime is over. It has no reminders.
 */
public final class AllDaySchedule implements ScheduleProvider {
    public final SessionState timeSource = new SessionState(2);

    @Override
    public final List getRanges() {
        return java.util.Arrays.asList(new ReminderType[]{ScreenOffEvent.INSTANCE});
    }

    @Override
    public final TimedReminder getStartTime() {
        return new TimedReminder(ScreenOffEvent.INSTANCE, timeSource.getRemainingTime());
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
