package app.timer

/** What an argument collector is created with: the owner of the play-time timers. */
interface TimerController
