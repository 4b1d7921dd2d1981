package com.sec.kidsplat.media.provider.sideloaded.update.v1;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.RemoteException;

import com.sec.kidsplat.media.provider.update.Update;
import com.sec.kidsplat.media.provider.update.UpdateConstants;
import com.sec.garririo.utils.KidsLog;

/**
 * Tries to deliver the proper information to update the current version
 * at least up to v1
 */
public class UpdateV1 extends Update {

    /**
     * An AsyncTask can be executed only once, so this instance supports a single update() call.
     */
    private final AsyncTask updateTask;

    public UpdateV1(Context context, SQLiteDatabase database) {
        super();

        // The application context is passed so the task does not hold a shorter-lived context.
        this.updateTask = new UpdateTask(context.getApplicationContext(), database);
    }

    /**
     * Checks if an instance of the old sideloaded provider is still available
     * for the current platform
     */
    public static boolean isProviderAvailable(Context context) {

        boolean available = false;

        // Retrieve information regarding the old provider
        Uri uri = SideLoadedContractV0toV1.SIDELOADED_CONTENT_MEDIA_URI;
        // A null client means no provider answers this URI, so the result stays false.
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
        if (client != null) {
            String[] projection = new String[]{
                    "_id"
            };
            // The try-with-resources closes the cursor; release in finally runs on both success
            // and RemoteException.
            try (Cursor query = client.query(uri, projection, null, new String[]{}, "")){
                // if number of items exceeds 0, it is safe to
                // assume provider is still used
                if (query != null) {
                    // A provider that exists but holds no media rows counts as not available.
                    if (query.getCount() > 0) {
                        available = true;
                    }
                }
            } catch (RemoteException e) {
                KidsLog.e("Sideloaded Provider Update", "Error acessing content provider.");
            } finally {
                client.release();
            }
        }

        return available;
    }

    /** The sideloaded provider's own step from v0 to v1, taken while the old provider still holds media. */
    public static void checkUpdateAvailable(Context context, SQLiteDatabase database, int oldVersion, int newVersion) {
        if (oldVersion == UpdateConstants.VERSION_0 && newVersion == UpdateConstants.VERSION_1 && isProviderAvailable(context)) {
            new UpdateV1(context, database).update();
        }
    }

    @Override
    protected boolean update() {
        KidsLog.i("Sideloaded Provider Update", "Starting version Update from: V0 to: V1");
        // Runs asynchronously; true is returned before migration finishes, and a second execute
        // throws IllegalStateException.
        this.updateTask.execute();
        return true;
    }
}
