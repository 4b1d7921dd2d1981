// Stand-in for the reflection library's AnnotationAndConstantLoader: annotations and the constants of
// const properties and annotation defaults.
package xb

interface c<A, C> : a_2<A> {
    /** The constant of a const property. */
    fun e(container: w_2, proto: fb.g0_2, expectedType: bc.y_2): C?

    /** The default value of an annotation parameter. */
    fun h(container: w_2, proto: fb.g0_2, expectedType: bc.y_2): C?
}
