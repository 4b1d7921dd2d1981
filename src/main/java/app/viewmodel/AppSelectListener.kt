package app.viewmodel

/** The screen that hears which apps are picked in the app list of the bedtime settings. */
interface AppSelectListener
