/*
 * Mutable row form of a bedtime schedule that converts to and from BedTimeModel; UpdateAdapter
 * kind 2 binds these fields into the bed_time table. fromModel overwrites every field from a
 * model, and toModel builds a new model from the current fields.
 */
package app.usage3;

import java.time.DayOfWeek;
import java.time.LocalTime;

import garririo.domain.model.BedTimeModel;

public final class BedTime {
    public int id = 0;
    public int kidId = 0;
    public String title = "";
    /**
     * The times default to BedTimeModel's defaults rather than null, so a fresh row binds real
     * seconds-of-day values instead of NULL.
     */
    public LocalTime startTime = BedTimeModel.DEFAULT_START;
    public LocalTime endTime = BedTimeModel.DEFAULT_END;
    public boolean enable = false;
    public boolean monday = false;
    public boolean tuesday = false;
    public boolean wednesday = false;
    public boolean thursday = false;
    public boolean friday = false;
    public boolean saturday = false;
    public boolean sunday = false;

    /**
     * Each day flag comes from isEnabledOn for that DayOfWeek, so this row holds seven separate
     * booleans where the model answers per day.
     */
    public final void fromModel(BedTimeModel bedTimeModel) {
        this.id = bedTimeModel.bedTimeId;
        this.kidId = bedTimeModel.getKidId();
        this.title = bedTimeModel.title;
        this.startTime = bedTimeModel.startTime;
        this.endTime = bedTimeModel.endTime;
        this.enable = bedTimeModel.enabled;
        this.monday = bedTimeModel.isEnabledOn(DayOfWeek.MONDAY);
        this.tuesday = bedTimeModel.isEnabledOn(DayOfWeek.TUESDAY);
        this.wednesday = bedTimeModel.isEnabledOn(DayOfWeek.WEDNESDAY);
        this.thursday = bedTimeModel.isEnabledOn(DayOfWeek.THURSDAY);
        this.friday = bedTimeModel.isEnabledOn(DayOfWeek.FRIDAY);
        this.saturday = bedTimeModel.isEnabledOn(DayOfWeek.SATURDAY);
        this.sunday = bedTimeModel.isEnabledOn(DayOfWeek.SUNDAY);
    }

    public final BedTimeModel toModel() {
        // The arguments go in the order id, kid, title, start, end, enabled, then Monday through
        // Sunday; the nine booleans share one type, so swapping two would still compile and
        // silently mix up days.
        return new BedTimeModel(this.id, this.kidId, this.title, this.startTime, this.endTime, this.enable, this.monday, this.tuesday, this.wednesday, this.thursday, this.friday, this.saturday, this.sunday);
    }
}
