// Stand-in for the XML serializer's scanner cache (simple-xml's ScannerFactory): one scanner a class.
package xmlcore

import java.util.concurrent.ConcurrentHashMap

open class ScannerFactory {
    private val scanners = ConcurrentHashMap<Class<*>, ClassScanner>()

    /** Instances already made, by class, shared by the reads of one serializer. */
    @JvmField
    val instanceCache: Any? = ConcurrentHashMap<Any?, Any?>()

    fun getScanner(type: Class<*>): ClassScanner = scanners.getOrPut(type) { ClassScanner(type) }

    /** Whether [type] is written as text rather than as an element with children. */
    fun isPrimitive(type: Class<*>): Boolean = getScanner(type).isPrimitive()
}
