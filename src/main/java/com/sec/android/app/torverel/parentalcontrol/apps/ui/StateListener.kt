package com.sec.android.app.torverel.parentalcontrol.apps.ui

/** Hears each new state of what it watches. */
fun interface StateListener {
    fun onChanged(state: Any?)
}
