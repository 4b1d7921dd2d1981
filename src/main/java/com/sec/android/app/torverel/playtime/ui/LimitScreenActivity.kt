/*
 * Base class for the full-screen limit screens. onCreate sets the layout and flags, has the
 * subclass register its receiver, takes audio focus and broadcasts sleep_started; onDestroy
 * unregisters that receiver and gives the focus back. The menu key and back press are swallowed.
 * The activity component is enabled while resumed and disabled on pause.
 */
package com.sec.android.app.torverel.playtime.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.sec.android.app.torverel.R
import app.bitmap.ActivityHelper
import app.kidsmode.util.KidsModeUtils

abstract class LimitScreenActivity : AppCompatActivity() {
    abstract val receiver: BroadcastReceiver

    private var audioFocusRequest: AudioFocusRequest? = null

    abstract fun initReceiverFilter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        ActivityHelper.applyFlags(this, 4)
        // The subclass's receiver is set in its property initializer, so it exists by the time
        // this registration runs.
        initReceiverFilter()

        // The request is kept so the same one can be abandoned in onDestroy.
        val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).build()
        audioFocusRequest = focusRequest
        (getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.requestAudioFocus(focusRequest)

        KidsModeUtils.sendStateChangeBroadcast(this, "sleep_started")
        ActivityHelper.setActivityEnabled(componentName, true)
    }

    final override fun onPause() {
        super.onPause()
        ActivityHelper.setActivityEnabled(componentName, false)
    }

    final override fun onResume() {
        super.onResume()
        ActivityHelper.setActivityEnabled(componentName, true)
    }

    override fun onDestroy() {
        // Relies on initReceiverFilter having registered the receiver in onCreate.
        unregisterReceiver(receiver)
        audioFocusRequest?.let { (getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.abandonAudioFocusRequest(it) }
        audioFocusRequest = null
        super.onDestroy()
    }

    final override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Returning true consumes the menu key so that nothing else receives it.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    final override fun onBackPressed() {
    }
}
