// Stand-in for the reflection library's not-found-class descriptors, merged into the program under other names.
package descriptors

import naming.ClassId

/** Asks for the descriptor of a class that no metadata declares. */
data class ClassRequest(val classId: ClassId, val typeParametersCount: List<Int>)

/** The descriptor made up for a class that is not found. */
data class NotFoundClassDescriptor(val classId: ClassId, val typeParametersCount: List<Int>) : ClassDescriptor

/** The package of not-found classes. */
data class NotFoundPackage(val module: Any?, val fqName: Any?) : DeclarationDescriptor

/** Makes the descriptors of not-found classes (kind 1) and of their packages (kind 0). */
class NotFoundLoader(val owner: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(key: Any?): Any? = when (kind) {
        1 -> (key as ClassRequest).let { NotFoundClassDescriptor(it.classId, it.typeParametersCount) }
        else -> NotFoundPackage(owner, key)
    }
}
