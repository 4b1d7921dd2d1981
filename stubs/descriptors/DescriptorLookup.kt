// Stand-in for the reflection library's class look-up across a module's dependencies
// (findNonGenericClassAcrossDependencies): the loaded class of an id, or null when none is loaded.
package descriptors

import naming.ClassId

object DescriptorLookup {
    @JvmStatic
    fun findClass(module: Any?, classId: ClassId, notFoundClasses: Any?): Any? = try {
        Class.forName(classId.packageFqName.let { if (it.isEmpty()) "" else "$it." } + classId.relativeClassName.replace('.', '$'))
    } catch (e: ClassNotFoundException) {
        null
    }
}
