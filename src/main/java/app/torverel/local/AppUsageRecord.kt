package app.torverel.local

/** What an album carries of its last sync: when it ran and the album's label then. */
class AppUsageRecord(val kind: Int) {
    var syncTime: Long = 0L
    var label: String? = null
}
