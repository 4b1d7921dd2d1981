package descriptors

/** A declaration of the metadata model. */
interface DeclarationDescriptor
