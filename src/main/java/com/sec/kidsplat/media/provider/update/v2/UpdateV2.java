/*
 * Performs the V1-to-V2 update step by starting an UpdateTask on the stored database. It also
 * offers a static check of whether the version 1 provider is reachable and holds any rows.
 */
package com.sec.kidsplat.media.provider.update.v2;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;

import com.sec.kidsplat.media.provider.update.Update;
import com.sec.garririo.utils.KidsLog;

/**
 * Main class to support migration from previous creations provider (version 1) to version 2.
 */
public class UpdateV2 extends Update {

    protected Context context;
    private SQLiteDatabase database;

    public UpdateV2(Context context, SQLiteDatabase database) {
        this.context = context;
        this.database = database;
    }

    @Override
    protected boolean update() {
        KidsLog.i("Creations Provider Update", "Starting version Update from: V1 to: V2");
        // The task gets the application context rather than the caller's. update returns true at
        // once, before the background copy has run, so true does not mean the migration finished.
        new UpdateTask(this.context.getApplicationContext()).execute(this.database);

        return true;
    }

    /**
     * Returns true only when a provider client can be acquired and a query on the media URI
     * returns at least one row. A null client, a null cursor, an empty result or a RemoteException
     * all give false.
     */
    public static boolean isProviderAvailable(Context context) {
        ContentProviderClient providerClient = context.getContentResolver()
                .acquireContentProviderClient(CreationsContractV1toV2.CREATIONS_CONTENT_MEDIA_URI);

        if (providerClient != null) {
            final String[] mProjection = {"_id"};
            final String mSelection = "";
            final String[] mSelectionArgs = {};

            // The client is released in the finally block on every path once it has been acquired,
            // and the try-with-resources closes the cursor.
            try (Cursor cursor = providerClient.query(CreationsContractV1toV2.CREATIONS_CONTENT_MEDIA_URI, mProjection, null, mSelectionArgs, mSelection)) {

                return cursor != null && cursor.getCount() > 0;
            } catch (RemoteException e) {
                KidsLog.e("Creations Provider Update", "Error accessing content provider.");
                return false;
            } finally {
                providerClient.release();
            }
        }

        return false;
    }
}
