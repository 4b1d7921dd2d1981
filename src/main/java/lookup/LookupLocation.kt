package lookup

/** Where a name was looked up from. */
interface LookupLocation
