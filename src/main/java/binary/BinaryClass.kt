package binary

/** A compiled class file that the metadata loader reads. */
interface BinaryClass
