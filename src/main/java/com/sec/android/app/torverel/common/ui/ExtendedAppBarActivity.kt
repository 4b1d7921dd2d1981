/*
 * Gives subclasses the extended app bar layout and installs its toolbar as the action bar with an
 * up button, after BaseActivity's onCreate has run.
 */
package com.sec.android.app.torverel.common.ui

import android.os.Bundle

import com.sec.android.app.torverel.R

open class ExtendedAppBarActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_extended_appbar)
        this.setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
