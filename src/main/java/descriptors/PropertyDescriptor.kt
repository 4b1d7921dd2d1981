package descriptors

/** A property declaration; [getter] is null for a property without one. */
interface PropertyDescriptor : DeclarationDescriptor {
    val getter: DeclarationDescriptor?
}
