// Stand-in for simple-xml's Support as the merged serializer code reads it: the cache of no-arg
// constructors by type.
package injection

import java.lang.reflect.Constructor

class Environment2 {
    class ConstructorCache {
        @JvmField
        val constructors: HashMap<Class<*>, Constructor<*>> = HashMap()
    }

    @JvmField
    val constructorCache = ConstructorCache()

    /** The format the serializer reads and writes with. */
    @JvmField
    val h = org.simpleframework.xml.stream.Format()

    /** The callback method that a serializer function calls. */
    @JvmField
    var target: Any? = null
}
