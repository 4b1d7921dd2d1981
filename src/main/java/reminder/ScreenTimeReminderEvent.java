/*
 * Immutable reminder carrying the minutes remaining, compared by value.
 */
package reminder;

public final class ScreenTimeReminderEvent extends ReminderEvent {
    public final int remainingMinutes;

    public ScreenTimeReminderEvent(int remainingMinutes) {
        this.remainingMinutes = remainingMinutes;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality needs the same class and the same minutes: two instances with 10 are equal, but
        // a BedTimeStartReminderEvent(10) is not.
        if (!(obj instanceof ScreenTimeReminderEvent)) {
            return false;
        }
        return this.remainingMinutes == ((ScreenTimeReminderEvent) obj).remainingMinutes;
    }

    @Override // reminder.ReminderEvent
    public final int getRemainingMinutes() {
        return this.remainingMinutes;
    }

    public final int hashCode() {
        // Hashes the minutes alone, consistent with equals.
        return Integer.hashCode(this.remainingMinutes);
    }

    public final String toString() {
        return "ScreenTimeReminderEvent(remainingMinutes=" + this.remainingMinutes + ")";
    }
}
