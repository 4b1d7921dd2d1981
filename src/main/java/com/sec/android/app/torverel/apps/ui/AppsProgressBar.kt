/*
 * Extends SeslProgressBar with an AppsAnimationListener bound to this bar, created once per view
 * and exposed as progressDelegate.
 */
package com.sec.android.app.torverel.apps.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SeslProgressBar
import apps.ui.AppsAnimationListener

class AppsProgressBar(context: Context, attrs: AttributeSet?) : SeslProgressBar(context, attrs) {

    @JvmField
    val progressDelegate = AppsAnimationListener(this, 0)
}
