package classids

import naming.ClassId

/** The class id of a class loaded in the runtime. */
object ReflectClassIds {
    @JvmStatic
    fun classIdOf(klass: Class<*>): ClassId {
        val pkg = klass.`package`?.name ?: ""
        val relative = klass.name.removePrefix(if (pkg.isEmpty()) "" else "$pkg.").replace('$', '.')
        return ClassId(pkg, relative)
    }
}
