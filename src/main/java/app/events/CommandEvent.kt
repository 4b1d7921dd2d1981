package app.events

import reminder.ScreenEvent

/** An event that asks the current screen to do something, such as change the play time. */
abstract class CommandEvent : ScreenEvent()
