package reminder

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/**
 * Builds the alarm broadcasts that PlayTimeReceiver handles: expiry of play time (OFF) and of
 * bedtime (ON), and the reminders before each, with the remaining minutes.
 */
class DateProviderStub(private val context: Context) {

    fun createBaseEventIntent(event: BaseEvent): PendingIntent {
        val action = if (event === ToggleState.ON) ACTION_BED_TIME_EXPIRED else ACTION_EXPIRED_ALARM
        return broadcast(Intent(action), if (event === ToggleState.ON) 33 else 32)
    }

    fun createReminderEventIntent(event: ReminderEvent): PendingIntent {
        val bedtime = event is BedTimeStartReminderEvent
        val intent = Intent(if (bedtime) ACTION_BED_TIME_REMINDER else ACTION_PLAYTIME_ALARM)
        intent.putExtra("remaining_time", event.remainingMinutes)
        return broadcast(intent, if (bedtime) 35 else 34)
    }

    private fun broadcast(intent: Intent, requestCode: Int): PendingIntent {
        intent.setPackage(context.packageName)
        return PendingIntent.getBroadcast(
            context, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    companion object {
        const val ACTION_PLAYTIME_ALARM = "com.sec.kidsplat.parentalcontrol.intent.action.PLAYTIME_ALARM"
        const val ACTION_EXPIRED_ALARM = "com.sec.kidsplat.parentalcontrol.intent.action.EXPIRED_ALARM"
        const val ACTION_BED_TIME_REMINDER = "com.sec.kidsplat.parentalcontrol.intent.action.BED_TIME_REMINDER"
        const val ACTION_BED_TIME_EXPIRED = "com.sec.kidsplat.parentalcontrol.intent.action.BED_TIME_EXPIRED"
    }
}
