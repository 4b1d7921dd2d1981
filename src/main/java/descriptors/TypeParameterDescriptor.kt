package descriptors

import sorting.Variance

/** A type parameter declaration. */
interface TypeParameterDescriptor : ClassifierDescriptor {
    /** The variance the parameter is declared with; invariant unless it says otherwise. */
    fun variance(): Variance = Variance.INVARIANT

    /** The class, function or type alias that declares the parameter. */
    val containingDeclaration: DeclarationDescriptor
}
