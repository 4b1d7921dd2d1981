// Stand-in for the XML serializer's context of one read or write (simple-xml's Source): its strategy,
// support and session, the strictness of the session and the class of each value.
package app.monitor

import strategy.Strategy
import xmlcore.DeclaredType
import xmlcore.Session
import xmlcore.StrictSettings
import xmlcore.Support

class XmlContext(@JvmField val strategy: Strategy, @JvmField val support: Support, @JvmField val session: Session?) {
    /** A read without a session is strict. */
    val settings: Any?
        get() = StrictSettings(session?.strict ?: true)

    val scanners: Any?
        get() = support

    /** The class of [value], or the declared class when there is no value. */
    fun getType(type: DeclaredType, value: Any?): Class<*> = value?.javaClass ?: type.type
}
