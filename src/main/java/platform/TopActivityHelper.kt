package platform

import android.app.ActivityManager
import com.samsung.android.compat.SemActivityControllerListener
import com.samsung.android.compat.SemTaskChangeCallback
import com.samsung.android.compat.semUnregisterTaskChangeCallback
import com.samsung.android.compat.semRegisterTaskChangeCallback
import android.content.ComponentName
import android.content.Context
import com.sec.android.app.torverel.common.utils.ActivityManagerUtils
import logging.Log2

/** The activity manager calls of the sandbox: the top task, and dropping its listeners. */
object TopActivityHelper {

    @JvmStatic
    fun getActivityManager(): ActivityManager? =
        com.bumptech.glide.d.E().appContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

    /** True when [component] is the activity whose class name is [className]. */
    @JvmStatic
    fun isActivity(component: ComponentName?, className: String): Boolean =
        component != null && className == component.className

    @JvmStatic
    fun unregisterActivityController(listener: SemActivityControllerListener) {
        ActivityManagerUtils.getInstance().unRegisterActivityControllerListener(listener)
    }

    @JvmStatic
    fun unregisterTaskChangeCallback(callback: SemTaskChangeCallback) {
        try {
            getActivityManager()?.semUnregisterTaskChangeCallback(callback)
        } catch (e: Exception) {
            Log2.logError("e", "unregisterTaskChangeCallback fail : ${e.message}")
        }
    }

    @JvmStatic
    fun registerActivityController(listener: SemActivityControllerListener) {
        ActivityManagerUtils.getInstance().registerActivityControllerListener(listener)
    }

    @JvmStatic
    fun registerTaskChangeCallback(callback: SemTaskChangeCallback) {
        try {
            getActivityManager()?.semRegisterTaskChangeCallback(callback)
        } catch (e: Exception) {
            Log2.logError("e", "registerTaskChangeCallback fail : ${e.message}")
        }
    }
}
