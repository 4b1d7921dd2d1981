/*
 * Copies every row of the version 1 creations provider into the "creations" table of the given
 * database on a background thread, then asks the old provider to delete its rows. doInBackground
 * gets the context through a weak reference and runs the migration only if that context still
 * exists. The migration reads the old rows sorted by id, turns each one into ContentValues with
 * fillValues, and inserts them all inside one transaction. The finally block always ends that
 * transaction. The old rows are deleted only if every insert succeeded, and that delete runs after
 * the transaction is marked successful but before it ends.
 */
package com.sec.kidsplat.media.provider.update.v2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;

import com.sec.garririo.utils.KidsLog;

import java.lang.ref.WeakReference;

final class UpdateTask extends AsyncTask<SQLiteDatabase, Integer, String> {

    /**
     * Index 7 is where ID sits in the projection built by getDataFromPreviousApp, and it is used
     * only in the failure log. If the projection is reordered, this value must change with it.
     */
    private static final int CREATIONS_COLUMNS_CONTRACT_ID = 7;
    /**
     * A weak reference keeps the task from holding the context alive. If the context is collected
     * before the task runs, nothing is migrated.
     */
    private final WeakReference contextRef;

    public UpdateTask(Context context) {
        this.contextRef = new WeakReference(context);
    }

    @Override
    protected String doInBackground(SQLiteDatabase... sqLiteDatabases) {
        // Only the first argument is used, so execute must be given at least one database or this
        // index fails.
        SQLiteDatabase database = sqLiteDatabases[0];
        Context context = (Context) UpdateTask.this.contextRef.get();
        if (context != null) {
            migratePreviousVersionDb(context, database);
        }

        // The result is always null, and onPostExecute only passes it on to super.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    private static void migratePreviousVersionDb(Context context, SQLiteDatabase database) {

        // The transaction starts before the query so that the finally block can end it on every
        // path, including the early return when there are no rows.
        database.beginTransaction();

        try (Cursor cursor = getDataFromPreviousApp(context)) {

            // A null cursor, for example when no provider answers the URI, counts as zero rows and
            // leads to the early return.
            int totalItems = cursor == null ? 0 : cursor.getCount();

            if (0 == totalItems) {
                // No need to remove anything.
                return;
            }

            ContentValues values = new ContentValues();
            boolean insertFailed = false;
            while (cursor.moveToNext()) {
                fillValues(cursor, values);
                long id = database
                        .insert("creations", null, values);

                // insert returns -1 on failure. The loop keeps going, so the other rows are still
                // inserted and later committed.
                if (-1 == id) {
                    KidsLog.d("Creations Provider Update", "Unable to insert the item with id: " +
                            cursor.getLong(CREATIONS_COLUMNS_CONTRACT_ID) + " into the gallery db (new creations provider)");
                    insertFailed = true;
                }

                // Resets the reused ContentValues before the next row is filled.
                values.clear();
            }

            // The commit happens even when some inserts failed, so the rows that did insert are
            // kept in either case.
            database.setTransactionSuccessful();

            if (insertFailed) {
                // Keep the version 1 rows so that no item is lost.
                return;
            }

            // We need to remove everything from V1
            Uri deleteUri = CreationsContractV1toV2.CREATIONS_CONTENT_MEDIA_URI
                    .buildUpon()
                    .appendQueryParameter(CreationsContractV1toV2.DELETE_PARAM_KEEP_UCC, CreationsContractV1toV2.DELETE_PARAM_KEEP_UCC_VALUE_KEEP)
                    .build();

            // The delete has no selection, so it targets every row under the media URI, with
            // KEEP_UCC set to "1". A mismatch is only logged: for example, 10 rows read and 9
            // deleted logs "removed: 9 totalItems: 10".
            int deleteResult = context.getContentResolver().delete(deleteUri, null, null);

            if (deleteResult != totalItems) {
                KidsLog.d("Creations Provider Update", "Unable to properly clear the creations provider, removed: " +
                        deleteResult + " totalItems: " + totalItems);
            }

        } finally {
            database.endTransaction();
        }
    }

    /**
     * The order of this projection fixes the column indexes: fillValues reads 0 to 6, and
     * CREATIONS_COLUMNS_CONTRACT_ID reads 7.
     */
    private static Cursor getDataFromPreviousApp(Context context) {

        // Prepare the query to get ALL the items in the
        // previous media provider (version 1)
        String[] projection = {
                CreationsContractV1toV2.CreationsColumnsContract.DATA,
                CreationsContractV1toV2.CreationsColumnsContract.EXTRA,
                CreationsContractV1toV2.CreationsColumnsContract.DATE,
                CreationsContractV1toV2.CreationsColumnsContract.THUMBNAIL,
                CreationsContractV1toV2.CreationsColumnsContract.TYPE,
                CreationsContractV1toV2.CreationsColumnsContract.KID_ID,
                CreationsContractV1toV2.CreationsColumnsContract.AVAILABLE,
                CreationsContractV1toV2.CreationsColumnsContract.ID
        };

        String sortOrder = CreationsContractV1toV2.CreationsColumnsContract.ID + " ASC";

        ContentResolver contentResolver = context.getContentResolver();
        return contentResolver.query(CreationsContractV1toV2.CREATIONS_CONTENT_MEDIA_URI,
                projection,
                null,
                null,
                sortOrder);
    }

    /**
     * The old _id at index 7 is not copied, so the new table assigns its own ids. Availability
     * goes through Boolean.parseBoolean, so only "true" (in any case) stays true. A null, "1" or
     * any other text is stored as "false".
     */
    private static void fillValues(Cursor cursor, ContentValues values) {
        String data = cursor.getString(0);
        String extra = cursor.getString(1);
        String date = cursor.getString(2);
        String thumbnail = cursor.getString(3);
        String galerieId = cursor.getString(4);
        Long kidId = cursor.getLong(5);
        boolean available = Boolean.parseBoolean(cursor.getString(6));

        values.put(CreationsContractV1toV2.CreationsColumnsContract.DATA, data);
        values.put(CreationsContractV1toV2.CreationsColumnsContract.EXTRA, extra);
        values.put(CreationsContractV1toV2.CreationsColumnsContract.DATE, date);
        values.put(CreationsContractV1toV2.CreationsColumnsContract.THUMBNAIL, thumbnail);
        values.put(CreationsContractV1toV2.CreationsColumnsContract.TYPE, galerieId);
        values.put(CreationsContractV1toV2.CreationsColumnsContract.KID_ID, kidId);
        values.put(CreationsContractV1toV2.CreationsColumnsContract.AVAILABLE, Boolean.toString(available));
    }
}
