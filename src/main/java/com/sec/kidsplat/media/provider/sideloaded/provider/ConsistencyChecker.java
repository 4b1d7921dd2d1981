package com.sec.kidsplat.media.provider.sideloaded.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.SystemClock;

import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.media.provider.sideloaded.database.DatabaseManager;
import com.sec.kidsplat.media.provider.sideloaded.mediascanner.MediaScannerService;
import com.sec.kidsplat.media.provider.sideloaded.utils.ProviderThumbnailUtils;
import com.sec.kidsplat.parentalcontrol.provider.SideLoadedContract;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the sideloaded provider's albums and media rows in step with the files on storage, and
 * follows the provider's and the album folders' changes.
 */
public class ConsistencyChecker {
    private static final String TAG = "SideLoadedConsistencyChecker";
    public static volatile boolean disableConsistencyChecker = false;

    /** Set by HandlerLooperTask on the checker's own looper thread. */
    volatile Handler handler;
    private final Context mContext;
    private final SideLoadedFileObserver mFileObserver;
    private PCContentObserver mContentObserver;

    public ConsistencyChecker(Context context) {
        mContext = context;
        DatabaseManager.init(context);
        mFileObserver = new SideLoadedFileObserver(context, this);
    }

    /** Checks everything once, then follows the provider's changes and the album folders. */
    public void verify() {
        run();
        if (mContentObserver == null) {
            new Thread(new HandlerLooperTask(this)).start();
            while (handler == null) {
                SystemClock.sleep(10);
            }
            mContentObserver = new PCContentObserver(this, handler);
            mContext.getContentResolver().registerContentObserver(SideLoadedContract.SIDELOADED_CONTENT_URI, true, mContentObserver);
        }
        loadFileObservers();
    }

    public void run() {
        boolean changed = checkAlbumsConsistency() > 0;
        changed |= checkFilesRemovedFromSideloaded() > 0;
        updateAlbumExtraInfo();
        checkMissingThumbs();
        if (changed) {
            mContext.getContentResolver().notifyChange(SideLoadedContract.SIDELOADED_CONTENT_URI, null);
        }
    }

    public void loadFileObservers() {
        mFileObserver.loadFileObservers();
    }

    public void shutdown() {
        if (mContentObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mContentObserver);
            mContentObserver = null;
        }
        mFileObserver.destroy();
        if (handler != null) {
            handler.getLooper().quitSafely();
            handler = null;
        }
    }

    /** Removes the albums whose folder is gone; returns how many. */
    public int checkAlbumsConsistency() {
        return removeMissing("albums", null, null);
    }

    /** Removes the media rows whose file is gone; returns how many. */
    public int checkFilesRemovedFromSideloaded() {
        return removeMissing("media", null, null);
    }

    /** Removes the albums and media rows at or under the path that are gone. */
    public boolean checkFilesIntoPCAlbumsConsistency(String path) {
        String[] args = {path + "%"};
        return removeMissing("albums", "File_Path like ?", args) + removeMissing("media", "File_Path like ?", args) > 0;
    }

    /** A folder of an album got files: the scanner brings their rows up to date. */
    public boolean checkFilesAddedToAlbums(String folder) {
        try (Cursor c = DatabaseManager.getInstance().query("albums", new String[]{"_id"}, "File_Path = ?", new String[]{folder}, null, null, null)) {
            if (c == null || c.getCount() == 0) {
                return false;
            }
        }
        File[] files = new File(folder).listFiles(new RegularFileFilter(this));
        if (files == null || files.length == 0) {
            return false;
        }
        mContext.startService(new Intent(mContext, MediaScannerService.class).setAction(MediaScannerService.SCAN_SIDE_LOADED_MEDIA));
        return true;
    }

    /** Gives each album its count of media and whether they are all videos or all music. */
    public void updateAlbumExtraInfo() {
        List<String> albums = paths("albums", null, null);
        for (String album : albums) {
            int count = 0;
            int videos = 0;
            int music = 0;
            try (Cursor c = DatabaseManager.getInstance().query("media", new String[]{"Media_Type"}, "File_Path like ? AND Media_Type != 'album'", new String[]{album + "/%"}, null, null, null)) {
                while (c != null && c.moveToNext()) {
                    count++;
                    if ("video".equals(c.getString(0))) {
                        videos++;
                    } else if ("audio".equals(c.getString(0))) {
                        music++;
                    }
                }
            }
            ContentValues values = new ContentValues();
            values.put("media_count", count);
            values.put("only_video", count > 0 && videos == count);
            values.put("only_music", count > 0 && music == count);
            DatabaseManager.getInstance().update("albums", values, "File_Path = ?", new String[]{album});
        }
    }

    /** Makes again the thumbnails of images and videos whose thumbnail file is gone. */
    public void checkMissingThumbs() {
        List<String[]> missing = new ArrayList<>();
        try (Cursor c = DatabaseManager.getInstance().query("media", new String[]{"File_Path", "Media_Type", "thumbnail"}, "Media_Type = 'image' OR Media_Type = 'video'", null, null, null, null)) {
            while (c != null && c.moveToNext()) {
                String thumb = c.getString(2);
                if (thumb == null || !new File(thumb.replace("file://", "")).exists()) {
                    missing.add(new String[]{c.getString(0), c.getString(1)});
                }
            }
        }
        for (String[] media : missing) {
            String thumb = ProviderThumbnailUtils.createThumbnail(media[1], media[0], mContext);
            if (thumb != null) {
                ContentValues values = new ContentValues();
                values.put("thumbnail", thumb);
                DatabaseManager.getInstance().update("media", values, "File_Path = ?", new String[]{media[0]});
            }
        }
    }

    private int removeMissing(String table, String where, String[] args) {
        int removed = 0;
        for (String path : paths(table, where, args)) {
            if (!new File(path).exists()) {
                KidsLog.d(TAG, "Removing from " + table + ": " + path);
                removed += DatabaseManager.getInstance().delete(table, "File_Path = ?", new String[]{path});
                MediaScannerService.fireAfterDeletedFromPC(mContext, "File_Path = ?", new String[]{path}, true);
            }
        }
        return removed;
    }

    private List<String> paths(String table, String where, String[] args) {
        List<String> paths = new ArrayList<>();
        try (Cursor c = DatabaseManager.getInstance().query(table, new String[]{"File_Path"}, where, args, null, null, null)) {
            while (c != null && c.moveToNext()) {
                if (c.getString(0) != null) {
                    paths.add(c.getString(0));
                }
            }
        }
        return paths;
    }
}
