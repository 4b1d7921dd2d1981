package types

import binaryloader.AnnotationStorage

/**
 * A function kept by a memoizing store; index is the lambda's id in the compiled form. Index 6 gives
 * the member annotations of a binary class: a class loaded by reflection carries its annotations on
 * its members, so the storage holds none of its own.
 */
class IndexedLambda(val index: Int, val owner: Any?) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (index) {
        6 -> AnnotationStorage(emptyMap())
        else -> null
    }
}
