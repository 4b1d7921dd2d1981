/*
 * Builds Room update statements for several tables, with the integer kind choosing both the SQL
 * text and how the entity is bound. When handle is called, Room compiles createQuery once, calls
 * bind for each entity and runs the update. bind casts obj without checking, so the entity passed
 * in must be the type its kind expects. Every query sets all of its columns by position and ends
 * with WHERE `_id`, so bind fills the SET placeholders in column order and then repeats the key as
 * the last parameter. Any kind other than 0 to 8 uses the full apps query with an AppEntry.
 */
package app.usage3;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import appcore.AppCore;

import app.album.AlbumModel;

import app.monitor.AppEntry;

import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl;

import java.time.LocalTime;

public final class UpdateAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * Selects both the query and the bind branch. It must stay fixed, because the compiled
     * statement is reused for every entity.
     */
    public final int kind;

    public UpdateAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    /**
     * Takes the concrete generated database, passes it to the Room superclass and stores kind,
     * like the other constructor.
     */
    public UpdateAdapter(Object x, ParentalControlDatabase_Impl database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        // UPDATE OR ABORT makes SQLite cancel only the current statement when a constraint fails,
        // undoing that statement's changes while keeping earlier changes in the same transaction.
        switch (this.kind) {
            case 0:
                // Nine placeholders: eight SET columns plus the key. They are filled by the
                // UsageRecordBuilder branch of bind.
                return "UPDATE OR ABORT `app_usage` SET `_id` = ?,`kid_id` = ?,`date` = ?,`package_name` = ?,`used_time` = ?,`limit_type` = ?,`start_time` = ?,`end_time` = ? WHERE `_id` = ?";
            case 1:
                // A short apps update with six placeholders. The default kind updates the same
                // table with three more columns.
                return "UPDATE OR ABORT `apps` SET `_id` = ?,`kid_id` = ?,`package_name` = ?,`component_name` = ?,`cell` = ? WHERE `_id` = ?";
            case 2:
                // Fourteen placeholders: thirteen bedtime columns plus the key.
                return "UPDATE OR ABORT `bed_time` SET `_id` = ?,`kid_id` = ?,`title` = ?,`start_time` = ?,`end_time` = ?,`enable` = ?,`monday` = ?,`tuesday` = ?,`wednesday` = ?,`thursday` = ?,`friday` = ?,`saturday` = ?,`sunday` = ? WHERE `_id` = ?";
            case 3:
                // Eight placeholders, filled from an AppUsageRecord in bind case 3.
                return "UPDATE OR ABORT `contacts` SET `_id` = ?,`kid_id` = ?,`contact_id` = ?,`name` = ?,`number_id` = ?,`photo_id` = ?,`clipart_id` = ? WHERE `_id` = ?";
            case 4:
                return "UPDATE OR ABORT `contact_usage` SET `_id` = ?,`kid_id` = ?,`contact_id` = ?,`call_time` = ?,`date` = ? WHERE `_id` = ?";
            case 5:
                return "UPDATE OR ABORT `setup_info` SET `_id` = ?,`device_provision` = ?,`current_user_id` = ? WHERE `_id` = ?";
            case 6:
                return "UPDATE OR ABORT `time_usage` SET `_id` = ?,`kid_id` = ?,`used_time` = ?,`time_limit` = ?,`date` = ?,`limit_type` = ?,`start_time` = ?,`end_time` = ? WHERE `_id` = ?";
            case 7:
                // Eighteen placeholders, filled by the SettingsBuilder branch.
                return "UPDATE OR ABORT `users` SET `_id` = ?,`name` = ?,`photo` = ?,`color` = ?,`birth_date` = ?,`friend` = ?,`show_content_page` = ?,`show_recommended_app` = ?,`storage_location` = ?,`creation_time` = ?,`theme` = ?,`use_screen_time` = ?,`use_app_in_sleep` = ?,`left_app_in_sleep` = ?,`right_app_in_sleep` = ?,`enable_left_app_in_sleep` = ?,`enable_right_app_in_sleep` = ? WHERE `_id` = ?";
            case 8:
                // Sixteen placeholders, filled from an AlbumModel.
                return "UPDATE OR ABORT `media` SET `_id` = ?,`kid_id` = ?,`album_id` = ?,`media_id` = ?,`original_id` = ?,`display_name` = ?,`relative_path` = ?,`volume_name` = ?,`media_type` = ?,`available` = ?,`is_open` = ?,`seek_to` = ?,`duration` = ?,`album_cover` = ?,`creation_date` = ? WHERE `_id` = ?";
            default:
                return "UPDATE OR ABORT `apps` SET `_id` = ?,`kid_id` = ?,`package_name` = ?,`component_name` = ?,`cell` = ?,`app_title` = ?,`icon_name` = ?,`removable` = ? WHERE `_id` = ?";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        switch (this.kind) {
            case 0:
                // Fills app_usage in this order: id, user id, date, name as package_name, duration
                // as used_time, enabled flag as limit_type, then start and end times.
                UsageRecordBuilder usageRecordBuilder = (UsageRecordBuilder) obj;
                statement.bindLong(1, usageRecordBuilder.getId());
                statement.bindLong(2, usageRecordBuilder.getUserId());
                // The LocalDate is stored as the long from AppCore.epochDayOf, the encoding
                // QueryCallable decodes with localDateFromEpochDay for time_usage.
                statement.bindLong(3, AppCore.epochDayOf(usageRecordBuilder.getDate()));
                String str = usageRecordBuilder.getName();
                if (str == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, str);
                }
                statement.bindLong(5, usageRecordBuilder.getDurationMillis());
                statement.bindLong(6, usageRecordBuilder.getEnabledFlag());
                statement.bindLong(7, usageRecordBuilder.getStartTime());
                statement.bindLong(8, usageRecordBuilder.getEndTime());
                // Parameter 9 is the WHERE key. It is the same id bound as `_id`, so the row keeps
                // its key.
                statement.bindLong(9, usageRecordBuilder.getId());
                return;
            case 1:
                AppModelHolder appModelHolder = (AppModelHolder) obj;
                // getLastUsed fills both `_id` (parameter 1) and the WHERE key (parameter 6), so
                // it is the row key in this branch. getLabel goes to package_name and
                // getPackageName to component_name.
                statement.bindLong(1, appModelHolder.getLastUsed());
                statement.bindLong(2, appModelHolder.getKidId());
                String str2 = appModelHolder.getLabel();
                if (str2 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, str2);
                }
                String str3 = appModelHolder.getPackageName();
                if (str3 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, str3);
                }
                // getMinutes is written to the `cell` column.
                statement.bindLong(5, appModelHolder.getMinutes());
                statement.bindLong(6, appModelHolder.getLastUsed());
                return;
            case 2:
                BedTime bedTime = (BedTime) obj;
                statement.bindLong(1, bedTime.id);
                statement.bindLong(2, bedTime.kidId);
                String str4 = bedTime.title;
                if (str4 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, str4);
                }
                LocalTime localTime = bedTime.startTime;
                // Stored as seconds since midnight: 21:30 becomes 21*3600 + 30*60 = 77400. A null
                // time binds NULL rather than a default.
                Integer valueOf = localTime != null ? Integer.valueOf(localTime.toSecondOfDay()) : null;
                if (valueOf == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, valueOf.intValue());
                }
                LocalTime localTime2 = bedTime.endTime;
                Integer valueOf2 = localTime2 != null ? Integer.valueOf(localTime2.toSecondOfDay()) : null;
                if (valueOf2 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, valueOf2.intValue());
                }
                // Booleans become 1 or 0. For example, enable true with only monday true binds
                // 1,1,0,0,0,0,0,0 to parameters 6 through 13.
                statement.bindLong(6, bedTime.enable ? 1L : 0L);
                statement.bindLong(7, bedTime.monday ? 1L : 0L);
                statement.bindLong(8, bedTime.tuesday ? 1L : 0L);
                statement.bindLong(9, bedTime.wednesday ? 1L : 0L);
                statement.bindLong(10, bedTime.thursday ? 1L : 0L);
                statement.bindLong(11, bedTime.friday ? 1L : 0L);
                statement.bindLong(12, bedTime.saturday ? 1L : 0L);
                statement.bindLong(13, bedTime.sunday ? 1L : 0L);
                // The key again, for the WHERE clause.
                statement.bindLong(14, bedTime.id);
                return;
            case 3:
                // Fills the contacts query with the same pairing toModel uses: date to contact_id,
                // packageName to name, usedTime to number_id, timeLimit to photo_id, limitType to
                // clipart_id.
                AppUsageRecord appUsageRecord = (AppUsageRecord) obj;
                statement.bindLong(1, appUsageRecord.id);
                statement.bindLong(2, appUsageRecord.kidId);
                statement.bindLong(3, appUsageRecord.date);
                String str5 = appUsageRecord.packageName;
                if (str5 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, str5);
                }
                // A null used time or limit binds NULL here, while toModel turns it into 0.
                Long l = appUsageRecord.usedTime;
                if (l == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, l.longValue());
                }
                Long l2 = appUsageRecord.timeLimit;
                if (l2 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, l2.longValue());
                }
                statement.bindLong(7, appUsageRecord.limitType);
                statement.bindLong(8, appUsageRecord.id);
                return;
            case 4:
                ContactUsage contactUsage = (ContactUsage) obj;
                // Every ContactUsage field is primitive, so no null checks are needed. The id
                // fills both parameter 1 and the WHERE parameter 6.
                statement.bindLong(1, contactUsage.id);
                statement.bindLong(2, contactUsage.kidId);
                statement.bindLong(3, contactUsage.contactId);
                statement.bindLong(4, contactUsage.callTime);
                statement.bindLong(5, contactUsage.date);
                statement.bindLong(6, contactUsage.id);
                return;
            case 5:
                SetupInfo setupInfo = (SetupInfo) obj;
                // Three columns and then the key, four parameters in all.
                statement.bindLong(1, setupInfo.id);
                statement.bindLong(2, setupInfo.deviceProvision);
                statement.bindLong(3, setupInfo.currentUserId);
                statement.bindLong(4, setupInfo.id);
                return;
            case 6:
                UsageRecordBuilder2 usageRecordBuilder2 = (UsageRecordBuilder2) obj;
                // Fills time_usage in the order QueryCallable reads it back: start millis to
                // used_time, end millis to time_limit, date as an epoch day, flag to limit_type,
                // TimeA and TimeB to start_time and end_time.
                statement.bindLong(1, usageRecordBuilder2.getRowId());
                statement.bindLong(2, usageRecordBuilder2.getKidId());
                statement.bindLong(3, usageRecordBuilder2.getStartMillis());
                statement.bindLong(4, usageRecordBuilder2.getEndMillis());
                statement.bindLong(5, AppCore.epochDayOf(usageRecordBuilder2.getDate()));
                statement.bindLong(6, usageRecordBuilder2.getFlag());
                statement.bindLong(7, usageRecordBuilder2.getTimeA());
                statement.bindLong(8, usageRecordBuilder2.getTimeB());
                statement.bindLong(9, usageRecordBuilder2.getRowId());
                return;
            case 7:
                SettingsBuilder settingsBuilder = (SettingsBuilder) obj;
                // Fills the users columns by position: title to name, name to photo, summary to
                // color, the date through epochDayOf to birth_date, label to friend, then the
                // remaining getters in order. getId is bound first and again as parameter 18.
                statement.bindLong(1, settingsBuilder.getId());
                String str6 = settingsBuilder.getTitle();
                if (str6 == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, str6);
                }
                String str7 = settingsBuilder.getName();
                if (str7 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, str7);
                }
                String str8 = settingsBuilder.getSummary();
                if (str8 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, str8);
                }
                statement.bindLong(5, AppCore.epochDayOf(settingsBuilder.getDate()));
                String str9 = settingsBuilder.getLabel();
                if (str9 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, str9);
                }
                // Each boolean getter binds 1 for true and 0 for false, in these six places:
                // enabled, locked, active, visible, pinned, hidden.
                statement.bindLong(7, settingsBuilder.getEnabled() ? 1L : 0L);
                statement.bindLong(8, settingsBuilder.getLocked() ? 1L : 0L);
                // getLevel fills storage_location, and getNote and getTag fill creation_time and
                // theme as text.
                statement.bindLong(9, settingsBuilder.getLevel());
                String str10 = settingsBuilder.getNote();
                if (str10 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, str10);
                }
                String str11 = settingsBuilder.getTag();
                if (str11 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, str11);
                }
                statement.bindLong(12, settingsBuilder.getActive() ? 1L : 0L);
                statement.bindLong(13, settingsBuilder.getVisible() ? 1L : 0L);
                String str12 = settingsBuilder.getOwner();
                if (str12 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, str12);
                }
                String str13 = settingsBuilder.getCategory();
                if (str13 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, str13);
                }
                statement.bindLong(16, settingsBuilder.getPinned() ? 1L : 0L);
                statement.bindLong(17, settingsBuilder.getHidden() ? 1L : 0L);
                statement.bindLong(18, settingsBuilder.getId());
                return;
            case 8:
                AlbumModel albumModel = (AlbumModel) obj;
                // getAlbumId is the media row key, bound as `_id` and again as parameter 16.
                // getParentId, getSortOrder and getGroupId fill album_id, media_id and
                // original_id, and each binds NULL when absent.
                statement.bindLong(1, albumModel.getAlbumId());
                statement.bindLong(2, albumModel.getKidId());
                Long l3 = albumModel.getParentId();
                if (l3 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, l3.longValue());
                }
                Long l4 = albumModel.getSortOrder();
                if (l4 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, l4.longValue());
                }
                Long l5 = albumModel.getGroupId();
                if (l5 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, l5.longValue());
                }
                String str14 = albumModel.getDisplayName();
                if (str14 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, str14);
                }
                String str15 = albumModel.getRelativePath();
                if (str15 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, str15);
                }
                String str16 = albumModel.getVolumeName();
                if (str16 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, str16);
                }
                // getLabel is written to media_type.
                String str17 = albumModel.getLabel();
                if (str17 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, str17);
                }
                // Mode, hidden, count and timestamp are bound unconditionally to available,
                // is_open, seek_to and duration, with hidden as 1 or 0.
                statement.bindLong(10, albumModel.getMode());
                statement.bindLong(11, albumModel.getHidden() ? 1L : 0L);
                statement.bindLong(12, albumModel.getCount());
                statement.bindLong(13, albumModel.getTimestamp());
                // getPosition fills album_cover and is an Integer, so a missing value binds NULL.
                Integer num2 = albumModel.getPosition();
                if (num2 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, num2.intValue());
                }
                // getNote fills creation_date as text.
                String str18 = albumModel.getNote();
                if (str18 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, str18);
                }
                statement.bindLong(16, albumModel.getAlbumId());
                return;
            default:
                // Reached for every kind not listed above. The entity must be an AppEntry, or the
                // cast throws ClassCastException.
                AppEntry appEntry = (AppEntry) obj;
                statement.bindLong(1, appEntry.rowId);
                statement.bindLong(2, appEntry.kidId);
                String str19 = appEntry.packageName;
                if (str19 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, str19);
                }
                String str20 = appEntry.componentName;
                if (str20 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, str20);
                }
                // cell is primitive and bound unconditionally.
                statement.bindLong(5, appEntry.cell);
                String str21 = appEntry.appTitle;
                if (str21 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, str21);
                }
                String str22 = appEntry.iconName;
                if (str22 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, str22);
                }
                // removable is a String field, so it is bound as text or NULL, not as 1 or 0.
                String str23 = appEntry.removable;
                if (str23 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, str23);
                }
                // rowId again, as the WHERE key for parameter 9.
                statement.bindLong(9, appEntry.rowId);
                return;
        }
    }
}
