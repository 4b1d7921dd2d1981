// Stand-in for the reflection library's protobuf extension helper (getExtensionOrNull).
package k8

/** A binary class found for a class id; [a] is the loaded class. */
class FoundClass(@JvmField val a: Class<*>)

object b {
    /** The binary class of [classId] that [finder] finds for metadata version [version]; none here. */
    @JvmStatic
    fun u(finder: q4.b, classId: kb.b, version: Any?): FoundClass? = null

    /** The value [proto] holds for [extension], null when it holds none (getExtensionOrNull). */
    @JvmStatic
    fun x(proto: lb.b, extension: Any?): Any? = proto.j(extension)
}
