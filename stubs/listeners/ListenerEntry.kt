// Stand-in for a listener registration with the event flags it wants, merged into the program under another name.
package listeners

/** A listener and the bit flags of the events it is told about. */
data class ListenerEntry(val listener: Any?, val flags: Int)
