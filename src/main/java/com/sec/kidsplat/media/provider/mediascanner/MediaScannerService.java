package com.sec.kidsplat.media.provider.mediascanner;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.sec.kidsplat.media.provider.contract.CreationsContract;
import com.sec.kidsplat.media.provider.creations.provider.CreationsProvider;
import com.sec.kidsplat.media.provider.sideloaded.utils.ProviderThumbnailUtils;
import com.sec.garririo.utils.KidsLog;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.ReentrantLock;

@SuppressLint("Registered")
public class MediaScannerService extends IntentService {
    private static final String TAG = "MediaProvider";

    /**
     * Action to scan all side-loaded media.
     */
    public static final String SCAN_SIDE_LOADED_MEDIA = "MediaScannerService.scan.sideLoaded.all";

    /**
     * Action to scan side-loaded photos.
     */
    public static final String SCAN_SIDE_LOADED_PHOTOS = "MediaScannerService.scan.sideLoaded.photos";

    /**
     * Action to scan side-loaded videos.
     */
    public static final String SCAN_SIDE_LOADED_VIDEOS = "MediaScannerService.scan.sideLoaded.videos";

    /**
     * Action to scan side-loaded music.
     */
    public static final String SCAN_SIDE_LOADED_MUSIC = "MediaScannerService.scan.sideLoaded.music";

    /**
     * Action to scan the creation videos.
     */
    private static final String SCAN_CREATIONS_VIDEOS = "MediaScannerService.scan.creations.videos";

    /**
     * Action to scan the creation photos.
     */
    private static final String SCAN_CREATIONS_PHOTOS = "MediaScannerService.scan.creations.photos";

    /**
     * Action to scan the creation drawings.
     */
    private static final String SCAN_CREATIONS_DRAWINGS = "MediaScannerService.scan.creations.drawings";

    /**
     * Action to scan the creation talks.
     */
    private static final String SCAN_CREATIONS_TALKS = "MediaScannerService.scan.creations.talks";

    /**
     * Action to scan all creation media.
     */
    public static final String SCAN_CREATIONS_MEDIA = "MediaScannerService.scan.creations.all";

    /**
     * Max items to process by block
     */
    private static final int MAX_ITEMS_BY_BLOCK = 10;

    /**
     * The file:// scheme prefix to remove to get real path
     */
    private static final String FILE_URI_PREFIX = "file://";

    /**
     * Boolean set if the scan is running so that it is not possible to launch 2 scanning operation at the same time
     */
    private boolean running;

    /**
     * Store the media to scan.
     */
    private final Queue stackUri = new LinkedList<>();

    /**
     * Modified flag
     */
    private boolean modified;

    /**
     * Sdcard path parameter in case we scan missing sdcard
     */
    static final String PARAM_SDCARD_PATH = "SDCARD_PATH";

    /**
     * Broadcast action parameter in case we scan missing sdcard
     */
    static final String PARAM_RECEIVER_ACTION = "RECEIVER_ACTION";

    /**
     * Wait before begining parameter for scan of missing sdcard
     */
    static final String PARAM_WAIT_BEFORE_BEGINING = "SLEEP";

    /**
     * Required permissions to use this service
     */
    private final static String[] REQUIRED_PERMISSIONS = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * Guards the running flag and the queue of tables to scan.
     */
    private ReentrantLock SCAN_RUNNING_LOCK = new ReentrantLock();

    /**
     * Last intent received.
     */
    private Intent intent;

    /**
     * Constructor
     *
     */
    public MediaScannerService() {
        // The name is given to the IntentService worker thread. Intents are handled one at a time
        // on that thread.
        super("KidsPlat - MediaScannerService");
        KidsLog.d(TAG, "Created MediaScannerService");
        intent = null;
    }

    /**
     * Check the main thumbnails for images and videos.
     *
     * @param c
     *            Cursor on the table to check.
     */
    private void checkThumbnails(Cursor c) {
        ContentValues values = new ContentValues();
        String filename = c.getString(c.getColumnIndex("thumbnail"));
        int n = 0;
        if (filename == null || !ProviderThumbnailUtils.fileExists(filename)) {
            String fileName = c.getString(c.getColumnIndex("data"));
            // The filename variable is reused here to hold the media type, which is passed as the
            // first argument of createThumbnail.
            filename = c.getString(c.getColumnIndex("media_type"));
            String path = ProviderThumbnailUtils.createThumbnail(filename, fileName, getApplicationContext());
            if (path != null) {
                values.put("thumbnail",
                        path.startsWith(FILE_URI_PREFIX) ? path.substring(FILE_URI_PREFIX.length()) : path);
                String id = c.getString(c.getColumnIndex("_id"));
                String where = "_id =?";
                String[] selectionArgs = new String[] { id };
                // The new thumbnail is always written to the creations media table, matched by
                // this row's _id, whatever table is being scanned.
                n = getApplicationContext().getContentResolver().update(CreationsContract.CREATIONS_CONTENT_MEDIA_URI, values, where, selectionArgs);
            }
        }
        if (n > 0) {
            modified = true;
        }
    }

    /**
     * Scan a provider.
     *
     * @param scanTableUri
     *            Uri of the table to scan
     * @param idColumnName
     *            Name of the id column
     * @param dataColumnName
     *            Name of the data column
     * @param availableColumnName
     *            Name of the available column (null to use the default "available" column).
     */
    private void scanProvider(Uri scanTableUri, String idColumnName, String dataColumnName, String availableColumnName) {
        if (scanTableUri != null) {
            int n = 0;
            try (Cursor cursor = getContentResolver().query(scanTableUri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    StringBuilder selectionNotExist = new StringBuilder();
                    StringBuilder selectionExist = new StringBuilder();

                    ContentValues values = new ContentValues();
                    // The first pass regenerates missing thumbnails for every row, and moveToFirst
                    // then rewinds the cursor for the availability pass.
                    do {
                        checkThumbnails(cursor);
                    } while (cursor.moveToNext());
                    cursor.moveToFirst();
                    do {
                        // Availability is updated in blocks of at most MAX_ITEMS_BY_BLOCK rows,
                        // each giving one OR-joined selection such as "_id = '3' OR _id = '7'".
                        int index = MAX_ITEMS_BY_BLOCK;
                        selectionNotExist.setLength(0);
                        selectionExist.setLength(0);
                        do {
                            int columnIndex = cursor.getColumnIndex(dataColumnName);
                            Uri fileUri = Uri.parse(cursor.getString(columnIndex));
                            File isFile = new File(fileUri.getPath());
                            int mediaId = cursor.getColumnIndex(idColumnName);
                            long id = cursor.getLong(mediaId);
                            if (!isFile.exists()) {
                                if (selectionNotExist.length() > 0) {
                                    selectionNotExist.append(" OR ");
                                }
                                selectionNotExist.append(idColumnName).append(" = ").append('\'').append(id).append('\'');
                            } else if (availableColumnName != null) {
                                if (selectionExist.length() > 0) {
                                    selectionExist.append(" OR ");
                                }
                                selectionExist.append(idColumnName).append(" = ").append('\'').append(id).append('\'');
                            }
                            --index;
                        } while (index > 0 && cursor.moveToNext());
                        if (selectionNotExist.length() > 0) {
                            String selection = selectionNotExist.toString();
                            // A null column name falls back to "available". Flags are stored as
                            // the strings "true" and "false".
                            if (availableColumnName != null) {
                                values.put(availableColumnName, Boolean.toString(false));
                                n = getContentResolver().update(scanTableUri, values, selection, null);
                            } else {
                                values.put("available", Boolean.toString(false));
                                n = getContentResolver().update(scanTableUri, values, selection, null);
                            }
                        }

                        if (selectionExist.length() > 0 && availableColumnName != null) {
                            String selection = selectionExist.toString();
                            // Clears the "false" entry from the missing-files update so this
                            // update sets only the true value.
                            values.clear();
                            values.put(availableColumnName, Boolean.toString(true));
                            n = getContentResolver().update(scanTableUri, values, selection, null);
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                // Runs even if a query or update throws, so a count already written still sets the
                // modified flag.
                if (n > 0) {
                    modified = true;
                }
            }
        }
    }

    /**
     * Scan a SDCARD media table to set the availability of the media under a SD card path.
     *
     * @param scanTableUri
     *            Uri of the table
     * @param sdCardPath
     *            SD card path
     * @param available
     *            Availability to set
     */
    private void scanSDCardMedia(Uri scanTableUri, String sdCardPath, boolean available) {
        if (scanTableUri == null) {
            return;
        }

        // In order to find data path we need to find rows with a specific sd card path only
        if (sdCardPath != null) {
            // Remove the file scheme of the SD card and add '%' to the end of the path
            if (sdCardPath.startsWith(FILE_URI_PREFIX)) {
                sdCardPath = sdCardPath.substring(FILE_URI_PREFIX.length());
                sdCardPath += "%";
            }
        }

        int n = 0;
        try {
            StringBuilder selection = new StringBuilder("data");
            selection.append(" LIKE ?");
            String[] selectionArgs = { sdCardPath };
            ContentValues values = new ContentValues();
            values.put("available", Boolean.toString(available));
            n = getContentResolver().update(scanTableUri, values, selection.toString(), selectionArgs);
        } finally {
            if (n > 0) {
                KidsLog.d(TAG, n + " media(s) marked as unavailable.");
                modified = true;
            }
        }
    }

    /**
     * Scans every queued table. Only one scan runs at a time.
     *
     */
    private void startScanProvider() {
        KidsLog.d(TAG, "Scanning creations");

        Uri scanTableUri;
        SCAN_RUNNING_LOCK.lock();
        try {
            running = true;
            scanTableUri = (Uri) stackUri.poll();
        } finally {
            SCAN_RUNNING_LOCK.unlock();
        }
        // Reads the intent stored by onHandleIntent just before this call.
        Bundle extras = intent.getExtras();
        long wait = 0;
        String sdCardPath = null;
        String notificationAction = null;
        if (extras != null) {
            // The delay is in milliseconds, as passed to Thread.sleep.
            wait = extras.getLong(PARAM_WAIT_BEFORE_BEGINING, 0);
            sdCardPath = extras.getString(PARAM_SDCARD_PATH, null);
            notificationAction = extras.getString(PARAM_RECEIVER_ACTION, null);
        }

        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                // An interrupted wait is only logged, and the scan still goes ahead.
                KidsLog.d(TAG, "Thread interruption exception.");
            }
            SCAN_RUNNING_LOCK.lock();
            try {
                if (!running) {
                    running = true;
                }
            } finally {
                SCAN_RUNNING_LOCK.unlock();
            }

        }

        // set modified flag to false
        modified = false;

        // The lock is held while the queue is drained, so tables queued under it are not added
        // until the loop ends. The lock is reentrant, so taking it again inside onHandleIntent's
        // lock does not block.
        SCAN_RUNNING_LOCK.lock();
        try {
            while (scanTableUri != null) {
                // For an unmount broadcast, rows under the card path are marked unavailable
                // without checking files. Every queued table uses the extras of the same last
                // intent.
                if (notificationAction != null && notificationAction.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                    scanSDCardMedia(scanTableUri, sdCardPath, false);
                } else {
                    scanProvider(scanTableUri, "_id", "data", "available");
                }
                scanTableUri = (Uri) stackUri.poll();
            }
            KidsLog.d(TAG, "Finished scanning media");

            running = false;
        } finally {
            SCAN_RUNNING_LOCK.unlock();
        }

        // The broadcast is sent only when at least one row was changed during this scan.
        if (modified) {
            Intent intent = new Intent();
            intent.setAction("ACTION_TABLE_UPDATED_CREATION");
            getApplicationContext().sendBroadcast(intent);
        }
    }

    /**
     * Handles the intent
     *
     * @param intent
     *            started intent
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // First, check and return from onHandleIntent if lacking storage permission(s)
        for(String rp : REQUIRED_PERMISSIONS) {
            // If any storage permission is missing, the intent is dropped silently without
            // scanning.
            if(getApplicationContext().checkSelfPermission(rp) != PackageManager.PERMISSION_GRANTED){
                return;
            }
        }

        // Check parameter
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        this.intent = intent;
        KidsLog.d(TAG, "intent received, action = " + action);

        Uri scanTableUri = null;
        boolean isValidAction = true;

        if (action.equals(SCAN_CREATIONS_VIDEOS)) {
            scanTableUri = CreationsProvider.SCANNER_VIDEO_CONTENT_URI;
        } else if (action.equals(SCAN_CREATIONS_PHOTOS)) {
            scanTableUri = CreationsProvider.SCANNER_PHOTO_CONTENT_URI;
        } else if (action.equals(SCAN_CREATIONS_DRAWINGS)) {
            scanTableUri = CreationsProvider.SCANNER_DRAWING_CONTENT_URI;
        } else if (action.equals(SCAN_CREATIONS_TALKS)) {
            scanTableUri = CreationsProvider.SCANNER_TALK_CONTENT_URI;
        } else if (action.equals(SCAN_CREATIONS_MEDIA)) {
            scanTableUri = CreationsProvider.SCANNER_MEDIA_CONTENT_URI;
        } else  {
            isValidAction = false;
        }

        SCAN_RUNNING_LOCK.lock();
        try {
           if (isValidAction && running) {
               KidsLog.d(TAG, "Mediascanner is already checking media. Put uri at queue");
               // A table already waiting in the queue is not added twice, using Uri equality.
               if (!stackUri.contains(scanTableUri)) {
                   stackUri.add(scanTableUri);
               }

               if (!running) {
                   stackUri.add(scanTableUri);
                   startScanProvider();
                   running = false;
                   KidsLog.d(TAG, "Finished scanning media");
               }
           } else  {
               // startScanProvider takes this same reentrant lock again, so the whole scan runs
               // while the lock is held.
               stackUri.add(scanTableUri);
               startScanProvider();
               running = false;
               KidsLog.d(TAG, "Finished scanning media");
           }
        } finally {
            SCAN_RUNNING_LOCK.unlock();
        }
    }
}
