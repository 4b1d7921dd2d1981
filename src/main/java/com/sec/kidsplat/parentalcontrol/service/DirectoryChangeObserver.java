package com.sec.kidsplat.parentalcontrol.service;

import android.os.AsyncTask;
import android.os.FileObserver;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Set;
import java.util.Stack;

/**
 * Watches a directory and all of its subdirectories and reports the file events to a listener.
 * The directory tree is scanned in the background and an observer is attached to every directory
 * that is not observed yet.
 */
public class DirectoryChangeObserver {
    /**
     * Keyed by absolute directory path, with at most one observer per directory. A directory met
     * again during a scan is not watched twice. The map is created by startServices and filled
     * from the scanner's background thread under this object's lock, which stopServices also
     * takes.
     */
    HashMap mObservers = null;
    /**
     * Only structural changes are watched: creates, deletes, moves in and out, and the watched
     * directory itself being deleted or moved. Writes to file contents are not in the mask.
     */
    private static final int SCAN_MASK = FileObserver.MOVED_FROM | FileObserver.MOVED_TO | FileObserver.CREATE |
            FileObserver.DELETE | FileObserver.DELETE_SELF | FileObserver.MOVE_SELF;

    FileServiceUpdateListener mListener;
    private String mPath;
    private FileScanner mScanner;

    /**
     * Constructor taking the parent directory to observe and the listener to notify.
     *
     * @param path the parent path
     * @param listener the listener notified of changes and of the end of the scan
     */
    public DirectoryChangeObserver(String path, FileServiceUpdateListener listener) {
        if (path == null || !new File(path).isDirectory()) {
            throw new IllegalArgumentException("Path cannot be null and has to be a directory.");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Listener cannot be null");
        }
        this.mPath = path;
        this.mListener = listener;
    }

    /**
     * start file observers for files in the directory.
     */
    public void startServices() {
        mObservers = new HashMap();
        // Each start uses a new scanner because an AsyncTask can be executed only once.
        mScanner = new FileScanner(this);
        mScanner.execute(mPath);
    }

    /**
     * stops file observers for files in directory.
     */
    public synchronized void stopServices() {
        if (mScanner != null) {
            // A cancelled AsyncTask skips onPostExecute, so onScanEnded is not reported after a
            // stop.
            mScanner.cancel(true);
        }

        if (mObservers != null) {
            Set<String> keys = mObservers.keySet();
            for (String key : keys) {
                DirObserver observer = (DirObserver) mObservers.get(key);
                observer.stopWatching();
            }
            mObservers.clear();
        }
    }

    class FileScanner extends AsyncTask<String, String, Void> {

        private final DirectoryChangeObserver owner;

        FileScanner(DirectoryChangeObserver owner) {
            this.owner = owner;
        }

        private FileFilter getFilter() {
            return new FileFilter() {

                @Override
                public boolean accept(File file) {
                    if (file.isDirectory()) {
                        return true;
                    }
                    return false;
                }
            };
        }

        @Override
        protected Void doInBackground(String... params) {
            String directory = params[0];
            // Depth-first walk with an explicit stack, so deep trees cost no call-stack depth.
            Stack<File> dirs = new Stack<File>();
            dirs.add(new File(directory));
            while (!dirs.isEmpty()) {
                // Get the directory from the stack
                File dir = dirs.pop();
                synchronized (owner) {
                    // After stopServices has cancelled the scan, no further observer is started.
                    if (isCancelled()) {
                        return null;
                    }
                    // If the directory is not already being observed, setup a new observer to observe it.
                    if (owner.mObservers.get(dir.getAbsolutePath()) == null) {
                        DirObserver observer = new DirObserver(owner, dir.getAbsolutePath(), SCAN_MASK);
                        observer.startWatching();
                        owner.mObservers.put(dir.getAbsolutePath(), observer);
                    }
                }
                // listFiles returns null for an unreadable directory or one removed mid-scan. Its
                // subtree is then skipped.
                File[] files = dir.listFiles(getFilter());
                if (files != null) {
                    for (File file : files) {
                        dirs.push(file);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread, and only after every directory found has an observer
            // attached.
            owner.mListener.onScanEnded();
        }
    }

    /**
     * Observer to listen for the directory changes.
     */
    class DirObserver extends FileObserver {

        private static final String SLASH = "/";
        private final DirectoryChangeObserver owner;
        private String mRoot;

        public DirObserver(DirectoryChangeObserver owner, String root, int mask) {
            super(root, mask);
            this.owner = owner;
            this.mRoot = root;
        }

        @Override
        public void onEvent(int event, String path) {
            // FileObserver gives the path relative to the watched directory. For example, root
            // "/sdcard/Movies" with path "a.mp4" becomes "/sdcard/Movies/a.mp4". A null path means
            // the watched directory itself (deleted or moved), reported as mRoot.
            StringBuilder fullPath = new StringBuilder(mRoot);
            if (path != null) {
                fullPath.append(SLASH).append(path);
            }
            owner.mListener.onUpdate(event, fullPath.toString());
        }
    }

    public interface FileServiceUpdateListener {
        public void onUpdate(int event, String path);

        public void onScanEnded();
    }
}
