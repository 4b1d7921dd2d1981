/*
 * Watches a directory tree by giving each directory its own inner observer, which passes every
 * event back to the outer onEvent with the path made absolute. When a directory is created or
 * moved in, it and its subdirectories are registered on a background thread. When a path is
 * deleted or moved out, the observers for that path and everything below it are dropped. When a
 * file is closed after writing and matches rows in the creations content provider, a thumbnail is
 * made and saved on those rows. The shared observer list also serves as the lock, and the outer
 * object's own watch is never started, since startWatching is overridden without calling super.
 */
package com.sec.kidsplat.media.provider.util.fileobserver;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.FileObserver;

import com.sec.kidsplat.media.provider.contract.CreationsContract;
import com.sec.kidsplat.media.provider.sideloaded.utils.ProviderThumbnailUtils;
import com.sec.garririo.utils.KidsLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * A Wrapper of {@link FileObserver} which can recursively observe all folders
 * under a root directory.
 */
public class RecusiveFolderObserver extends FileObserver {
    private static final String TAG = "MediaProvider";
    private static final String FILE_URI_PREFIX = "file://";
    private final String mPath;
    private final int mMask;
    /**
     * Held weakly so this observer does not keep the context alive; it is read again each time a
     * content resolver or thumbnail call needs it.
     */
    private final WeakReference contextRef;
    /**
     * One SingleFileObserver per watched directory, also used as the lock for adding, removing and
     * stopping them.
     */
    private final List mObservers;

    private RecusiveFolderObserver(final String path, final int mask, Context context) {
        super(path, mask);
        mPath = path;
        mMask = mask;
        contextRef = new WeakReference(context);
        mObservers = new ArrayList<>();
    }

    public RecusiveFolderObserver(final String path, Context context) {
        // ALL_EVENTS is passed on to every inner observer, so each event kind reaches onEvent and
        // the switch picks the ones it handles.
        this(path, ALL_EVENTS, context);
    }

    /*
     * (non-Javadoc)
     * @see android.os.FileObserver#onEvent(int, java.lang.String)
     */
    @Override
    public void onEvent(int event, String path) {
        // Flag bits outside ALL_EVENTS are masked off before the match, so any value not listed
        // falls to default and is ignored.
        switch (event & FileObserver.ALL_EVENTS) {
            case FileObserver.CREATE:
            case FileObserver.MOVED_TO:
                onCreate(path);
                break;
            case FileObserver.DELETE:
            case FileObserver.DELETE_SELF:
            case FileObserver.MOVED_FROM:
                // Also reached for plain files; nothing is removed then, because only directories
                // have observers to match against.
                onDeleteFolder(path);
                break;
            case FileObserver.CLOSE_WRITE:
                onCloseFile(path);
                break;
            default:
                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see android.os.FileObserver#startWatching()
     */
    @Override
    public void startWatching() {
        // A second call while watching does nothing; after stopWatching empties the list, calling
        // this again rebuilds the whole tree from the root.
        if (mObservers.isEmpty() && mPath != null) {
            addNewObserver(mPath, true);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.os.FileObserver#stopWatching()
     */
    @Override
    public void stopWatching() {
        if (mObservers != null) {
            synchronized (mObservers) {
                for (SingleFileObserver observer : (List<SingleFileObserver>) mObservers) {
                    observer.stopWatching();
                }
                // Clearing after stopping lets a later startWatching pass its emptiness check and
                // rebuild.
                mObservers.clear();
            }
        }
    }

    /**
     * Gets the path which this FileObserver is observing for changes.
     *
     * @return the path string
     */
    public String getPath() {
        return mPath;
    }

    private void onCloseFile(final String path) {
        final File file = new File(path);

        // Directories and files that were already removed are skipped, since there is nothing to
        // make a thumbnail from.
        if (!file.exists() || !file.isFile()) {
            return;
        }

        String creationEntry = path;
        String[] selectionArgs = new String[]{
                creationEntry
        };
        // Rows are matched on their data column equalling the full file path. Any exception from
        // the query, thumbnail or update is logged and swallowed, and the cursor is closed by
        // try-with-resources.
        try (Cursor cursor = ((Context) contextRef.get()).getContentResolver()
                .query(CreationsContract.CREATIONS_CONTENT_MEDIA_URI, null, "data =?"
                        , selectionArgs, null)) {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String storedId = cursor.getString(cursor
                            .getColumnIndex("_id"));
                    String mediaType = cursor.getString(cursor.getColumnIndex("media_type"));
                    String pathname = cursor.getString(cursor.getColumnIndex("data"));
                    ContentValues contentValues = new ContentValues();
                    String thumbnailPath = ProviderThumbnailUtils.createThumbnail(mediaType,
                            pathname, (Context) contextRef.get());
                    if (thumbnailPath != null) {
                        if (thumbnailPath.startsWith(FILE_URI_PREFIX)) {
                            thumbnailPath = thumbnailPath.substring(FILE_URI_PREFIX.length());
                        }
                        contentValues.put("thumbnail", thumbnailPath);
                        // The query has already used the path, so the same array now carries the
                        // row id for the update's _id match.
                        selectionArgs[0] = storedId;
                        ((Context) contextRef.get()).getContentResolver().update(
                                CreationsContract.CREATIONS_CONTENT_MEDIA_URI, contentValues,
                                "_id =?", selectionArgs);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            KidsLog.e(TAG, "Unable to load media list.", e);
        }
    }

    private void onCreate(String path) {
        File file = new File(path);
        if(file.exists() && file.isDirectory()) {
            final String finalPath = path;
            // The directory walk runs on the thread pool rather than on the thread delivering file
            // events.
            new AsyncTask<String, Void, Void>() {

                @Override
                protected Void doInBackground(String... params) {
                    // Add a new Observer for the created folder
                    addNewObserver(finalPath, true);
                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
        }
    }

    private void onDeleteFolder(String path) {
        KidsLog.d(TAG, "onDeleteSelf path: " + mPath);
        synchronized (mObservers) {
            Iterator iter = mObservers.iterator();
            // Matches are gathered first and removed after the loop, because calling list.remove
            // while the iterator is open would throw ConcurrentModificationException.
            Set<SingleFileObserver> deleteodObserver = new HashSet<>();
            while (iter.hasNext()) {
                SingleFileObserver o = (SingleFileObserver) iter.next();
                // The test matches the path itself and anything below it, so removing "/a/b"
                // also removes observers for "/a/b/c".
                if (o.getPath().equals(path) || o.getPath().startsWith(path + "/")) {
                    o.stopWatching();
                    deleteodObserver.add(o);
                }
            }
            for (SingleFileObserver o : deleteodObserver) {
                KidsLog.d(TAG, "remove observer path: " + o.getPath());
                mObservers.remove(o);
            }
        }
    }

    /**
     * Walks depth-first with a stack: each popped directory gets an observer, and its
     * subdirectories are pushed when recursive is set. Example: a root /r holding a and b yields
     * observers for /r, /r/a and /r/b. After the walk, startWatching is called on every observer
     * in the list, not just the new ones.
     */
    public synchronized void addNewObserver(String path, boolean recusive) {
        KidsLog.d(TAG, "add new observers for path: " + path);
        Stack directories = new Stack();
        directories.push(path);
        if (mObservers != null) {
            synchronized (mObservers) {
                while (!directories.empty()) {
                    String dir = (String) directories.pop();
                    SingleFileObserver o = new SingleFileObserver(this, dir, mMask);
                    mObservers.add(o);
                    if (recusive) {
                        File f = new File(dir);
                        File[] files = f.listFiles();
                        // An empty or unreadable directory still keeps its own observer; it just
                        // adds no children.
                        if (files == null || files.length == 0) {
                            continue;
                        }
                        for (File file : files) {
                            if (file.isDirectory() &&
                                    !file.getName().equals(".") &&
                                    !file.getName().equals("..")) {
                                directories.push(file.getPath());
                            }
                        }
                    }
                }
                for (SingleFileObserver o : (List<SingleFileObserver>) mObservers) {
                    o.startWatching();
                }
            }
        }
        return;
    }

    /**
     * Uses exact string equality, so a path inside a watched directory returns false unless it has
     * its own observer.
     */
    public boolean contains(String path) {
        if (mObservers != null) {
            Iterator iter = mObservers.iterator();
            while (iter.hasNext()) {
                SingleFileObserver o = (SingleFileObserver) iter.next();
                if (o.getPath().equals(path)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Watches a single directory and forwards each of its events to the wrapper, which decides
     * what to do.
     */
    static class SingleFileObserver extends FileObserver {
        private final static String TAG_SINGLE_OBSERVER = "MediaProvider.SingleFileObserver";
        private final String mPath;
        private final FileObserver observer;

        public SingleFileObserver(FileObserver wrapper, String path, int mask) {
            super(path, mask);
            KidsLog.d(TAG_SINGLE_OBSERVER,"add new folder observer. Path: " + path);
            observer = wrapper;
            mPath = path;
        }

        public String getPath() {
            return mPath;
        }

        public void onEvent(int event, String path) {
            // Joins the relative name onto this directory, so "/r/a" and "x.png" become
            // "/r/a/x.png", the absolute form the wrapper's handlers need.
            String newPath = mPath + "/" + path;
            KidsLog.d(TAG,"on event [" + event + "]. path: " + newPath);
            observer.onEvent(event, newPath);
        }
    }
}
