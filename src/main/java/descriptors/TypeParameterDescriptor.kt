package descriptors

/** A type parameter declaration. */
interface TypeParameterDescriptor : ClassifierDescriptor {
    /** The class, function or type alias that declares the parameter. */
    val containingDeclaration: DeclarationDescriptor
}
