// Stand-in for the reflection library's protobuf extension helper (getExtensionOrNull).
package k8

object b {
    @JvmStatic
    fun x(proto: lb.b, extension: Any?): Any? = proto.j(extension)
}
