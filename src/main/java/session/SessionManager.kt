/*
 * Stand-in for the XML serializer's session manager, merged into the program under another name:
 * each thread gets one session, opened again by nested reads and writes and dropped when the
 * outermost one closes.
 */
package session

import xmlcore.Session

class SessionManager(val kind: Int) {
    var local: ThreadLocal<Any?>? = ThreadLocal()

    private class Reference(val session: Session) {
        var count = 0
    }

    fun open(strict: Boolean): Session {
        val threadLocal = local ?: ThreadLocal<Any?>().also { local = it }
        val reference = threadLocal.get() as Reference? ?: Reference(Session(strict)).also { threadLocal.set(it) }
        reference.count++
        return reference.session
    }

    fun close() {
        val threadLocal = local ?: return
        val reference = threadLocal.get() as Reference? ?: return
        if (--reference.count <= 0) {
            threadLocal.remove()
        }
    }
}
