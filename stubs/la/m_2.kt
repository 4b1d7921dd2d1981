// Stand-in for the reflection library's declaration-descriptor visitor: one visit method per kind of descriptor.
package la

interface m_2<R, D> {
    fun a(descriptor: oa.z_2, data: D): R

    fun b(data: D, descriptor: oa.a0_2): R

    fun e(descriptor: oa.c0_2, data: D): R

    fun f(descriptor: oa.j0, data: D): R

    fun g(descriptor: oa.i0_2, data: D): R

    fun h(descriptor: u_2, data: D): R

    fun l(descriptor: oa.i_2, data: D): R

    fun n(descriptor: oa.h_2, data: D): R

    fun o(descriptor: oa.k0_2, data: D): R

    fun p(descriptor: oa.r0_2, data: D): R

    fun r(descriptor: oa.v_2, data: D): R

    fun s(descriptor: oa.x_2, data: D): R

    fun y(descriptor: oa.f_2, data: D): R
}
