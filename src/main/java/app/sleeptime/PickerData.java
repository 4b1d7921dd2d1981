/*
 * Serializable value holder for the bed-time picker: start and end hour and minute, plus which of
 * the two is being edited. equals compares all five fields. hashCode combines them in the same
 * order with a multiplier of 31. toString prints every field by name.
 */
package app.sleeptime;

import java.io.Serializable;

public final class PickerData implements Serializable {
    public int endHour;
    public int endMinute;
    public SleepTimeTarget selectedTime;
    public int startHour;
    public int startMinute;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PickerData)) {
            return false;
        }
        PickerData pickerData = (PickerData) obj;
        return this.startHour == pickerData.startHour && this.startMinute == pickerData.startMinute && this.endHour == pickerData.endHour && this.endMinute == pickerData.endMinute && this.selectedTime == pickerData.selectedTime;
    }

    public final int hashCode() {
        // Requires selectedTime to be non-null, or this throws NullPointerException. For example,
        // start 22:30 and end 7:00 give (((22*31+30)*31+7)*31+0)*31 = 21217919, and the target's
        // hash is then added.
        return this.selectedTime.hashCode() + (Integer.hashCode(this.endMinute) + (Integer.hashCode(this.endHour) + (Integer.hashCode(this.startMinute) + Integer.hashCode(this.startHour) * 31) * 31) * 31) * 31;
    }

    public final String toString() {
        int i = this.startHour;
        int i2 = this.startMinute;
        int i3 = this.endHour;
        int i4 = this.endMinute;
        SleepTimeTarget sleepTimeTarget = this.selectedTime;
        StringBuilder builder = new StringBuilder("PickerData(startHour=").append(i).append(", startMinute=").append(i2).append(", endHour=");
        builder.append(i3);
        builder.append(", endMinute=");
        builder.append(i4);
        builder.append(", selectedTime=");
        builder.append(sleepTimeTarget);
        builder.append(")");
        return builder.toString();
    }
}
