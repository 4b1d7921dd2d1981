package notification

import android.app.NotificationManager
import android.content.Context

object NotificationHelper {
    /** The notification service of the app's context; null where there is none. */
    @JvmStatic
    fun getNotificationManager(): NotificationManager? =
        com.bumptech.glide.d.E().appContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
}
