/*
 * Hosts a VelveVioFragment in contentFrame of activity_main, after setting the screen orientation
 * through ActivityHelper.
 */
package com.sec.android.app.torverel.start.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.sec.android.app.torverel.R
import velvevio.VelveVioFragment
import app.bitmap.ActivityHelper

class SetCustomActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        ActivityHelper.setScreenOrientation(this, 4)
        supportFragmentManager.let {
            // Adding only when the frame is empty means a recreated activity, whose fragment
            // manager restores the old fragment, does not stack a second one.
            if (it.findFragmentById(R.id.contentFrame) == null) {
                val appFragment = VelveVioFragment()
                it.beginTransaction().add(R.id.contentFrame, appFragment).commitAllowingStateLoss()
            }
        }
    }
}
