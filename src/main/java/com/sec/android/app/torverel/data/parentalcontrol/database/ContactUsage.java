/*
 * Describes the contact_usage table. Each row holds a call time for one contact of a kid on a
 * given date, and its kid_id must match an _id of a User row; deleting that user deletes these
 * rows too. Objects are filled either from ContentValues or through initContactUsage, and
 * getEntity turns them into ContactUsageModel. migration builds the table, moving the old data
 * across, when the schema goes from version 6 to 7.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.parentalcontrol.ContactUsageModel;

@Entity(tableName = ContactUsage.TABLE_NAME,
    foreignKeys = @ForeignKey(
            entity = User.class,
            parentColumns = ContactUsage.ID,
            childColumns = ContactUsage.KID_ID,
            onDelete = ForeignKey.CASCADE))
public class ContactUsage implements EntityWrapper {

    public static final String ID = "_id";

    public static final String KID_ID = "kid_id";

    public static final String TABLE_NAME = "contact_usage";

    public static final String CONTACT_ID = "contact_id";

    public static final String CALL_TIME = "call_time";

    public static final String DATE = "date";

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = ID)
    int mId;

    @ColumnInfo(name = KID_ID)
    int mKidId;

    @ColumnInfo(name = CONTACT_ID)
    long mContactId;

    @ColumnInfo(name = CALL_TIME)
    long mCallTime;

    @ColumnInfo(name = DATE)
    long mDate;

    public ContactUsage() {
    }

    /**
     * Copies only the keys that are present with a non-null value. A missing key leaves its field
     * at 0. For example, values holding only kid_id 3 yield mId 0, which the insert statement
     * turns into a fresh id.
     */
    public static ContactUsage fromContentValues(@NonNull ContentValues values) {
        final ContactUsage entity = new ContactUsage();
        if (values.getAsInteger(ID) != null) {
            entity.mId = values.getAsInteger(ID);
        }
        if (values.getAsInteger(KID_ID) != null) {
            entity.mKidId = values.getAsInteger(KID_ID);
        }
        if (values.getAsLong(CONTACT_ID) != null) {
            entity.mContactId = values.getAsLong(CONTACT_ID);
        }
        if (values.getAsLong(CALL_TIME) != null) {
            entity.mCallTime = values.getAsLong(CALL_TIME);
        }
        if (values.getAsLong(DATE) != null) {
            entity.mDate = values.getAsLong(DATE);
        }

        return entity;
    }

    public static void migration(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        // Acts only on the exact step from 6 to 7. Any other pair of versions leaves the database
        // untouched.
        if (oldVersion == 6 && newVersion == 7) {
            String createContactUsageTableSql = "CREATE TABLE " + "contact_usage"
                    + " (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                    + " kid_id INTEGER NOT NULL,"
                    + " contact_id INTEGER NOT NULL,"
                    + " call_time INTEGER NOT NULL,"
                    + " date INTEGER NOT NULL,"
                    + " FOREIGN KEY (kid_id) REFERENCES users(_id) ON DELETE CASCADE)";

            db.execSQL(createContactUsageTableSql);
            // Copies rows by column position, so callTime lands in call_time and day lands in
            // date. The new table has to exist first, and the old one is dropped only after the
            // copy.
            db.execSQL("INSERT INTO contact_usage SELECT _id, kid_id, contact_id, callTime," +
                    " day FROM MostUsedContacts30Days");
            db.execSQL("DROP TABLE MostUsedContacts30Days");
        }
    }

    /**
     * Sets the primary key, then passes the other four fields to the overload below.
     */
    public void initContactUsage(int id, int kidId, long contactId, long callTime, long date) {
        mId = id;
        initContactUsage(kidId, contactId, callTime, date);
    }

    public void initContactUsage(int kidId, long contactId, long callTime, long date) {
        mKidId = kidId;
        mContactId = contactId;
        mCallTime = callTime;
        mDate = date;
    }

    @Override
    public ContactUsageModel getEntity() {
        return new ContactUsageModel(mId, mKidId, mContactId, mCallTime, mDate);
    }

}
