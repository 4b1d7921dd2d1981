package app.dispatch

/** What a dispatcher hands its results on to; [kind] names the owner (1: the notification counts). */
class DispatchCallback(@JvmField val kind: Int)
