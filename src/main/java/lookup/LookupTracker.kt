package lookup

/** Records which names a resolve looked up, and where from. */
interface LookupTracker
