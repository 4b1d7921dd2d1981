package annotations

/** One annotation of a declaration, as the metadata loader reads it. */
interface AnnotationDescriptor
