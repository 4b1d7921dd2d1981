/*
 * Keeps one process-wide SoundPool with two preloaded clips and plays them at the music stream's
 * current volume. initialize must run before getInstance, which otherwise throws a
 * RuntimeException; each initialize call replaces the instance and loads the clips again. clear
 * releases the pool and drops the Context, after which playSound returns without playing.
 */
package com.sec.android.app.torverel.birthdaynotification.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.sec.android.app.torverel.R;

public final class SoundManager {
    private final SoundPool player;
    private Context context;
    private static SoundManager instance;
    private int cloudInId, cloudOutId;

    private SoundManager(Context context) {
        this.context = context;
        // The pool mixes up to four streams at once; clips are loaded right here at construction,
        // so their ids exist before any play call.
        this.player = new SoundPool(4, 3, 0);

        loadSounds();
    }

    public static void clear() {
        if (instance != null) {
            instance.context = null;
            instance.player.release();
        }
    }

    public static SoundManager getInstance() {

        if (instance == null) {
            throw new RuntimeException(SoundManager.class.getSimpleName() + " is not initialized!");
        }
        return instance;
    }

    public static void initialize(Context context) {

        instance = new SoundManager(context);
    }


    private void loadSounds() {
        cloudInId = player.load(context, R.raw.cloud_in, 1);
        cloudOutId = player.load(context, R.raw.cloud_out, 1);
    }

    private void playSound(int soundId) {
        if (context == null) return;

        AudioManager mngr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mngr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // The current music volume is scaled against the music stream's maximum. For example, 7 /
        // 15 gives about 0.47 for both channels.
        float volumeCurrent = streamVolumeCurrent / streamVolumeMax;
        // Priority 1, no looping (0) and normal playback rate 1f.
        player.play(soundId, volumeCurrent, volumeCurrent, 1, 0, 1f);
    }


    public void playCouldIn() {
        playSound(cloudInId);
    }


    public void playCouldOut() {
        playSound(cloudOutId);
    }

}
