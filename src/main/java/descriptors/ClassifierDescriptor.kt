package descriptors

/** A declaration that names a type: a class or a type parameter. */
interface ClassifierDescriptor : DeclarationDescriptor
