package app.importer

/** The owner of an editor app's popup, told when the app's mode (popup, drag) changes. */
interface ModeChangeListener
