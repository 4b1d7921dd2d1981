/*
 * Turns entity objects into SQLite INSERT statements for Room, using 22 numbered statements chosen
 * by a tableId. Room first asks createQuery for the SQL text and compiles it. Then, for each
 * entity it inserts, Room calls bind, which fills the positional placeholders from that entity's
 * fields or getters. Both methods switch on the same tableId, so a case number in createQuery and
 * the same case in bind must agree on the table, the column order and the entity type. Most
 * statements wrap the id in nullif so that a 0 id is not stored literally, and nullable values
 * become SQL NULL.
 */
package app.usage3;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.album.AlbumEntry;
import app.album.AlbumModel;
import app.norbebex.CreationEntity;
import app.monitor.AppEntry;
import app.monitor.CountedText;
import app.monitor.HomeAppData;
import appcore.AppCore;

import com.sec.android.app.torverel.data.parentalcontrol.database.CurationApp;
import com.sec.android.app.torverel.data.parentalcontrol.database.CurationInfo;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl;

import java.time.LocalTime;

/**
 * One adapter class serves every table, and the tableId given to the constructor fixes which table
 * an instance writes. Entities passed to insert must be of the type that the matching bind case
 * casts to, or the cast throws ClassCastException.
 */
public final class EntityInsertionBinder
        extends EntityInsertionAdapter
{
    /**
     * Selects both the SQL text and the binding branch. Values 0 to 21 have their own case, and
     * any other value falls to the default, which writes to the sb table. It is final, and nothing
     * else in the class assigns it, so an instance keeps one table for its whole life.
     */
    public final int tableId;

    public EntityInsertionBinder(RoomDatabase database, int tableId) {
        // The signature is essentially the same for multiple tables, so using a tableId to distinguish them
        super(database);
        // Recorded once here; createQuery and bind read it later whenever Room runs an insert
        // through this adapter.
        this.tableId = tableId;
    }

    // The first argument is not used.
    public EntityInsertionBinder(Object owner, ParentalControlDatabase_Impl database, int tableId) {
        // Same setup as the other constructor: the generated database object goes to Room's base
        // adapter, which runs the statements against it.
        super(database);
        this.tableId = tableId;
    }

    @Override
    public final String createQuery() {
        switch (this.tableId) {
            case 0:
                // nullif(?, 0) turns a bound id of 0 into NULL, so an entity built with id 0 is
                // inserted with a NULL _id instead of 0, and SQLite assigns a key if _id is an
                // integer primary key. A non-zero id such as 42 is kept, and under OR REPLACE it
                // overwrites the row with _id 42.
                return "INSERT OR REPLACE INTO `app_usage` (`_id`,`kid_id`,`date`,`package_name`,`used_time`,`limit_type`,`start_time`,`end_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            case 1:
                // No nullif here, so an id of 0 is written as 0 itself. Case 20 targets the same
                // apps table with three more columns.
                return "INSERT OR REPLACE INTO `apps` (`_id`,`kid_id`,`package_name`,`component_name`,`cell`) VALUES (?,?,?,?,?)";
            case 2:
                // Thirteen placeholders: id, kid, title, two times stored as seconds of the day,
                // the enable flag, and one 0/1 flag per weekday from Monday to Sunday.
                return "INSERT OR REPLACE INTO `bed_time` (`_id`,`kid_id`,`title`,`start_time`,`end_time`,`enable`,`monday`,`tuesday`,`wednesday`,`thursday`,`friday`,`saturday`,`sunday`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            case 3:
                return "INSERT OR REPLACE INTO `contacts` (`_id`,`kid_id`,`contact_id`,`name`,`number_id`,`photo_id`,`clipart_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            case 4:
                return "INSERT OR REPLACE INTO `contact_usage` (`_id`,`kid_id`,`contact_id`,`call_time`,`date`) VALUES (nullif(?, 0),?,?,?,?)";
            case 5:
                // The curation statements insert no _id column, so no nullif applies, and
                // conflicts are settled on whatever key their tables declare.
                return "INSERT OR REPLACE INTO `curation_app` (`package_name`,`name`,`icon_url`,`version_code`,`info_keyword`) VALUES (?,?,?,?,?)";
            case 6:
                return "INSERT OR REPLACE INTO `curation_info` (`keyword`,`title`,`priority`,`banner_url`) VALUES (?,?,?,?)";
            case 7:
                return "INSERT OR REPLACE INTO `media` (`_id`,`kid_id`,`display_name`,`relative_path`,`volume_name`,`creation_date`,`media_type`,`available`,`original_id`,`is_sync_album`,`album_cover`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            case 8:
                // With OR IGNORE, a name and type pair that collides with a stored row leaves that
                // row untouched. The default branch returns this same SQL text.
                return "INSERT OR IGNORE INTO `sb` (`name`,`type`) VALUES (?,?)";
            case 9:
                return "INSERT OR REPLACE INTO `screen_time` (`_id`,`kid_id`,`screen_time_type`,`everyday_limit`,`monday_limit`,`tuesday_limit`,`wednesday_limit`,`thursday_limit`,`friday_limit`,`saturday_limit`,`sunday_limit`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            case 10:
                // setup_info binds its id directly without nullif, so 0 is stored as 0.
                return "INSERT OR REPLACE INTO `setup_info` (`_id`,`device_provision`,`current_user_id`) VALUES (?,?,?)";
            case 11:
                return "INSERT OR REPLACE INTO `temp_albums` (`_id`,`original_id`,`display_name`,`relative_path`,`volume_name`,`mime_type`,`creation_date`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            case 12:
                return "INSERT OR REPLACE INTO `temp_audio` (`_id`,`original_id`,`display_name`,`relative_path`,`volume_name`,`mime_type`,`album_id`,`creation_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            case 13:
                return "INSERT OR REPLACE INTO `temp_images` (`_id`,`original_id`,`display_name`,`relative_path`,`volume_name`,`mime_type`) VALUES (nullif(?, 0),?,?,?,?,?)";
            case 14:
                return "INSERT OR REPLACE INTO `temp_videos` (`_id`,`original_id`,`display_name`,`relative_path`,`volume_name`,`mime_type`,`duration`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            case 15:
                return "INSERT OR REPLACE INTO `time_usage` (`_id`,`kid_id`,`used_time`,`time_limit`,`date`,`limit_type`,`start_time`,`end_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            case 16:
                return "INSERT OR REPLACE INTO `users` (`_id`,`name`,`photo`,`color`,`birth_date`,`friend`,`show_content_page`,`show_recommended_app`,`storage_location`,`creation_time`,`theme`,`use_screen_time`,`use_app_in_sleep`,`left_app_in_sleep`,`right_app_in_sleep`,`enable_left_app_in_sleep`,`enable_right_app_in_sleep`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 17:
                return "INSERT OR REPLACE INTO `creations` (`_id`,`kid_id`,`display_name`,`relative_path`,`volume_name`,`creation_date`,`media_type`,`available`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            case 18:
                // OR ABORT means a key conflict here raises an error for that insert rather than
                // replacing the row.
                return "INSERT OR ABORT INTO `albums` (`_id`,`kid_id`,`media_id`,`display_name`,`relative_path`,`volume_name`) VALUES (nullif(?, 0),?,?,?,?,?)";
            case 19:
                // A second statement for the media table, with a wider column set than case 7 and
                // OR ABORT instead of OR REPLACE. Which one runs depends only on the adapter's
                // tableId.
                return "INSERT OR ABORT INTO `media` (`_id`,`kid_id`,`album_id`,`media_id`,`original_id`,`display_name`,`relative_path`,`volume_name`,`media_type`,`available`,`is_open`,`seek_to`,`duration`,`album_cover`,`creation_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 20:
                return "INSERT OR REPLACE INTO `apps` (`_id`,`kid_id`,`package_name`,`component_name`,`cell`,`app_title`,`icon_name`,`removable`) VALUES (?,?,?,?,?,?,?,?)";
            case 21:
                // `order` is backquoted because ORDER is an SQL keyword and would otherwise break
                // the column list.
                return "INSERT OR REPLACE INTO `custom_home_apps` (`_id`,`action`,`dest`,`package_name`,`component_name`,`order`,`type`,`title`,`icon`,`removable`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            default:
                // Any tableId outside 0 to 21 uses the sb insert, and bind's default branch fills
                // it from a CountedText.
                return "INSERT OR IGNORE INTO `sb` (`name`,`type`) VALUES (?,?)";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statementBinder, Object entity) {
        switch (this.tableId) {
            case 0: {
                // The id is bound as-is; the statement's nullif turns a 0 into NULL.
                UsageRecordBuilder r = (UsageRecordBuilder) entity;
                statementBinder.bindLong(1, r.getId());
                statementBinder.bindLong(2, (long) r.getUserId());
                // The date is passed through AppCore.epochDayOf, and the resulting long is what
                // gets stored.
                long dateEpoch = AppCore.epochDayOf(r.getDate());
                statementBinder.bindLong(3, dateEpoch);
                String packageName = r.getName();
                if (packageName == null) {
                    statementBinder.bindNull(4);
                } else {
                    statementBinder.bindString(4, packageName);
                }
                statementBinder.bindLong(5, r.getDurationMillis());
                statementBinder.bindLong(6, r.getEnabledFlag());
                statementBinder.bindLong(7, r.getStartTime());
                statementBinder.bindLong(8, r.getEndTime());
                return;
            }
            case 1: {
                // Fills the five placeholders of the apps statement in column order. The two
                // strings may be null, and the other three values are primitives widened to long.
                AppModelHolder m = (AppModelHolder) entity;
                statementBinder.bindLong(1, m.getLastUsed());
                statementBinder.bindLong(2, (long) m.getKidId());
                String label = m.getLabel();
                if (label == null) {
                    statementBinder.bindNull(3);
                } else {
                    statementBinder.bindString(3, label);
                }
                String packageName = m.getPackageName();
                if (packageName == null) {
                    statementBinder.bindNull(4);
                } else {
                    statementBinder.bindString(4, packageName);
                }
                statementBinder.bindLong(5, (long) m.getMinutes());
                return;
            }
            case 2: {
                BedTime b = (BedTime) entity;
                statementBinder.bindLong(1, b.id);
                statementBinder.bindLong(2, b.kidId);
                String title = b.title;
                if (title == null) {
                    statementBinder.bindNull(3);
                } else {
                    statementBinder.bindString(3, title);
                }
                // Each LocalTime is reduced to its second of the day; for example 21:30:00 gives
                // 21*3600 + 30*60 = 77400, which is bound as a long. The boxed Integer lets a
                // missing time become NULL, so a time of midnight (0) and no time at all stay
                // distinct.
                LocalTime time = b.startTime;
                Integer startSecond = null;
                if (time != null) {
                    startSecond = time.toSecondOfDay();
                }

                if (startSecond == null) {
                    statementBinder.bindNull(4);
                } else {
                    statementBinder.bindLong(4, (long) startSecond.intValue());
                }

                // The local variable is reused for the end time, which is converted the same way
                // as the start time.
                time = b.endTime;
                Integer endSecond = null;
                if (time != null) {
                    endSecond = time.toSecondOfDay();
                }

                if (endSecond == null) {
                    statementBinder.bindNull(5);
                } else {
                    statementBinder.bindLong(5, (long) endSecond.intValue());
                }

                // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for
                // false, in the weekday order of the column list.
                statementBinder.bindLong(6, (long) (b.enable ? 1 : 0));
                statementBinder.bindLong(7, (long) (b.monday ? 1 : 0));
                statementBinder.bindLong(8, (long) (b.tuesday ? 1 : 0));
                statementBinder.bindLong(9, (long) (b.wednesday ? 1 : 0));
                statementBinder.bindLong(10, (long) (b.thursday ? 1 : 0));
                statementBinder.bindLong(11, (long) (b.friday ? 1 : 0));
                statementBinder.bindLong(12, (long) (b.saturday ? 1 : 0));
                statementBinder.bindLong(13, (long) (b.sunday ? 1 : 0));
                return;
            }
            case 3: {
                // Fills the seven contacts placeholders. usedTime and timeLimit are boxed Longs
                // and become NULL when absent, while the other numbers are primitives bound
                // directly.
                AppUsageRecord r = (AppUsageRecord) entity;
                statementBinder.bindLong(1, r.id);
                statementBinder.bindLong(2, r.kidId);
                String pkgName = r.packageName;
                // Binding position 3 between reading the string and binding it does no harm: each
                // call names its own index, so the order of the calls does not change the result.
                statementBinder.bindLong(3, r.date);
                if (pkgName == null) {
                    statementBinder.bindNull(4);
                } else {
                    statementBinder.bindString(4, pkgName);
                }

                Long used = r.usedTime;
                if (used == null) {
                    statementBinder.bindNull(5);
                } else {
                    statementBinder.bindLong(5, used);
                }

                Long timeLimit = r.timeLimit;
                if (timeLimit == null) {
                    statementBinder.bindNull(6);
                } else {
                    statementBinder.bindLong(6, timeLimit);
                }

                statementBinder.bindLong(7, r.limitType);
                return;
            }
            case 4: {
                // All five contact_usage values are primitives, so no null checks are needed; a 0
                // id still becomes NULL through the statement's nullif.
                ContactUsage c = (ContactUsage) entity;
                statementBinder.bindLong(1, c.id);
                statementBinder.bindLong(2, (long) c.kidId);
                statementBinder.bindLong(3, c.contactId);
                statementBinder.bindLong(4, c.callTime);
                statementBinder.bindLong(5, c.date);
                return;
            }
            case 5: {
                // Each string getter is read once for the null test and again for the value, and a
                // null leads to bindNull at that position.
                CurationApp app = (CurationApp) entity;
                if (app.getPackageName() == null) {
                    statementBinder.bindNull(1);
                } else {
                    statementBinder.bindString(1, app.getPackageName());
                }
                if (app.getName() == null) {
                    statementBinder.bindNull(2);
                } else {
                    statementBinder.bindString(2, app.getName());
                }
                if (app.getIconURL() == null) {
                    statementBinder.bindNull(3);
                } else {
                    statementBinder.bindString(3, app.getIconURL());
                }
                statementBinder.bindLong(4, app.getVersionCode());
                if (app.getInfoKeyword() == null) {
                    statementBinder.bindNull(5);
                } else {
                    statementBinder.bindString(5, app.getInfoKeyword());
                }
                return;
            }
            case 6: {
                // Priority is bound as a string, so the column receives whatever text getPriority
                // returns rather than a number.
                CurationInfo info = (CurationInfo) entity;
                if (info.getKeyword() == null) {
                    statementBinder.bindNull(1);
                } else {
                    statementBinder.bindString(1, info.getKeyword());
                }
                if (info.getTitle() == null) {
                    statementBinder.bindNull(2);
                } else {
                    statementBinder.bindString(2, info.getTitle());
                }
                if (info.getPriority() == null) {
                    statementBinder.bindNull(3);
                } else {
                    statementBinder.bindString(3, info.getPriority());
                }
                if (info.getBannerURL() == null) {
                    statementBinder.bindNull(4);
                } else {
                    statementBinder.bindString(4, info.getBannerURL());
                }
                return;
            }
            case 7: {
                // Fills the eleven placeholders of the OR REPLACE media statement, following the
                // column list of case 7. isSyncAlbum is stored as 1 or 0, and the boxed album
                // cover Integer becomes NULL when absent.
                UserDraft x = (UserDraft) entity;
                statementBinder.bindLong(1, x.id);
                statementBinder.bindLong(2, (long) x.getKidId());
                String displayName = x.name;
                if (displayName == null) {
                    statementBinder.bindNull(3);
                } else {
                    statementBinder.bindString(3, displayName);
                }

                String relativePath = x.photoUri;
                if (relativePath == null) {
                    statementBinder.bindNull(4);
                } else {
                    statementBinder.bindString(4, relativePath);
                }

                String language = x.colorCode;
                if (language == null) {
                    statementBinder.bindNull(5);
                } else {
                    statementBinder.bindString(5, language);
                }

                statementBinder.bindLong(6, x.getCreationDate());
                String packageName = x.theme;
                if (packageName == null) {
                    statementBinder.bindNull(7);
                } else {
                    statementBinder.bindString(7, packageName);
                }

                String preset = x.getAvailable();
                if (preset == null) {
                    statementBinder.bindNull(8);
                } else {
                    statementBinder.bindString(8, preset);
                }

                statementBinder.bindLong(9, x.getOriginalId());
                statementBinder.bindLong(10, (long) (x.isSyncAlbum() ? 1 : 0));
                Integer order = x.getAlbumCover();
                if (order == null) {
                    statementBinder.bindNull(11);
                } else {
                    statementBinder.bindLong(11, (long) order.intValue());
                }

                return;
            }
            case 8: {
                // Fills the two sb placeholders: the label as text or NULL, and the int value
                // widened to long.
                LabeledValue p = (LabeledValue) entity;
                String pkgName = p.label;
                if (pkgName == null) {
                    statementBinder.bindNull(1);
                } else {
                    statementBinder.bindString(1, pkgName);
                }

                statementBinder.bindLong(2, (long) p.value);
                return;
            }
            case 9: {
                // All eleven screen_time values are primitives bound in column order, so this
                // branch has no null handling.
                FilterSettings s = (FilterSettings) entity;
                statementBinder.bindLong(1, s.state);
                statementBinder.bindLong(2, (long) s.count);
                statementBinder.bindLong(3, (long) s.index);
                statementBinder.bindLong(4, s.weekdayMask);
                statementBinder.bindLong(5, (long) s.startHourMask);
                statementBinder.bindLong(6, (long) s.endHourMask);
                statementBinder.bindLong(7, (long) s.appMask);
                statementBinder.bindLong(8, (long) s.webMask);
                statementBinder.bindLong(9, (long) s.mediaMask);
                statementBinder.bindLong(10, (long) s.callMask);
                statementBinder.bindLong(11, (long) s.notifyMask);
                return;
            }
            case 10: {
                // setup_info's id is bound unchanged, since its statement has no nullif.
                SetupInfo s = (SetupInfo) entity;
                statementBinder.bindLong(1, (long) s.id);
                statementBinder.bindLong(2, (long) s.deviceProvision);
                statementBinder.bindLong(3, (long) s.currentUserId);
                return;
            }
            case 11: {
                // Positions 1 to 7 follow the temp_albums column list. The four strings between
                // originalId and creationDate may each be null.
                TempAlbumEntity m = (TempAlbumEntity) entity;
                statementBinder.bindLong(1, (long) m.id);
                statementBinder.bindLong(2, m.originalId);
                String date = m.date;
                if (date == null) {
                    statementBinder.bindNull(3);
                } else {
                    statementBinder.bindString(3, date);
                }

                String id = m.volumeName;
                if (id == null) {
                    statementBinder.bindNull(4);
                } else {
                    statementBinder.bindString(4, id);
                }

                String thumbnail = m.modifiedDate;
                if (thumbnail == null) {
                    statementBinder.bindNull(5);
                } else {
                    statementBinder.bindString(5, thumbnail);
                }

                String duration = m.mimeType;
                if (duration == null) {
                    statementBinder.bindNull(6);
                } else {
                    statementBinder.bindString(6, duration);
                }

                statementBinder.bindLong(7, m.creationDate);
                return;
            }
            case 12: {
                // Same layout as the temp_albums branch, with albumId at position 7 and
                // creationDate moved to position 8, matching the temp_audio column list.
                TempAudioEntity m = (TempAudioEntity) entity;
                statementBinder.bindLong(1, (long) m.id);
                statementBinder.bindLong(2, m.originalId);
                String date = m.date;
                if (date == null) {
                    statementBinder.bindNull(3);
                } else {
                    statementBinder.bindString(3, date);
                }

                String id = m.volumeName;
                if (id == null) {
                    statementBinder.bindNull(4);
                } else {
                    statementBinder.bindString(4, id);
                }

                String thumbnail = m.modifiedDate;
                if (thumbnail == null) {
                    statementBinder.bindNull(5);
                } else {
                    statementBinder.bindString(5, thumbnail);
                }

                String duration = m.mimeType;
                if (duration == null) {
                    statementBinder.bindNull(6);
                } else {
                    statementBinder.bindString(6, duration);
                }

                statementBinder.bindLong(7, m.albumId);
                statementBinder.bindLong(8, m.creationDate);
                return;
            }
            case 13: {
                // temp_images has six placeholders, so this branch binds two numbers and four
                // nullable strings and nothing more.
                ContentSummary m = (ContentSummary) entity;
                statementBinder.bindLong(1, m.id);
                statementBinder.bindLong(2, m.kidId);
                String date = m.name;
                if (date == null) {
                    statementBinder.bindNull(3);
                } else {
                    statementBinder.bindString(3, date);
                }

                String id = m.value;
                if (id == null) {
                    statementBinder.bindNull(4);
                } else {
                    statementBinder.bindString(4, id);
                }

                String thumbnail = m.extra;
                if (thumbnail == null) {
                    statementBinder.bindNull(5);
                } else {
                    statementBinder.bindString(5, thumbnail);
                }

                String duration = m.label;
                if (duration == null) {
                    statementBinder.bindNull(6);
                } else {
                    statementBinder.bindString(6, duration);
                }

                return;
            }
            case 14: {
                // Same as the temp_images branch plus a seventh value for the duration column,
                // bound from time.
                ContentDetail m = (ContentDetail) entity;
                statementBinder.bindLong(1, m.id);
                statementBinder.bindLong(2, m.kidId);
                String date = m.name;
                if (date == null) {
                    statementBinder.bindNull(3);
                } else {
                    statementBinder.bindString(3, date);
                }

                String id = m.value;
                if (id == null) {
                    statementBinder.bindNull(4);
                } else {
                    statementBinder.bindString(4, id);
                }

                String thumbnail = m.extra;
                if (thumbnail == null) {
                    statementBinder.bindNull(5);
                } else {
                    statementBinder.bindString(5, thumbnail);
                }

                String duration = m.label;
                if (duration == null) {
                    statementBinder.bindNull(6);
                } else {
                    statementBinder.bindString(6, duration);
                }

                statementBinder.bindLong(7, m.time);
                return;
            }
            case 15: {
                // The date at position 5 goes through AppCore.epochDayOf, as in the app_usage
                // branch. The other seven values are primitives bound directly.
                UsageRecordBuilder2 m = (UsageRecordBuilder2) entity;
                statementBinder.bindLong(1, m.getRowId());
                statementBinder.bindLong(2, (long) m.getKidId());
                statementBinder.bindLong(3, m.getStartMillis());
                statementBinder.bindLong(4, m.getEndMillis());
                statementBinder.bindLong(5, AppCore.epochDayOf(m.getDate()));
                statementBinder.bindLong(6, m.getFlag());
                statementBinder.bindLong(7, m.getTimeA());
                statementBinder.bindLong(8, m.getTimeB());
                return;
            }
            case 16: {
                // The users statement has seventeen placeholders, and this branch fills them in
                // order. The six booleans are stored as 1 or 0, the date goes through
                // AppCore.epochDayOf, and each string is bound as text or NULL.
                SettingsBuilder m = (SettingsBuilder) entity;
                statementBinder.bindLong(1, (long) m.getId());
                String value = m.getTitle();
                if (value == null) {
                    statementBinder.bindNull(2);
                } else {
                    statementBinder.bindString(2, value);
                }

                String label = m.getName();
                if (label == null) {
                    statementBinder.bindNull(3);
                } else {
                    statementBinder.bindString(3, label);
                }

                String type = m.getSummary();
                if (type == null) {
                    statementBinder.bindNull(4);
                } else {
                    statementBinder.bindString(4, type);
                }

                long dateWithTime = AppCore.epochDayOf(m.getDate());
                statementBinder.bindLong(5, dateWithTime);
                String activity = m.getLabel();
                if (activity == null) {
                    statementBinder.bindNull(6);
                } else {
                    statementBinder.bindString(6, activity);
                }

                statementBinder.bindLong(7, (long) (m.getEnabled() ? 1 : 0));
                statementBinder.bindLong(8, (long) (m.getLocked() ? 1 : 0));
                statementBinder.bindLong(9, (long) m.getLevel());
                String label1 = m.getNote();
                if (label1 == null) {
                    statementBinder.bindNull(10);
                } else {
                    statementBinder.bindString(10, label1);
                }

                String service = m.getTag();
                if (service == null) {
                    statementBinder.bindNull(11);
                } else {
                    statementBinder.bindString(11, service);
                }

                statementBinder.bindLong(12, (long) (m.getActive() ? 1 : 0));
                statementBinder.bindLong(13, (long) (m.getVisible() ? 1 : 0));
                String provider = m.getOwner();
                if (provider == null) {
                    statementBinder.bindNull(14);
                } else {
                    statementBinder.bindString(14, provider);
                }

                String category = m.getCategory();
                if (category == null) {
                    statementBinder.bindNull(15);
                } else {
                    statementBinder.bindString(15, category);
                }

                statementBinder.bindLong(16, (long) (m.getPinned() ? 1 : 0));
                statementBinder.bindLong(17, (long) (m.getHidden() ? 1 : 0));
                return;
            }
            case 17: {
                // creations takes eight values. Everything after the two ids is bound as a string,
                // or as NULL when the field is null.
                CreationEntity m = (CreationEntity) entity;
                statementBinder.bindLong(1, m.id);
                statementBinder.bindLong(2, (long) m.kidId);
                String date = m.displayName;
                if (date == null) {
                    statementBinder.bindNull(3);
                } else {
                    statementBinder.bindString(3, date);
                }

                String id = m.relativePath;
                if (id == null) {
                    statementBinder.bindNull(4);
                } else {
                    statementBinder.bindString(4, id);
                }

                String thumbnail = m.volumeName;
                if (thumbnail == null) {
                    statementBinder.bindNull(5);
                } else {
                    statementBinder.bindString(5, thumbnail);
                }

                String duration = m.creationDate;
                if (duration == null) {
                    statementBinder.bindNull(6);
                } else {
                    statementBinder.bindString(6, duration);
                }

                String month = m.mediaType;
                if (month == null) {
                    statementBinder.bindNull(7);
                } else {
                    statementBinder.bindString(7, month);
                }

                String year = m.available;
                if (year == null) {
                    statementBinder.bindNull(8);
                } else {
                    statementBinder.bindString(8, year);
                }

                return;
            }
            case 18: {
                // albums uses OR ABORT, so inserting an AlbumEntry whose non-zero id is already
                // stored fails with a constraint error instead of replacing the row. mediaId is a
                // boxed Long and becomes NULL when absent.
                AlbumEntry m = (AlbumEntry) entity;
                statementBinder.bindLong(1, m.getAlbumId());
                statementBinder.bindLong(2, (long) m.getKidId());
                Long mediaId = m.getMediaId();
                if (mediaId == null) {
                    statementBinder.bindNull(3);
                } else {
                    statementBinder.bindLong(3, mediaId);
                }

                String id = m.getDisplayName();
                if (id == null) {
                    statementBinder.bindNull(4);
                } else {
                    statementBinder.bindString(4, id);
                }

                String thumbnail = m.getRelativePath();
                if (thumbnail == null) {
                    statementBinder.bindNull(5);
                } else {
                    statementBinder.bindString(5, thumbnail);
                }

                String duration = m.getVolumeName();
                if (duration == null) {
                    statementBinder.bindNull(6);
                } else {
                    statementBinder.bindString(6, duration);
                }

                return;
            }
            case 19: {
                AlbumModel m = (AlbumModel) entity;
                // Fills the fifteen placeholders of the OR ABORT media statement. The reused
                // albumId variable holds three different nullable Longs in turn, and each is bound
                // before the next assignment, so the reuse does not mix them up.
                statementBinder.bindLong(1, m.getAlbumId());
                statementBinder.bindLong(2, (long) m.getKidId());
                Long albumId = m.getParentId();
                if (albumId == null) {
                    statementBinder.bindNull(3);
                } else {
                    statementBinder.bindLong(3, albumId);
                }

                albumId = m.getSortOrder();
                if (albumId == null) {
                    statementBinder.bindNull(4);
                } else {
                    statementBinder.bindLong(4, albumId);
                }

                albumId = m.getGroupId();
                if (albumId == null) {
                    statementBinder.bindNull(5);
                } else {
                    statementBinder.bindLong(5, albumId);
                }

                String type = m.getDisplayName();
                if (type == null) {
                    statementBinder.bindNull(6);
                } else {
                    statementBinder.bindString(6, type);
                }

                String subtitle = m.getRelativePath();
                if (subtitle == null) {
                    statementBinder.bindNull(7);
                } else {
                    statementBinder.bindString(7, subtitle);
                }

                String id = m.getVolumeName();
                if (id == null) {
                    statementBinder.bindNull(8);
                } else {
                    statementBinder.bindString(8, id);
                }

                String thumbnail = m.getLabel();
                if (thumbnail == null) {
                    statementBinder.bindNull(9);
                } else {
                    statementBinder.bindString(9, thumbnail);
                }

                statementBinder.bindLong(10, (long) m.getMode());
                // The hidden flag is stored as 1 or 0. Count and timestamp are primitives, while
                // position is a boxed Integer that may become NULL.
                statementBinder.bindLong(11, (long) (m.getHidden() ? 1 : 0));
                statementBinder.bindLong(12, (long) m.getCount());
                statementBinder.bindLong(13, m.getTimestamp());
                Integer position = m.getPosition();
                if (position == null) {
                    statementBinder.bindNull(14);
                } else {
                    statementBinder.bindLong(14, (long) position.intValue());
                }

                String id1 = m.getNote();
                if (id1 == null) {
                    statementBinder.bindNull(15);
                } else {
                    statementBinder.bindString(15, id1);
                }

                return;
            }
            case 20: {
                // Unlike case 1, this apps branch also binds title, icon name and removable, with
                // removable stored as text. The id at position 1 is bound raw because the
                // statement has no nullif.
                AppEntry m = (AppEntry) entity;
                statementBinder.bindLong(1, m.rowId);
                statementBinder.bindLong(2, (long) m.kidId);
                String value = m.packageName;
                if (value == null) {
                    statementBinder.bindNull(3);
                } else {
                    statementBinder.bindString(3, value);
                }

                String label = m.componentName;
                if (label == null) {
                    statementBinder.bindNull(4);
                } else {
                    statementBinder.bindString(4, label);
                }

                statementBinder.bindLong(5, m.cell);
                String language = m.appTitle;
                if (language == null) {
                    statementBinder.bindNull(6);
                } else {
                    statementBinder.bindString(6, language);
                }

                String iconName = m.iconName;
                if (iconName == null) {
                    statementBinder.bindNull(7);
                } else {
                    statementBinder.bindString(7, iconName);
                }

                String removable = m.removable;
                if (removable == null) {
                    statementBinder.bindNull(8);
                } else {
                    statementBinder.bindString(8, removable);
                }

                return;
            }
            case 21: {
                // custom_home_apps: the id passes through nullif, order is a primitive bound
                // directly, and the eight strings are each bound as text or NULL.
                HomeAppData m = (HomeAppData) entity;
                statementBinder.bindLong(1, m.getId());
                String activity = m.getAction();
                if (activity == null) {
                    statementBinder.bindNull(2);
                } else {
                    statementBinder.bindString(2, activity);
                }

                String value = m.getDest();
                if (value == null) {
                    statementBinder.bindNull(3);
                } else {
                    statementBinder.bindString(3, value);
                }

                String label = m.getPkgName();
                if (label == null) {
                    statementBinder.bindNull(4);
                } else {
                    statementBinder.bindString(4, label);
                }

                String category = m.getActivity();
                if (category == null) {
                    statementBinder.bindNull(5);
                } else {
                    statementBinder.bindString(5, category);
                }

                statementBinder.bindLong(6, m.getOrder());
                String type = m.getType();
                if (type == null) {
                    statementBinder.bindNull(7);
                } else {
                    statementBinder.bindString(7, type);
                }

                String title = m.getTitle();
                if (title == null) {
                    statementBinder.bindNull(8);
                } else {
                    statementBinder.bindString(8, title);
                }

                String iconName = m.getIcon();
                if (iconName == null) {
                    statementBinder.bindNull(9);
                } else {
                    statementBinder.bindString(9, iconName);
                }

                String removable = m.getRemovable();
                if (removable == null) {
                    statementBinder.bindNull(10);
                } else {
                    statementBinder.bindString(10, removable);
                }

                return;
            }
            default: {
                // Reached for any tableId outside 0 to 21, pairing the sb statement from
                // createQuery's default with a CountedText. The text goes to name and the count,
                // widened to long, goes to type.
                CountedText countedText = (CountedText) entity;
                String text = countedText.text;
                if (text == null) {
                    statementBinder.bindNull(1);
                } else {
                    statementBinder.bindString(1, text);
                }

                statementBinder.bindLong(2, (long) countedText.count);
                return;
            }
        }
    }
}
