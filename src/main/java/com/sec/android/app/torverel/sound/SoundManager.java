/*
 * Plays raw sound resources through a process-wide singleton that must be created with init before
 * getInstance is used. Each public method only queues a task on one single-thread scheduled
 * executor, so the sound object list, loaded-sound map and future map change on that thread in
 * call order. Sounds loaded in advance play through a shared SoundPool. Any other sound gets a new
 * MediaPlayer, held by a SoundObject for the given key. Delayed plays are kept as futures grouped
 * by key, so stop and stopAllSounds can cancel them before they fire.
 */
package com.sec.android.app.torverel.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.samsung.android.utils.Should;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class SoundManager {
    private static final int MAX_STREAMS = 5;
    /**
     * Volatile so the instance written inside the synchronized block in init is seen fully built
     * by threads calling getInstance.
     */
    private static volatile SoundManager INSTANCE;
    /**
     * Holds SoundObject entries, at most one per key when they are added through play; they are
     * looked up by a linear scan of mId.
     */
    List mSoundObjects = new ArrayList<>();
    /**
     * Maps a raw resource id to the sample id SoundPool.load returned; play and unload need that
     * sample id, not the resource id.
     */
    final SparseIntArray mLoadedSounds = new SparseIntArray();
    Context mContext;
    ScheduledExecutorService mExecutor;
    /**
     * Maps a key to the collection of ScheduledFuture objects created by playDelay for that key.
     */
    volatile SparseArray mFutures;
    final SoundPool mSoundPool;

    private SoundManager(Context context) {
        mContext = context;
        mSoundPool = new SoundPool(MAX_STREAMS, 3, 0);
        // A single worker thread runs every queued task one after another; threads are named
        // Audio-thread-1, Audio-thread-2 and so on, since threadNumber is pre-incremented.
        mExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            int threadNumber;

            public Thread newThread(Runnable r) {
                return new Thread(r, "Audio-thread-" + ++threadNumber);
            }
        });
        mFutures = new SparseArray<>();
    }

    /**
     * play(soundId) passes key 0 when no object with key 0 exists yet, then reuses that object.
     */
    final SoundObject createSoundObject(int key) {
        // Keeps the context only through a weak reference and appends without checking for
        // duplicates, so callers first look the key up with getKeyPosition.
        SoundObject so = new SoundObject(new WeakReference<>(mContext), key);
        mSoundObjects.add(so);
        return so;
    }

    /**
     * Removes and returns the first SoundObject whose id equals key, or returns null when none
     * matches; the caller is responsible for releasing it.
     */
    final SoundObject deleteKey(int key) {
        if (mSoundObjects != null) {
            for (Iterator iterator = mSoundObjects.iterator(); iterator.hasNext(); ) {
                SoundObject s = (SoundObject) iterator.next();
                if (s.mId == key) {
                    iterator.remove();
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * Throws until init has run once.
     */
    public static SoundManager getInstance() {
        if (INSTANCE == null) throw new IllegalStateException("SoundManager is not initialized!");
        return INSTANCE;
    }

    /**
     * Returns the list index of the first SoundObject with this id, or -1; for objects with ids
     * [0, 7] and key 7 the result is 1.
     */
    final int getKeyPosition(int key) {
        SoundObject so;
        int pos = -1;
        int size = mSoundObjects.size();
        for (int i = 0; i < size; i++)
            if ((so = (SoundObject) mSoundObjects.get(i)).mId == key) {
                pos = i;
                break;
            }
        return pos;
    }

    public static void init(Context context) {
        Should.beNotNull(context, "Context can't be null!");
        // The early check rejects a second init; the null check inside the lock stops two
        // concurrent first calls from each building an instance.
        if (INSTANCE != null) throw new IllegalStateException("SoundManager already initialized!");
        synchronized (SoundManager.class) {
            if (INSTANCE == null) INSTANCE = new SoundManager(context);
        }
    }

    /**
     * Loading runs on the audio thread, so a play queued after this call sees the ids in
     * mLoadedSounds.
     */
    public void load(final int... soundIds) {
        Should.beNotNull(soundIds, "Sounds id list should be not null!");
        Should.beFalse(soundIds.length == 0, "Sounds id list should be not empty!");
        mExecutor.execute(new Runnable() {
            public void run() {
                for (int soundId : soundIds) {
                    // An id already in the map is skipped, so repeating an id in one call or
                    // across calls loads it only once.
                    if (mLoadedSounds.indexOfKey(soundId) < 0) {
                        int streamId = mSoundPool.load(mContext, soundId, 1);
                        mLoadedSounds.put(soundId, streamId);
                    }
                }
            }
        });
    }

    public void play(final int soundId) {
        mExecutor.execute(new Runnable() {
            public void run() {
                if (mLoadedSounds.indexOfKey(soundId) >= 0) {
                    // Plays the sample at full left and right volume, priority 0, no loop and
                    // normal rate.
                    mSoundPool.play(mLoadedSounds.get(soundId), 1, 1, 0, 0, 1);
                } else {
                    // The keyed play rejects keys that are not positive, so key 0 serves as a
                    // shared slot for these keyless plays.
                    int pos = getKeyPosition(0);
                    SoundObject so = pos >= 0 ? (SoundObject) mSoundObjects.get(pos) : createSoundObject(0);
                    so.playSound(soundId, false);
                }
            }
        });
    }

    /**
     * Always uses a MediaPlayer, even when the sound is loaded in the SoundPool, so stop(key) can
     * end it.
     */
    public void play(final int soundId, final int key) {
        Should.beTrue(soundId > 0, "Id of sound can't be zero!");
        Should.beTrue(key > 0, "Key of interactive object can't be zero!");
        mExecutor.execute(new Runnable() {
            public void run() {
                SoundObject so;
                int pos = getKeyPosition(key);
                if (pos >= 0) {
                    so = (SoundObject) mSoundObjects.get(pos);
                } else {
                    so = createSoundObject(key);
                }
                // Passing false keeps the player in the object's list, so stop and stopAllSounds
                // can release it before it completes.
                so.playSound(soundId, false);
            }
        });
    }

    /**
     * Scheduling happens inside a queued task, so mFutures is changed only on the audio thread;
     * when the delay ends the task calls play(soundId, key), whose checks run at that point.
     */
    public void playDelay(final int soundId, final int key, final int delay) {
        Should.beNotNull(soundId, "Name of sound can't be null!");
        mExecutor.execute(new Runnable() {
            public void run() {
                ScheduledFuture future = mExecutor.schedule(new Runnable() {
                    public void run() {
                        play(soundId, key);
                    }
                }, delay, TimeUnit.MILLISECONDS);
                // A future stays in its key's collection after it has fired, until stop or
                // stopAllSounds clears that key.
                Collection futureList = (Collection) mFutures.get(key);
                if (futureList != null) {
                    futureList.add(future);
                } else {
                    futureList = new ArrayList();
                    futureList.add(future);
                    mFutures.append(key, futureList);
                }
            }
        });
    }

    /**
     * Removes the key's SoundObject before releasing it, so a later play with this key creates a
     * fresh object, then cancels the key's pending delayed plays.
     */
    public void stop(final int key) {
        mExecutor.execute(new Runnable() {
            public void run() {
                SoundObject o = deleteKey(key);
                if (o != null) o.release();
                Collection futures = (Collection) mFutures.get(key);
                mFutures.delete(key);
                if (futures != null) {
                    for (Object object : futures) {
                        ((ScheduledFuture) object).cancel(true);
                    }
                }
            }
        });
    }

    /**
     * Unlike stop, keeps every SoundObject in the list and only stops its players, so later plays
     * on the same keys reuse them.
     */
    public void stopAllSounds() {
        mExecutor.execute(new Runnable() {
            public void run() {
                SoundObject so;
                for (Iterator i = mSoundObjects.iterator(); i.hasNext(); ) {
                    (so = (SoundObject) i.next()).stopSounds();
                    int key = so.mId;
                    Collection futures = (Collection) mFutures.get(key);
                    mFutures.delete(key);
                    if (futures != null) {
                        for (Iterator iterator1 = futures.iterator(); iterator1.hasNext(); ) {
                            ((ScheduledFuture) iterator1.next()).cancel(true);
                        }

                    }
                }
                // Entries left here belong to keys with delayed plays that have not yet created a
                // SoundObject.
                for (int k = 0; k < mFutures.size(); k++) {
                    for (Object f : (Collection) mFutures.valueAt(k)) {
                        ((ScheduledFuture) f).cancel(true);
                    }
                }
                mFutures.clear();
                // Pauses the SoundPool streams started by the keyless play.
                mSoundPool.autoPause();
            }
        });
    }

    public void unload(final int... soundIds) {
        Should.beNotNull(soundIds, "Sounds id list should be not null!");
        Should.beFalse(soundIds.length == 0, "Sounds id list should be not empty!");
        mExecutor.execute(new Runnable() {
            public void run() {
                for (int soundId : soundIds) {
                    int pos = mLoadedSounds.indexOfKey(soundId);
                    if (pos >= 0) {
                        mSoundPool.unload(mLoadedSounds.get(soundId));
                        // Removes by the index found above, which is still valid because nothing
                        // changed the map in between.
                        mLoadedSounds.removeAt(pos);
                    }
                }
            }
        });
    }

    /**
     * Groups the MediaPlayers started for one key. Its methods are synchronized because completion
     * callbacks can arrive on a thread other than the audio thread.
     */
    static final class SoundObject {
        final int mId;
        private List mPlayers;
        private WeakReference mContext;

        SoundObject(WeakReference context, int id) {
            mPlayers = new ArrayList();
            mId = id;
            mContext = context;
        }

        /**
         * Creates a new MediaPlayer on each call, so overlapping plays on one key sound together;
         * a player made with isForceStop true is not tracked and is freed only by its completion
         * callback.
         */
        synchronized void playSound(final int idResource,
                                    final boolean isForceStop) {
            MediaPlayer mp = MediaPlayer.create((Context) mContext.get(),
                    idResource);
            if (mp == null)
                throw new IllegalStateException("Wrong idResource!");
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    // The finished player leaves the list before it is released, so stopSounds
                    // never releases it a second time.
                    if (!isForceStop) removePlayerFromList(mp);
                    mp.release();
                }
            });
            if (!isForceStop) mPlayers.add(mp);
            mp.start();
            return;
        }

        /**
         * Clears the weak context and drops the list; removePlayerFromList checks for null because
         * a completion callback can still arrive after this.
         */
        synchronized void release() {
            stopSounds();
            mContext.clear();
            mPlayers = null;
        }

        synchronized void removePlayerFromList(MediaPlayer mp) {
            if (mPlayers != null) {
                MediaPlayer ps;
                for (Iterator i = mPlayers.iterator();
                     i.hasNext();
                     ) if ((ps = (MediaPlayer) i.next()).equals(mp)) i.remove();

            }
        }

        /**
         * Each tracked player is released in the loop update after being read, without a separate
         * stop call; the list is then emptied.
         */
        synchronized void stopSounds() {
            MediaPlayer o;
            for (Iterator i = mPlayers.iterator(); i.hasNext();
                 o.release()) o = (MediaPlayer) i.next();

            mPlayers.clear();
        }
    }
}
