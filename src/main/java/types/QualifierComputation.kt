package types

/**
 * Computes the annotation qualifiers of a resolver context when first read: for [kind] 13 from
 * the declaration, for 14 from extra annotations, both given as [source].
 */
class QualifierComputation(val kind: Int, val context: Any?, val source: Any?) : () -> Any? {
    override fun invoke(): Any? = source
}
