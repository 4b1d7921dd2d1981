package com.sec.kidsplat.parentalcontrol.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Table for most used contact entries for 30 days.
 */
public class MostUsedContactsDaysTable implements BaseColumns {

    /**
     * Tag used for every KidsLog call in this class.
     */
    private static final String TAG = MostUsedContactsDaysTable.class.getSimpleName();

    /**
     * Table name.
     */
    static final String TABLE_NAME = "MostUsedContacts30Days";

    /**
     * Column names which are used for create and read operations.
     */
    private static final String[] COLUMNS = new String[] { _ID, "kid_id",
            "contact_id",
            "callTime",
            "day" };

    /**
     * Adjusts the table values.
     *
     * @param kidId key for user profile.
     * @param keepTimeLimit time limit for keeping the data.
     * @param db database object which is used for updating values.
     * @param context context.
     */
    public static void adjustTableValues(String kidId, long keepTimeLimit, SQLiteDatabase db, Context context) {
      // Rows after the given day are summed per contact before they are deleted, so their call
      // time can be taken back out of the all-time totals. Deleting first would lose those
      // amounts.
      String[] groupAndProjection = new String[] { "kid_id",
              "contact_id",
              "SUM(callTime) as SUM_CALL_TIME" };
      // sum the call time of entries newer than the given day
      String conditions = "kid_id =? AND day >?";
      // When called from insert, keepTimeLimit is the normalized day of the row just added. That
      // row has an equal day, not a greater one, so it is kept.
      String[] conditionValues = new String[] { kidId, String.valueOf(keepTimeLimit) };
      Cursor cursor = db.query(TABLE_NAME, groupAndProjection, conditions, conditionValues, "kid_id, contact_id", null, null);
      if (cursor != null) {
          while(cursor.moveToNext()) {
              String contactId = cursor.getString(cursor.getColumnIndex("contact_id"));
              // callTime is stored as TEXT; SUM reads the numeric text as numbers.
              int callTime = cursor.getInt(cursor.getColumnIndex("SUM_CALL_TIME"));
              // The sum is passed negated as the change to the all-time count. Example: two later
              // rows for one contact with callTime 30 and 20 give SUM_CALL_TIME 50, passed as -50.
              // If no all-time row exists yet, one is created with 0 instead.
              saveOrUpdateTotalCount(kidId, contactId, -1 * callTime, db, context);
          }
          cursor.close();
      }

      // delete other entries which serve some conditions
      delete(ProviderContract.MostUsedContactsDaysContract.CONTENT_URI, "kid_id =? AND day >?", conditionValues, db, context);

      // This pass trims the other end. Rows dated before the bound derived from keepTimeLimit are
      // dropped without adjusting the all-time totals.
      long oldestDate = ProviderUtils.getOldestEntriesDate(keepTimeLimit);
      // delete other entries which serve some conditions
      String condition = "kid_id =? AND day <?";
      String[] attr = new String[]{String.valueOf(kidId), String.valueOf(oldestDate) };
      delete(null, condition, attr, db, context);
    }

    /**
     * Deletes defined rows from table.
     *
     * @param uri definition for resource to delete that data.
     * @param where condition which is provided for delete operation.
     * @param whereArgs argument values for where condition.
     * @param db database object which is used for delete operation.
     * @param context context.
     * @return number of delete rows.
     */
    public static int delete(Uri uri, String where, String[] whereArgs, SQLiteDatabase db, Context context) {
        // uri and context are not used; every call deletes from this table with the given where
        // clause.
        int result = ProviderUtils.deleteRows(TABLE_NAME, where, whereArgs, db);
        return result;
    }

    /**
     * Deletes usage rows of contacts which no longer exist in the phone contacts.
     *
     * @param where condition which selects the usage rows to check.
     * @param whereArgs argument values for where condition.
     * @param db database object which is used for delete operation.
     * @param context context.
     */
    private static void deleteContactUsageWithoutPhone(String where, String[] whereArgs, SQLiteDatabase db, Context context) {
        // The projection map holds only contact_id, so this query can read nothing else.
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);
        qb.setStrict(true);
        HashMap<String, String> columnMap = new HashMap<String, String>();
        columnMap.put("contact_id", "contact_id");
        qb.setProjectionMap(columnMap);

        List<Long> contactsInDatabaseButNotInPhone = new ArrayList<>();
        // Grouped by contact_id so each id appears once. If this query throws, the error is
        // logged, the list stays empty and nothing is deleted.
        try (Cursor c = qb.query(db, new String[]{"contact_id"}, where, whereArgs, "contact_id", null, null)) {
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    contactsInDatabaseButNotInPhone.add(c.getLong(0));
                }
            }
        } catch (Exception e) {
            KidsLog.e(TAG, e.getMessage());
        }

        List<Long> allPhoneContacts = new ArrayList<>();
        // Reads every contact id from the phone contacts provider. If this query fails or gives no
        // cursor, nothing is deleted.
        try (Cursor c = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts._ID}, null, null, ContactsContract.Contacts._ID)) {
            if (c == null) {
                return;
            }
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    allPhoneContacts.add(c.getLong(0));
                }
            }
        } catch (Exception e) {
            KidsLog.e(TAG, e.getMessage());
            return;
        }

        // What remains are ids with usage rows but no phone contact. Example: usage ids [3, 5, 9]
        // and phone ids [3, 9] leave [5].
        contactsInDatabaseButNotInPhone.removeAll(allPhoneContacts);

        if (!contactsInDatabaseButNotInPhone.isEmpty()) {
            // Ids come from getLong, so the list holds only numbers and is joined without
            // arguments. The clause has no kid_id term, so rows for these ids are removed for
            // every kid.
            String newWhere = "contact_id IN (" + TextUtils.join(",", contactsInDatabaseButNotInPhone) + ")";

            try {
                int rows = delete(null, newWhere, null, db, context);
                if (rows > 0) {
                    KidsLog.d(TAG, rows + " contact usage data is deleted");
                }
            } catch (Exception e) {
                KidsLog.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Inserts data to table.
     *
     * @param uri definition for resource to insert that data.
     * @param values object which contains record information for table.
     * @param db database object which is used for insert operation.
     * @param context context.
     * @return URI for row of inserted object.
     */
    public static Uri insert(Uri uri, ContentValues values, SQLiteDatabase db, Context context) {
        if (values == null) {
            return null;
        }

        // A row is written only when both day and callTime are present. Otherwise nothing changes
        // and null is returned.
        if (values.containsKey("day")) {
            Long endTime = values.getAsLong("day");

            if(endTime != null) {
                long normalizedEndTime = ProviderUtils.normalizeDate(endTime);
                String kidId = values.getAsString("kid_id");
                String contactId = values.getAsString("contact_id");
                // Overwrites day in the caller's ContentValues, so the stored day and the bound
                // passed to adjustTableValues are the same value.
                values.put("day", normalizedEndTime);

                Integer callTime = values.getAsInteger("callTime");
                if (callTime != null) {
                    // The all-time total is raised before the row is inserted. adjustTableValues
                    // then removes rows dated after this one and subtracts them again.
                    saveOrUpdateTotalCount(kidId, contactId, callTime, db, context);
                    Uri insertedRow = ProviderUtils.insertValues(TABLE_NAME, ProviderContract.MostUsedContactsDaysContract.CONTENT_URI, COLUMNS, values,
                            db);
                    adjustTableValues(kidId, normalizedEndTime, db, context);
                    return insertedRow;
                }
            }
        }

        return null;
    }

    /**
     * Implements database on create operation for table.
     *
     * @param db database object which is used for create operation.
     */
    public static void onCreate(SQLiteDatabase db) {
        StringBuilder query = new StringBuilder();

        // A kid's rows cascade away with the UserInfo row only because the helper enables foreign
        // keys in onOpen.
        query.append("CREATE TABLE ").append(TABLE_NAME).append('(').append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("kid_id").append(" INTEGER NOT NULL, ")
                .append("contact_id").append(" TEXT NOT NULL, ")
                .append("callTime").append(" TEXT NOT NULL, ")
                .append("day").append(" REAL NOT NULL, ")

                .append("FOREIGN KEY (").append("kid_id").append(") REFERENCES ")
                .append("UserInfo").append('(').append(_ID).append(") ON DELETE CASCADE")
                .append(");");

        db.execSQL(query.toString());
    }

    /**
     * Implements database on upgrade operation for table.
     *
     * @param db database object which is used for upgrade operation.
     * @param oldVersion old version for database.
     * @param newVersion new version for database.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    /**
     * Queries table and return filtered data.
     *
     * @param uri definition for resource to query that data.
     * @param projection list of column names are returned.
     * @param selection condition which is provided for query operation.
     * @param selectionArgs argument values for where condition.
     * @param sortOrder order at which the entries are returned.
     * @param db database object which is used for query operation.
     * @param context context.
     * @return query result as Cursor
     */
    public static Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, SQLiteDatabase db, Context context) {
        // Before every read, usage rows of contacts missing from the phone are deleted, chosen by
        // the caller's selection. Every query therefore also writes.
        deleteContactUsageWithoutPhone(selection, selectionArgs, db, context);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);
        qb.setStrict(true);
        HashMap<String, String> columnMap = new HashMap<String, String>();
        if (projection != null) {
            for (String column : projection) {
                columnMap.put(column, column);
            }
        } else {
            for (String column : COLUMNS) {
                columnMap.put(column, column);
            }
        }
        qb.setProjectionMap(columnMap);
        // Grouped by contact_id, so one row per contact. Plain columns come from one row of each
        // group; totals need an aggregate such as SUM(callTime) in the projection.
        return qb.query(db, projection, selection, selectionArgs, "contact_id", null, sortOrder);
    }

    /**
     * Updates or saves usage call time count for specific contact
     *
     * @param kidId kid id whose data we are updating
     * @param contactId contactId of number
     * @param callTime call time count
     * @param db database object
     * @param context Context
     */
    private static void saveOrUpdateTotalCount(String kidId, String contactId, int callTime, SQLiteDatabase db, Context context) {
        String conditions = "kid_id =? AND contact_id =?";
        String[] conditionValues = new String[] { kidId, contactId };
        int updatedRows = ProviderUtils.updateAllTimeCount("ContactsUsedAll", callTime, conditions, conditionValues,
                "callTimeAllTime",
                db);
        // Insert only when no all-time row matched. A negative change, as passed from
        // adjustTableValues, is stored as 0 rather than as a negative total.
        if (updatedRows <= 0) {
            ContentValues values = new ContentValues();
            values.put("callTimeAllTime", callTime <= 0 ? 0 : callTime);
            values.put("kid_id", kidId);
            values.put("contact_id", contactId);
            MostUsedContactsAllTable.insert(null, values, db, context);
        }
    }

    /**
     * Updates rows which serve given conditions.
     *
     * @param uri definition for resource to update that data.
     * @param values object which contains record information for table.
     * @param selection condition which is provided for update operation.
     * @param selectionArgs  argument values for where condition.
     * @param db database object which is used for update operation.
     * @param context context.
     * @return number of updated rows.
     */
    public static int update(Uri uri, ContentValues values, String selection,
                             String[] selectionArgs, SQLiteDatabase db, Context context) {
         return ProviderUtils.updateValues(TABLE_NAME, COLUMNS, values, selection, selectionArgs, db);
    }

}
