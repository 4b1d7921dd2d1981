package timing

/** What the delegate of role 12 holds: nothing is read from it. */
class TimedCache
