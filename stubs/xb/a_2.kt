// Stand-in for the reflection library's AnnotationLoader: the annotations of each kind of declaration
// read from compiled metadata.
package xb

interface a_2<A> {
    /** Of a value parameter. */
    fun c(container: w_2, callableProto: lb.b, kind: Int, parameterIndex: Int, proto: fb.y0_2): List<A>

    /** Of an enum entry. */
    fun d(container: w_2, proto: fb.t_2): List<A>

    /** Of a class. */
    fun f(container: u_2): List<A>

    /** Of an extension receiver. */
    fun g(container: w_2, proto: lb.b, kind: Int): List<A>

    /** Of a callable. */
    fun i(container: w_2, proto: lb.b, kind: Int): List<A>

    /** Of a property's backing field. */
    fun j(container: w_2, proto: fb.g0_2): List<A>

    /** Of a type. */
    fun k(proto: lb.b, nameResolver: hb.f_2): List<A>

    /** Of a property's delegate field. */
    fun m(container: w_2, proto: fb.g0_2): List<A>

    /** Of a type parameter. */
    fun n(proto: fb.v0_2, nameResolver: hb.f_2): List<A>
}
