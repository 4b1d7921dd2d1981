/*
 * Plain mutable row for an app usage entry; toModel copies its fields into an AppInfo2 through the
 * setters shown, one field per setter.
 */
package app.usage3;

import config.options.AppInfo2;

public final class AppUsageRecord {
    public long id;
    public int kidId;
    public long date;
    public String packageName;
    public Long usedTime;
    public Long timeLimit;
    public int limitType;

    public final AppInfo2 toModel() {
        AppInfo2 record = new AppInfo2();
        record.setId(this.id);
        record.setKidId(this.kidId);
        record.setContactId(this.date);
        record.setDisplayName(this.packageName);
        Long usedTime = this.usedTime;
        // A null usedTime or timeLimit becomes 0 in the model, while UpdateAdapter kind 3 binds
        // the same nulls as SQL NULL.
        record.setPrimaryPhoneId(usedTime != null ? usedTime.longValue() : 0L);
        Long timeLimit = this.timeLimit;
        record.setPhotoId(timeLimit != null ? timeLimit.longValue() : 0L);
        record.setClipartId(this.limitType);
        return record;
    }
}
