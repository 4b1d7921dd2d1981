package app.torverel.local

/**
 * A state handle that the dashboard's view model keeps, picked by kind (1, 3 or 4); the dashboard
 * reads nothing from it yet.
 */
class CurrentActivityMonitor(val kind: Int)
