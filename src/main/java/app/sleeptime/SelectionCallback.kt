package app.sleeptime

/** The listener of the bedtime rows: told when a row's switch changes (the bedtime list screen). */
interface SelectionCallback
