/*
 * Hosts the content page. The layout is set in onCreate, but the page fragment is only added once
 * the enter transition has finished.
 */
package com.sec.android.app.torverel.contentpage

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.bitmap.ActivityHelper
import app.content.ContentPageFragment
import com.sec.android.app.torverel.R

class ContentPageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.content_page_activity)
        ActivityHelper.configureActivity(this, 4)
    }

    override fun onEnterAnimationComplete() {
        //Verify if the contentFrame is already filled
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
            title = getString(R.string.talkback_content_page)
            val contentPageFragment = ContentPageFragment()
            contentPageFragment.errorListener = this
            ActivityHelper.addFragment(supportFragmentManager, contentPageFragment, R.id.contentFrame)
        }
    }
}
