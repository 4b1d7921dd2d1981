/*
 * Supplies start and end reminders, reminder ranges, and duration and limit checks for a schedule.
 */
package schedule.time;

import reminder.TimedReminder;

import java.util.List;

public interface ScheduleProvider {

    TimedReminder getStartTime();

    TimedReminder getEndTime();

    List getRanges();

    boolean hasDuration();

    boolean isWithinLimit();

}
