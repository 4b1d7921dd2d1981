/*
 * Keeps a stored list of video files whose thumbnail cannot be made, and tells other components
 * when that list changes. A start intent attaches a DirectoryChangeObserver to the external
 * storage root. When that observer's directory walk ends, a ScanMediaTask clears the list,
 * rebuilds it from the media database with the status set to in progress, then merges the events
 * buffered meanwhile and marks the scan completed. While no scan runs, file events update the list
 * directly; during a scan they go into mTempInvalidPaths and mTempDeleteFilesPaths instead. The
 * list and the status live in one SharedPreferences file, which bound clients read through
 * Messenger requests and static callers through getInvalidPaths and getScanStatus.
 */
package com.sec.kidsplat.parentalcontrol.service;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.sec.kidsplat.parentalcontrol.broadcast.MediaBroadcaseReceiver;
import com.sec.garririo.utils.KidsLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * This service scans the media database for invalid videos (videos whose thumbnail cannot be created),
 * keeps the list of invalid paths up to date by observing the external storage directory, and notifies
 * when the scan has finished.
 */
public class MediaScannerService extends Service {
    public static final String ACTION_START_MEDIA_SCANNER =
            "com.sec.kidsplat.parentalcontrol.intent.action.START_SCANNER_SERVICE";
    public static final String ACTION_PARENTAL_SCAN_MEDIA_COMPLETED =
            "com.sec.kidsplat.parentalcontrol.intent.action.ACTION_PARENTAL_SCAN_MEDIA_COMPLETED";
    public static final String ACTION_PARENTAL_SCAN_MEDIA_UPDATE =
            "com.sec.kidsplat.parentalcontrol.intent.action.ACTION_PARENTAL_SCAN_MEDIA_UPDATE";
    /**
     * Request and reply codes for the Messenger protocol, numbered 1 to 4; each GET request is
     * answered with the SEND code that follows it.
     */
    private static final int WHAT_GET_SCAN_STATUS = 1;
    private static final int WHAT_SEND_SCAN_STATUS = WHAT_GET_SCAN_STATUS + 1;
    private static final int WHAT_GET_INVALID_PATHS = WHAT_SEND_SCAN_STATUS + 1;
    private static final int WHAT_SEND_INVALID_PATHS = WHAT_GET_INVALID_PATHS + 1;
    /**
     * Keys inside the SCAN_MEDIA_PREFERENCES file, for the status int and for the set of invalid
     * paths.
     */
    public static final String SCAN_STATUS_KEY = "scan_status_key";
    public static final String LIST_INVALID_MEDIAS_KEY = "list_invalid_medias_key";
    /**
     * Bundle keys of the reply messages built in handleMessage.
     */
    private static final String SCAN_STATUS_EXTRA = "SCAN_STATUS_EXTRA";
    private static final String SCAN_INVALID_PATHS_EXTRA = "SCAN_INVALID_PATHS_EXTRA";
    public static final String SCAN_MEDIA_PREFERENCES = "scan_media_preferences";
    /**
     * Values stored under SCAN_STATUS_KEY: 0 while a database scan runs, 1 once it has finished.
     */
    public static final int SCAN_IN_PROGRESS = 0;
    public static final int SCAN_COMPLETED = SCAN_IN_PROGRESS + 1;
    static final String TAG = MediaScannerService.class.getSimpleName();
    private static final String MEDIATYPE_VIDEO = "video";
    private static final String EXTERNAL = "external";
    /**
     * A path holding this sequence has a segment starting with a dot, such as
     * "/sdcard/.thumbnails/x.jpg"; such created paths skip the validity check in
     * updateImportedFileParental.
     */
    private static final String SYSTEM_HIDDEN_FILE_PREF = "/.";
    /**
     * Hands requests to ServiceHandler, whose Handler is built while the service is constructed,
     * so the requests run on that thread.
     */
    private final Messenger mScanStatusMessenger = new Messenger(new ServiceHandler(this));
    private DirectoryChangeObserver mMediaFileObserver;
    /**
     * Buffers of paths found invalid or deleted while a scan runs; they are created by the start
     * action and merged into the stored list by ScanMediaTask.updatePathList.
     */
    Set mTempInvalidPaths;
    Set mTempDeleteFilesPaths;
    ScanMediaTask mScannerMediaTask;

    /**
     * Reads the stored set, falling back to an empty set when none is stored, and returns it as
     * one string; an empty list gives "".
     */
    public static String getInvalidPaths(Context context) {
        Set pathSet = context.getSharedPreferences(SCAN_MEDIA_PREFERENCES, MODE_PRIVATE).getStringSet(LIST_INVALID_MEDIAS_KEY, new HashSet());
        return invalidListPathsToString(pathSet);
    }

    /**
     * Each path becomes a quoted SQL string literal, and the literals are joined by commas with no
     * spaces. For the set {a.mp4, it's.mp4} the result is 'a.mp4','it''s.mp4', in the set's
     * iteration order.
     */
    private static String invalidListPathsToString(Set pathSet) {
        StringBuilder sb = new StringBuilder();
        if (pathSet != null && pathSet.size() > 0) {
            Object[] pathContainer = pathSet.toArray();
            for (Object path : pathContainer) {
                if (sb.length() != 0) {
                    sb.append(',');
                }
                sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(path)));
            }
        }
        return sb.toString();
    }

    public static int getScanStatus(Context context) {
        // The default 1 equals SCAN_COMPLETED, so before any scan has stored a status, the scan
        // reads as completed.
        int status = context.getSharedPreferences(SCAN_MEDIA_PREFERENCES, MODE_PRIVATE).getInt(SCAN_STATUS_KEY, 1);
        KidsLog.d(TAG, "get MediaScanStatus: " + status);
        return status;
    }

    /**
     * Reads the path and the thumbnail magic of the cursor's current row. A row is invalid only
     * when the magic is 0 and no micro thumbnail can be created from the file; the costly
     * thumbnail attempt is skipped when the magic is set.
     */
    boolean isInvalidMediaFromCursor(Cursor cursor) {
        String url = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        return cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.MINI_THUMB_MAGIC)) == 0
                && ThumbnailUtils.createVideoThumbnail(url,
                MediaStore.Images.Thumbnails.MICRO_KIND) == null;
    }

    /**
     * The MIME type comes from the file extension alone: "/sdcard/a.mp4" gives "mp4", then
     * "video/mp4", which contains "video", so the thumbnail is tried. A file with no known
     * extension yields a null type and is never counted as invalid.
     */
    boolean isInvalidMediaFromPath(String path) {
        KidsLog.d(TAG, "isInvalidMediaFromPath");
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String type = mime.getMimeTypeFromExtension(extension);
        return type != null && type.contains(MEDIATYPE_VIDEO)
                && ThumbnailUtils.createVideoThumbnail(path,
                MediaStore.Images.Thumbnails.MICRO_KIND) == null;
    }

    /**
     * Works on a copy of the stored set, so the set handed out by preferences is not altered in
     * place. Writes and returns true only when the path was not stored yet; apply writes to disk
     * asynchronously.
     */
    boolean saveInvalidMediaPath(String path) {
        boolean changed = false;
        SharedPreferences preferences = getSharedPreferences(SCAN_MEDIA_PREFERENCES, MODE_PRIVATE);
        Set filesPath = new HashSet(preferences.getStringSet(LIST_INVALID_MEDIAS_KEY,
                new HashSet()));
        if (filesPath.add(path)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putStringSet(LIST_INVALID_MEDIAS_KEY, filesPath);
            editor.apply();
            changed = true;
        }
        return changed;
    }

    /**
     * Mirror of saveInvalidMediaPath: writes and returns true only when the path was in the stored
     * set.
     */
    boolean removeFilePath(String path) {
        KidsLog.d(TAG, "removeFile:" + path);
        boolean changed = false;
        SharedPreferences mediaPreference = getSharedPreferences(SCAN_MEDIA_PREFERENCES, MODE_PRIVATE);
        Set filesPath = new HashSet(mediaPreference.getStringSet(LIST_INVALID_MEDIAS_KEY, new HashSet()));
        if (filesPath.remove(path)) {
            SharedPreferences.Editor mediaPreferenceEditor = mediaPreference.edit();
            mediaPreferenceEditor.putStringSet(LIST_INVALID_MEDIAS_KEY, filesPath);
            mediaPreferenceEditor.apply();
            changed = true;
        }
        return changed;
    }

    /**
     * Reads the stored status rather than the task's own state, and is false before any status is
     * stored.
     */
    boolean isScanMediaRunning() {
        return getScanStatus(this) == SCAN_IN_PROGRESS;
    }

    void clearInvalidPathList() {
        KidsLog.d(TAG, "clearListInvalidPath");
        SharedPreferences.Editor editor = getSharedPreferences(SCAN_MEDIA_PREFERENCES, MODE_PRIVATE).edit();
        editor.remove(LIST_INVALID_MEDIAS_KEY);
        editor.apply();
    }

    /**
     * Both this and sendUpdateScan mark the status completed, and their broadcasts reach only
     * receivers holding the named permission. This one ends a full scan; sendUpdateScan reports a
     * single change caused by a file event.
     */
    void sendScanCompleted() {
        KidsLog.d(TAG, "sendScanCompleted");
        setScanStatus(SCAN_COMPLETED);
        sendBroadcast(new Intent(ACTION_PARENTAL_SCAN_MEDIA_COMPLETED),
                "com.samsung.torverel.mediaprovider.SIDELOADED_PERMISSION");
    }

    void sendUpdateScan() {
        KidsLog.d(TAG, "sendUpdateScan");
        setScanStatus(SCAN_COMPLETED);
        sendBroadcast(new Intent(ACTION_PARENTAL_SCAN_MEDIA_UPDATE),
                "com.samsung.torverel.mediaprovider.SIDELOADED_PERMISSION");
    }

    void setScanStatus(int status) {
        SharedPreferences.Editor editor = getSharedPreferences(SCAN_MEDIA_PREFERENCES, MODE_PRIVATE).edit();
        editor.putInt(SCAN_STATUS_KEY, status);
        editor.apply();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Bound clients talk to the service only through this Messenger; handleMessage lists the
        // requests it answers.
        return mScanStatusMessenger.getBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            KidsLog.d(TAG, "MediaScannerService onStartCommand started, got action: " + intent.getAction());
        }
        // Only the start action sets up the buffers and the observer. With START_STICKY the system
        // may recreate the service with a null intent, which starts nothing here.
        if (intent != null && intent.getAction() != null
                && ACTION_START_MEDIA_SCANNER.equals(intent.getAction())) {
            KidsLog.d(TAG, "ACTION_START_MEDIA_SCANNER");
            mTempInvalidPaths = new HashSet();
            mTempDeleteFilesPaths = new HashSet();
            startFileObserver(Environment.getExternalStorageDirectory().toString());
        }
        return START_STICKY;

    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Acts once per service instance: a later start action finds mMediaFileObserver set and
     * neither rescans nor replaces the observer.
     */
    private void startFileObserver(String path) {
        if (mMediaFileObserver == null) {
            mMediaFileObserver = new DirectoryChangeObserver(path,
                    new DirectoryChangeObserver.FileServiceUpdateListener() {

                        @Override
                        public void onScanEnded() {
                            stopScannerTask();
                            mScannerMediaTask = new ScanMediaTask(MediaScannerService.this, MediaScannerService.this);
                            if (mScannerMediaTask != null) {
                                mScannerMediaTask.execute();
                            }
                        }

                        @Override
                        public void onUpdate(int event, String path) {
                            // Keeps the event bits and drops flag bits. A created directory
                            // reports CREATE plus the 0x40000000 directory flag, and 0x40000100 &
                            // ALL_EVENTS gives 0x100, which is CREATE.
                            int type = event & FileObserver.ALL_EVENTS;
                            switch (type) {
                                case FileObserver.CREATE: {
                                    KidsLog.d(TAG, "CREATE:" + path);
                                    updateImportedFileParental(path, type);
                                    break;
                                }
                                // A file moved out of a watched directory, or a watched directory
                                // itself removed (the path is then that directory), drops that
                                // path from the list. During a scan the removal is buffered
                                // instead, because the list is being rebuilt; updatePathList
                                // applies it afterwards.
                                case FileObserver.MOVED_FROM:
                                case FileObserver.DELETE_SELF: {
                                    KidsLog.d(TAG, "DELETE:" + path);
                                    if (!isScanMediaRunning()) {
                                        if (removeFilePath(path)) {
                                            sendUpdateScan();
                                        }
                                    } else if (isScanMediaRunning()) {
                                        mTempDeleteFilesPaths.add(path);
                                    }
                                    break;
                                }
                                // Same list handling as MOVED_FROM, and afterwards MEDIA_DELETED
                                // is broadcast for the path.
                                case FileObserver.DELETE: {
                                    KidsLog.d(TAG, "DELETE:" + path);
                                    if (!isScanMediaRunning()) {
                                        if (removeFilePath(path)) {
                                            sendUpdateScan();
                                        }
                                    } else if (isScanMediaRunning()) {
                                        mTempDeleteFilesPaths.add(path);
                                    }
                                    updateImportedFileParental(path, type);
                                    break;
                                }
                                case FileObserver.MOVE_SELF: {
                                    KidsLog.d(TAG, "MOVE_SELF:" + path);
                                    break;
                                }
                                case FileObserver.MODIFY: {
                                    KidsLog.d(TAG, "MODIFY:" + path);
                                    break;
                                }
                                // A file moved into a watched directory is only checked, not
                                // broadcast. If it is an invalid video, it is stored, with an
                                // update broadcast when it is new, or it is buffered during a
                                // scan.
                                case FileObserver.MOVED_TO: {
                                    KidsLog.d(TAG, "MOVED_TO:" + path);
                                    if (isInvalidMediaFromPath(path)) {
                                        if (!isScanMediaRunning()) {
                                            if (saveInvalidMediaPath(path)) {
                                                sendUpdateScan();
                                            }
                                        } else if (isScanMediaRunning()) {
                                            mTempInvalidPaths.add(path);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    });
            mMediaFileObserver.startServices();
        }
    }

    /**
     * Cancels only a task in the RUNNING state. A cancelled AsyncTask skips onPostExecute, so its
     * buffered events are not merged and it sends no completion; the next task handles both.
     */
    void stopScannerTask() {
        KidsLog.d(TAG, "SystemSettingsContentObserver: stopScannerTask");
        if (mScannerMediaTask != null && mScannerMediaTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            KidsLog.d(TAG, "SystemSettingsContentObserver: stopScannerTask true");
            mScannerMediaTask.cancel(true);
            mScannerMediaTask = null;
        }
    }

    /**
     * Broadcasts to MediaBroadcaseReceiver with the full path in FILE_PATH. It is called with
     * DELETE, which always broadcasts MEDIA_DELETED, or with CREATE.
     */
    void updateImportedFileParental(String path, int type) {
        Intent intent = new Intent(this, MediaBroadcaseReceiver.class);
        if (type == FileObserver.DELETE) {
            intent.setAction("com.sec.kidsplat.mediaprovider.sideloaded.intent.action.MEDIA_DELETED");
        } else if (type == FileObserver.CREATE) {
            // ignore if changes are detected in system files.
            if (path != null && !path.contains(SYSTEM_HIDDEN_FILE_PREF)) {
                // An invalid video created while no scan runs is stored and not broadcast. One
                // created during a scan is buffered. Hidden paths, valid files, and creations
                // during a scan are broadcast as MEDIA_CREATED.
                if (isInvalidMediaFromPath(path)) {
                    if (!isScanMediaRunning()) {
                        saveInvalidMediaPath(path);
                        return;
                    }
                    mTempInvalidPaths.add(path);
                }
            }
            intent.setAction("com.sec.kidsplat.mediaprovider.sideloaded.intent.action.MEDIA_CREATED");

        }
        intent.putExtra("FILE_PATH", path);
        sendBroadcast(intent,
                "com.samsung.torverel.mediaprovider.SIDELOADED_PERMISSION");
    }

    /**
     * Answers client requests on the handler's thread. The reply goes to msg.replyTo, so a client
     * must set it. A RemoteException, such as one from a client whose process has gone, is logged
     * and the reply is dropped. Other codes, including the SEND codes, are ignored.
     */
    void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_GET_SCAN_STATUS:
                Bundle statusBundle = new Bundle();
                statusBundle.putInt(SCAN_STATUS_EXTRA, getScanStatus(this));
                Message statusMsg = Message.obtain(null, WHAT_SEND_SCAN_STATUS, 0, 0);
                statusMsg.setData(statusBundle);
                Messenger statusMessenger = msg.replyTo;
                try {
                    statusMessenger.send(statusMsg);
                } catch (RemoteException e) {
                    KidsLog.d(TAG, e.getMessage() + msg.replyTo);
                }
                break;
            case WHAT_GET_INVALID_PATHS:
                Bundle pathsBundle = new Bundle();
                // Sends the comma-joined quoted string from getInvalidPaths, not the set itself.
                pathsBundle.putString(SCAN_INVALID_PATHS_EXTRA, getInvalidPaths(this));
                Message pathsMsg = Message.obtain(null, WHAT_SEND_INVALID_PATHS, 0, 0);
                pathsMsg.setData(pathsBundle);
                Messenger pathsMessenger = msg.replyTo;
                try {
                    pathsMessenger.send(pathsMsg);
                } catch (RemoteException e) {
                    KidsLog.d(TAG, e.getMessage() + msg.replyTo);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the service through a WeakReference, so the Messenger, which clients may keep, does
     * not keep a destroyed service alive; once the service is gone, messages are dropped.
     */
    static class ServiceHandler extends Handler {
        private final WeakReference mReference;

        public ServiceHandler(MediaScannerService service) {
            mReference = new WeakReference(service);
        }

        @Override
        public void handleMessage(Message msg) {
            MediaScannerService mediaScannerService = (MediaScannerService) mReference.get();
            if (mediaScannerService != null)
                mediaScannerService.handleMessage(msg);
        }
    }

    /**
     * Rebuilds the stored list. onPreExecute clears it on the main thread, doInBackground fills it
     * from the media database, and onPostExecute merges the buffered events and reports
     * completion. The context passed in is the service itself.
     */
    class ScanMediaTask extends AsyncTask<Void, Void, Void> {
        private Context mContext;
        private final MediaScannerService service;

        public ScanMediaTask(MediaScannerService service, Context context) {
            this.service = service;
            mContext = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            searchInvalidPaths();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The merge comes after the database pass, so events seen during the pass override
            // what the database gave; completion is sent only after that.
            updatePathList();
            sendScanCompleted();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            KidsLog.d(TAG, "START SCAN");
            // Clearing before doInBackground drops paths that are no longer invalid or no longer
            // present; until the pass ends, the list is partial.
            clearInvalidPathList();
            super.onPreExecute();
        }

        private void searchInvalidPaths() {
            KidsLog.d(TAG, "doScanMedias start");
            // Set on the background thread before the query; from here on, file events are
            // buffered instead of applied.
            setScanStatus(SCAN_IN_PROGRESS);
            final String[] mediaProjection = new String[]{
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Video.VideoColumns.MINI_THUMB_MAGIC,
            };
            ContentResolver resolver = mContext.getContentResolver();
            Uri queryUri = MediaStore.Files.getContentUri(EXTERNAL);
            // Selects video rows that have a thumbnail magic, a positive width and height, or a
            // resolution. For example, a video row with a null magic, zero height and a null
            // resolution is not checked at all.
            String criteria = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                    + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")"
                    + " AND (" + MediaStore.Video.VideoColumns.MINI_THUMB_MAGIC + " IS NOT NULL"
                    + " OR ( " + MediaStore.Video.VideoColumns.HEIGHT + " != 0"
                    + " AND " + MediaStore.Video.VideoColumns.HEIGHT + " > 0 "
                    + " AND " + MediaStore.Video.VideoColumns.WIDTH + " != 0"
                    + " AND " + MediaStore.Video.VideoColumns.WIDTH + " > 0 )"
                    + " OR " + MediaStore.Video.VideoColumns.RESOLUTION + " IS NOT NULL )";
            // Newest modified first, so if the task is cancelled partway, the most recent videos
            // have already been checked.
            Cursor cursor = resolver.query(queryUri, mediaProjection, criteria, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC "
            );

            if (cursor != null) {
                // Cancellation is checked after each row. A cancelled pass stops with the rows
                // seen so far saved, and the cursor is still closed. A null cursor leaves the list
                // empty.
                boolean isEmpty = !cursor.moveToNext();
                boolean isCanceled = isCancelled();
                while (!isEmpty && !isCanceled) {
                    if (isInvalidMediaFromCursor(cursor)) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                        service.saveInvalidMediaPath(path);
                    }
                    isEmpty = !cursor.moveToNext();
                    isCanceled = isCancelled();
                }
                cursor.close();
                KidsLog.d(TAG, "doScanMedias finish");
            }
        }

        /**
         * Deletions are applied before the buffered invalid paths, so a path present in both sets
         * ends up stored. Each buffer is cleared after merging, so the next scan starts empty.
         */
        private void updatePathList() {
            if (service.mTempDeleteFilesPaths != null && service.mTempDeleteFilesPaths.size() > 0) {
                Object[] container = service.mTempDeleteFilesPaths.toArray();
                for (Object item : container) {
                    service.removeFilePath((String) item);
                }
                service.mTempDeleteFilesPaths.clear();
            }
            if (service.mTempInvalidPaths != null && service.mTempInvalidPaths.size() > 0) {
                final Object[] invalidItemsPaths = service.mTempInvalidPaths.toArray();
                for (Object invalidItemsPath : invalidItemsPaths) {
                    service.saveInvalidMediaPath((String) invalidItemsPath);
                }
                service.mTempInvalidPaths.clear();
            }
        }
    }
}
