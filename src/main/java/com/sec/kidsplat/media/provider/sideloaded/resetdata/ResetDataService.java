/*
 * Deletes one kid's extra media from the internal provider. onHandleIntent reads the user id that
 * ResetDataReceiver sends and, unless it is -2, starts a separate thread that issues one delete on
 * the video-extra URI tagged with that kid id. SQL and illegal-state failures are logged and
 * swallowed, so no result reaches the caller.
 */
package com.sec.kidsplat.media.provider.sideloaded.resetdata;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.SQLException;
import android.net.Uri;

import com.sec.kidsplat.media.provider.sideloaded.contract.internal.InternalContract;
import com.sec.garririo.utils.KidsLog;

/**
 * An {@link IntentService} that is responsible to cleanup all the redundant data.
 */
@SuppressLint("Registered")
public class ResetDataService extends IntentService {
    /**
     * Extra key for the kid id; the receiver fills it from the broadcast's kid_id.
     */
    public static final String USERID = "ResetDataService.username";
    public static final String KEEP_UCC = "ResetDataService.keepucc";
    public static final String RESET_DATA = "ResetDataService.reset";

    private static final String TAG = "MediaProvider";

    /**
     * The system creates the service through this no-argument constructor; the name given becomes
     * the worker thread's name.
     */
    public ResetDataService() {
        this("DataResetter");
    }

    public ResetDataService(String name) {
        super(name);

        KidsLog.d(TAG, "Running ResetDataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        KidsLog.d(TAG, "On resetting old user media required time: " + System.currentTimeMillis());

        // -2 marks a missing user id
        int uid = intent.getIntExtra(USERID, -2);
        if (uid != -2) {
            // The delete runs on its own thread, so onHandleIntent returns before it finishes.
            new Thread(new Runnable() {
                final int userId = uid;

                @Override
                public void run() {
                    KidsLog.d(TAG, "Begining to clean old user media. UserId: " + userId);
                    try {
                        ContentResolver resolver = getContentResolver();

                        // For userId 5 this is the extra URI with kid_id=5 appended as a query
                        // parameter.
                        Uri extraUri
                                = InternalContract.SIDELOADED_CONTENT_VIDEO_EXTRA_URI
                                .buildUpon()
                                .appendQueryParameter(
                                        "kid_id", Integer.toString(userId))
                                .build();
                        // The selection is empty and has no arguments, so the only filter in the
                        // request is the kid_id query parameter.
                        resolver.delete(extraUri, "", null);
                        KidsLog.d(TAG, "clean old user extra media");

                    } catch (SQLException e) {
                        KidsLog.e(TAG, "Unable to clean old user media.", e);

                    } catch (IllegalStateException e) {
                        KidsLog.e(TAG, "Unable to clean old user media.", e);
                    }
                }
            }).start();
        }
    }
}
