package descriptors

/** A declaration that owns a scope of members. */
interface ScopeOwnerDescriptor
