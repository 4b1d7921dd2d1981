/*
 * Provides one process-wide SQLiteOpenHelper for the creations database. getInstance keeps the
 * latest caller's context in a weak reference, and onCreate and onUpgrade pass that context to
 * Update.checkUpdateAvailable. If the context has been collected, that update step is skipped.
 * onCreate builds the table and its unique index first.
 */
package com.sec.kidsplat.media.provider.creations.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sec.kidsplat.media.provider.update.Update;

import java.lang.ref.WeakReference;

public class CreationsDatabaseHelper extends SQLiteOpenHelper {

    private static CreationsDatabaseHelper dbHelper = null;
    private static WeakReference contextRef;

    private CreationsDatabaseHelper(final Context context)  {
        super(context, CreationsConstants.DBNAME, null, CreationsConstants.DATABASE_VERSION);
    }

    /**
     * Not synchronized. The first context builds the helper, and later calls only replace
     * contextRef.
     */
    public static CreationsDatabaseHelper getInstance(final Context context) {
        contextRef = new WeakReference(context);
        if (dbHelper == null) {
            dbHelper = new CreationsDatabaseHelper(context);
        }
        return dbHelper;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL(CreationsConstants.CREATE_TABLE);
        db.execSQL(CreationsConstants.CREATE_UNIQUE_INDEX);

        final Context context = (Context)contextRef.get();
        if (context != null) {
            Update.checkUpdateAvailable(context, db, 1, 2);
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newversion) {
        final Context context = (Context)contextRef.get();
        if (context != null) {
            // oldVersion and newversion are not used; every upgrade passes the same 0 and 1.
            Update.checkUpdateAvailable(context, db, 0, 1);
        }
    }
}
