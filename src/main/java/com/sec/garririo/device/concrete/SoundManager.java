package com.sec.garririo.device.concrete;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import java.util.Objects;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;

/**
 * Plays raw resources either from the pool for ids in mLoadedSounds or through a MediaPlayer per
 * request. All list and map work is queued on one executor thread.
 */
public class SoundManager
{
	/**
	 * At most 5 pool streams play at the same time.
	 */
	private static final int MAX_STREAMS = 5;

	@SuppressLint("StaticFieldLeak")
	private static volatile SoundManager sInstance = null;
	private final SoundPool mSoundPool;
	private final SparseIntArray mLoadedSounds = new SparseIntArray();
	private Context mContext;
	private List<SoundObject> mSoundObjects = new ArrayList<>();
	private AndroidDevice mDevice;
	/**
	 * A single thread runs tasks in submission order, so play and stop requests keep the order
	 * they were made in.
	 */
	private ScheduledExecutorService mExecutor;

	/**
	 * Scheduled futures per sound object key
	 */
	private volatile SparseArray<Collection<ScheduledFuture<?>>> mFutures;

	/**
	 * AndroidDevice must already be initialized, because its SDK version chooses how the pool is
	 * built.
	 */
	private SoundManager(Context context) {
		Objects.requireNonNull(context, "SoundManager context cannot be null.");
		mContext = context;
		mDevice = AndroidDevice.getInstance();
		Objects.requireNonNull(mDevice);

		// Below Lollipop, the deprecated constructor plays on the music stream instead of using
		// notification attributes.
		if(mDevice.getOsVersion() >= Build.VERSION_CODES.LOLLIPOP) {
			AudioAttributes aa = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION)
					.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
					.build();
			mSoundPool = new SoundPool.Builder().setAudioAttributes(aa).setMaxStreams(MAX_STREAMS).build();
		} else {
			@SuppressWarnings("deprecation")
			SoundPool soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
			mSoundPool = soundPool;
		}

		mExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory()
		{
			int threadCount;

			@Override
			public Thread newThread(@NonNull Runnable r) {
				// The counter only names threads. With one thread it grows only if the executor
				// replaces a thread that died.
				return new Thread(r, "Audio-thread-" + ++threadCount);
			}
		});
		mFutures = new SparseArray<>();
	}

	/**
	 * Each call appends a new object, and play finds an existing one again by key.
	 */
	private SoundObject createSoundObject(int id) {
		SoundObject object = new SoundObject(new WeakReference<>(mContext), id);
		mSoundObjects.add(object);
		return object;
	}

	/**
	 * Returns the singleton instance, creating it from the device context if needed.
	 *
	 * @return SoundManager
	 */
	public static SoundManager getInstance() {
		// The local copy lets the volatile field be read once when the instance already exists.
		SoundManager inst = sInstance;

		if(inst == null) {
			synchronized(SoundManager.class) {
				inst = sInstance;

				if(inst == null) {
					// The context comes from AndroidDevice, so initInstance() must have run before
					// the first call.
					Context cntx = AndroidDevice.getInstance().getContext();

					if(cntx != null) {
						inst = new SoundManager(cntx);
						sInstance = inst;
					}
				}
			}
		}

		// Reached only when the device context was null.
		if(inst == null) {
			throw new IllegalArgumentException("SoundManager is not initiated!");
		}

		return inst;
	}

	/**
	 * Linear search that returns the position of the first object with this key, or -1.
	 */
	private int getKeyPosition(int id) {
		int objNum = mSoundObjects.size();

		for(int i = 0; i < objNum; i++) {
			if(mSoundObjects.get(i).mId == id) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Method to Start the play of a resource along with other properties
	 *
	 * @param id int id of resource
	 */
	public void play(final int id) {
		mExecutor.execute(() -> {
			if(mLoadedSounds.indexOfKey(id) >= 0) {
				mSoundPool.play(mLoadedSounds.get(id), 1, 1, 0, 0, 1);
			} else {
				// Ids not in the pool share one object with key 0. play(id, key) rejects key 0, so
				// that object is only reached from here.
				int elemPosition = getKeyPosition(0);
				SoundObject object = (elemPosition >= 0) ? mSoundObjects.get(elemPosition) : createSoundObject(0);
				object.playSound(id);
			}
		});
	}

	/**
	 * Method to Start the play of a resource along with other properties
	 *
	 * @param id int id of resource
	 * @param key int key of the interactive object
	 */
	public void play(final int id, final int key) {
		// Checked on the caller's thread before queuing, so bad arguments fail at once.
		if (!(id > 0)) throw new IllegalArgumentException("Id of sound can't be zero!");
		if (!(key > 0)) throw new IllegalArgumentException("Key of interactive object can't be zero!");
		mExecutor.execute(() -> {
			int elemPosition = getKeyPosition(key);
			// There is one object per key, so repeated calls with the same key add players to the
			// same object.
			SoundObject object = (elemPosition >= 0) ? mSoundObjects.get(elemPosition) : createSoundObject(key);
			object.playSound(id);
		});
	}

	/**
	 * Stops all playing sounds and cancels their pending futures.
	 */
	public void stopAllSounds() {
		// Runs on the audio thread after any play requests already queued.
		mExecutor.execute(() -> {
			for(SoundObject currObject : mSoundObjects) {
				currObject.stopSounds();
				int id = currObject.mId;
				Collection<ScheduledFuture<?>> futures = mFutures.get(id);
				// The futures leave the map before they are cancelled. cancel(true) also
				// interrupts any that are running.
				mFutures.delete(id);

				if(futures != null) {
					for(ScheduledFuture<?> future : futures) {
						future.cancel(true);
					}
				}
			}

			// Pauses all pool streams. The objects stay in the list and can be reused by key.
			mSoundPool.autoPause();
		});
	}

	/**
	 * Holds the MediaPlayers started for one key. The context is held weakly so that a stored
	 * object does not keep it alive.
	 */
	private static final class SoundObject
	{
		private final int mId;
		private List<MediaPlayer> mPlayers = new ArrayList<>();
		private WeakReference<Context> mContext;

		private SoundObject(WeakReference<Context> context, int id) {
			mId = id;
			mContext = context;
		}

		/**
		 * Synchronized because completion callbacks can arrive on a different thread from the one
		 * that started playback.
		 */
		synchronized void playSound(int id) {
			if(mContext.get() == null) {
				return;
			}

			// create() returns null when the resource cannot be prepared for playback.
			MediaPlayer player = MediaPlayer.create(mContext.get(), id);

			if(player == null) {
				throw new IllegalStateException("Wrong idResource!");
			}

			// Each player removes and releases itself when it finishes, so the list holds only
			// players still in use.
			player.setOnCompletionListener(mp -> {
				removePlayerFromList(mp);
				mp.release();
			});

			mPlayers.add(player);
			player.start();
		}

		synchronized void release() {
			stopSounds();

			// Null marks the object as released, and late completion callbacks then return early.
			mPlayers = null;

			if(mContext != null) {
				mContext.clear();
			}
		}

		synchronized void removePlayerFromList(MediaPlayer player) {
			if(mPlayers == null) {
				return;
			}

			// Each player is added once, so removing the first equal entry is enough.
			mPlayers.remove(player);
		}

		/**
		 * Players are released rather than stopped, so none of them can be restarted, and the list
		 * is then emptied.
		 */
		synchronized void stopSounds() {
			for(MediaPlayer player : mPlayers) {
				player.release();
			}

			mPlayers.clear();
		}
	}
}
