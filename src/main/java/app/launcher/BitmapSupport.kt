package app.launcher

import android.content.Intent

/** Whether this build shows the sleep screen as an activity of its own. */
object BitmapSupport {
    @JvmStatic
    fun isSupported(): Boolean {
        val context = com.bumptech.glide.d.E().appContext
        val intent = Intent("com.sec.kidsplat.parentalcontrol.intent.action.SHOW_SLEEPSCREEN").setPackage(context.packageName)
        return context.packageManager.resolveActivity(intent, 0) != null
    }
}
