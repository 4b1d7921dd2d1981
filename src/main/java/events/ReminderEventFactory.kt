package events

import reminder.ReminderEvent

/** Makes the reminder for a number of minutes left. */
interface ReminderEventFactory {
    fun createDecoder(bufferCapacity: Int): ReminderEvent
}
