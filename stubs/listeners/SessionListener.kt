// Stand-in for the activity controller's session listener, merged into the program under another name.
package listeners

/** Handed to the activity controller's session manager; the program calls none of its members. */
interface SessionListener
