// Stand-in for the reflection library's NameResolverUtilKt.getClassId: the class id of a name-table index.
package resolution

import app.usage3.ProtoNameResolver
import naming.ClassId

object ClassIdResolver {
    /** "a/b/C.D" is the package a.b and the class path C.D. */
    @JvmStatic
    fun classIdOf(resolver: ProtoNameResolver, index: Int): ClassId {
        val name = resolver.getQualifiedClassName(index)
        val slash = name.lastIndexOf('/')
        return if (slash < 0) ClassId("", name) else ClassId(name.substring(0, slash).replace('/', '.'), name.substring(slash + 1))
    }
}
