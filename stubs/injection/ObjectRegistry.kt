// Stand-in for simple-xml's Instantiator: its caches of classes, instances and references.
package injection

class ObjectRegistry(val kind: Int) {
    @JvmField
    var classCache: Any? = null

    @JvmField
    var instanceCache: Any? = null

    @JvmField
    var referenceCache: Any? = null

    @JvmField
    var binding: EnvironmentBinding? = null
}
