// Stand-in for the reflection library's AnnotationDescriptor: an annotation read from compiled metadata.
package ma

interface c {
    /** The annotation's proto. */
    val proto: Any?
}
