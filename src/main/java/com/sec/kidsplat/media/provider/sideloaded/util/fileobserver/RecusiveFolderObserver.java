/*
 * Watches a folder tree by keeping one SingleFileObserver per directory in mObservers, all
 * relaying events through a shared FileObserverThread back into onEvent. A directory that is
 * created or moved in goes to an AddObserverTask, which adds observers for it and its subfolders;
 * a path that is deleted or moved out has its observers, and those below it, stopped and dropped.
 * stopWatching ends the thread and empties the list, so a later startWatching rebuilds from
 * scratch.
 */
package com.sec.kidsplat.media.provider.sideloaded.util.fileobserver;

import android.os.AsyncTask;
import android.os.FileObserver;

import com.sec.garririo.utils.KidsLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * 재귀적으로 파일 시스템의 이벤트를 받을 수 있는 기능을 추가한 FileObserver Desc 최상위 폴더 모니터링을 시작하면
 * 하위 폴더로 addNewObserver로 계속 모니터링 범위를 확대한다. 새로운 폴더 생성 -> 새로운 Observer 추가 시킴 하위 폴더 삭제시 -> 사용안하는 Observer
 * 모니터링 중단/삭제
 */
public class RecusiveFolderObserver extends FileObserver {
	
	private static final String TAG = "SideloadedProvider";
    private final String mPath; //monitoring target path
    private final int mMask;
    private final List mObservers; //SingleObservers
    /**
     * Created in startWatching before the tree walk, so each SingleFileObserver is built holding a
     * running thread.
     */
    private FileObserverThread mFileObserverThread = null;

    public RecusiveFolderObserver(String path) {
        super(path, FileObserver.MOVED_FROM | FileObserver.MOVED_TO | FileObserver.CREATE
                | FileObserver.DELETE | FileObserver.DELETE_SELF | FileObserver.MOVE_SELF);
        mPath = path;
        mMask = FileObserver.MOVED_FROM | FileObserver.MOVED_TO | FileObserver.CREATE
                | FileObserver.DELETE | FileObserver.DELETE_SELF | FileObserver.MOVE_SELF;
        mObservers = new ArrayList();
    }

    /**
     * Ignores plain files and folders that are already gone; the walk runs on the AsyncTask pool,
     * off the event thread.
     */
    private void onCreate(String path) {
    	
        File ifs = new File(path);
        if (ifs.exists() && ifs.isDirectory()) {
        	new AddObserverTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
        }
    }

    /**
     * Example: deleting /x/a drops /x/a and /x/a/b but keeps /x/ab, because the prefix test
     * appends a slash; a deleted plain file matches nothing.
     */
    private void onDeleteFolder(String path) {
        KidsLog.d(TAG, "onDeleteSelf path: " + path);
        synchronized (mObservers) {
            Iterator li = mObservers.iterator();
            // Matches are removed in a second pass because removing from the list while iterating
            // it would break the iterator.
            Set rme = new HashSet(mObservers.size());
            
            for(; li.hasNext(); ) {
                 SingleFileObserver sfo = (SingleFileObserver) li.next();
                 
                 // the deleted folder itself and everything below it
                 if (sfo.getPath().equals(path) || sfo.getPath().startsWith(path + "/")) {
                	 sfo.stopWatching();
                	 rme.add(sfo);
                 }
            }
            
            for(Iterator i = rme.iterator(); i.hasNext(); ) {
            	SingleFileObserver sfo = (SingleFileObserver)i.next();
            	KidsLog.d(TAG, "remove observer path: " + sfo.getPath());
            	mObservers.remove(sfo);
            }
        }
    }

    /**
     * Depth-first walk using an explicit stack, with one observer per directory; with isRecursive
     * false only path is added, and a folder whose listFiles is null or empty adds only itself.
     */
    public synchronized void addNewObserver(String path, boolean isRecursive) {
        KidsLog.d(TAG, "add new observers for path: " + path);
        
        Stack f = new Stack<>();
        f.push(path);
        
        synchronized (mObservers) {
        	while(! f.empty()) {
        		String newPath = (String)f.pop();
        		
        		FileObserver observer = new SingleFileObserver(mFileObserverThread, this, newPath, mMask);
                mObservers.add(observer);
                
                if (isRecursive) {
                	File parent = new File(newPath);
                	File[] subs = parent.listFiles();
                	if (subs == null || subs.length == 0) {
                		continue;
                	}
                	
                	for(File child : subs) {
                		if (! child.isDirectory()) {
                			continue;
                		}
                		
                		if (child.getName().equals(".") || child.getName().equals("..")) {
                			continue;
                		}
                		
                		f.push(child.getPath());
                	}
                }
        	}
            
            
            // Starts every observer in the list, not only the new ones, while still holding the
            // lock.
            for(Iterator i = mObservers.iterator(); i.hasNext(); ) {
            	SingleFileObserver sfo = (SingleFileObserver)i.next();
            	sfo.startWatching();
            }
        }
    }
    
    /**
     * Exact string match, so another spelling of the same folder is not found.
     */
    public boolean contains(String targetPath) {
    	boolean ret = false;
    	for(Iterator i = mObservers.iterator(); i.hasNext(); ) {
    		SingleFileObserver sfo = (SingleFileObserver)i.next();
    		if (sfo.getPath().equals(targetPath)) {
    			ret = true;
    			break;
    		}
    	}
    	return ret;
    }
    
    public String getPath() {
    	return mPath;
    }

	/** file system event will be put in thread-message-queue and handled through SingleFileObserver */
    @Override
    public void onEvent(int event, String path) {
        // Masking with ALL_EVENTS strips flag bits so the switch sees the bare event code.
        switch (event & FileObserver.ALL_EVENTS) {
        case FileObserver.CREATE: //folder creation
        case FileObserver.MOVED_TO:
        	onCreate(path);
            break;
        case FileObserver.DELETE:
        case FileObserver.DELETE_SELF:
        case FileObserver.MOVED_FROM:
            onDeleteFolder(path);
            break;
        default:
            break;
        }
    }

    /**
     * Does not call the superclass, so this object watches nothing itself; onEvent runs only for
     * events relayed by the per-folder observers.
     */
    @Override
    public void startWatching() {
        if (mFileObserverThread == null) {
            mFileObserverThread = new FileObserverThread();
            mFileObserverThread.start();
        }
        
        // Walks the tree only when the list is empty, so repeated starts add no duplicates.
        if (mObservers.isEmpty() && (mPath != null)) {
        	addNewObserver(mPath, true);
        }
    }

    @Override
    public void stopWatching() {
        if (mFileObserverThread != null) {
            mFileObserverThread.requestStop();
            mFileObserverThread = null;
        }

        synchronized (mObservers) {
        	for(Iterator i = mObservers.iterator(); i.hasNext(); ) {
        		SingleFileObserver sfo = (SingleFileObserver)i.next();
        		sfo.stopWatching();
        	}
        	
            mObservers.clear();
        }
    }
}
