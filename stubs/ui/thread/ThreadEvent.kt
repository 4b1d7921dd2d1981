// Stand-in for the UI library's event object, merged into the program under another name: what a
// state listener is told of.
package ui.thread

class ThreadEvent(@JvmField val value: Any? = null)
