package app.sleeptime

/** Which end of a bedtime the picker edits: its start or its end. */
enum class SleepTimeTarget {
    START,
    END
}
