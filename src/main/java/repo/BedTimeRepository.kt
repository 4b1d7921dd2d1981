package repo

/** Where the bedtime extensions are kept: prefs. */
class BedTimeRepository(@JvmField val prefs: Any?)
