/*
 * Immutable reminder carrying the minutes remaining, compared by value.
 */
package reminder;

public final class BedTimeStartReminderEvent extends ReminderEvent {
    public final int remainingMinutes;

    public BedTimeStartReminderEvent(int remainingMinutes) {
        this.remainingMinutes = remainingMinutes;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality needs the same class and the same minutes: two instances with 10 are equal, but
        // a ScreenTimeReminderEvent(10) is not.
        if (!(obj instanceof BedTimeStartReminderEvent)) {
            return false;
        }
        return this.remainingMinutes == ((BedTimeStartReminderEvent) obj).remainingMinutes;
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
        return "BedTimeStartReminderEvent(remainingMinutes=" + this.remainingMinutes + ")";
    }
}
