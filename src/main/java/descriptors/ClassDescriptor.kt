package descriptors

/** A class declaration. */
interface ClassDescriptor : ClassifierDescriptor
