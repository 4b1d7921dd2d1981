// Stand-in for the reflection library's ProtoContainer.Class: a class's container and its proto.
package xb

class u_2(@JvmField val d: lb.b, nameResolver: hb.f_2) : w_2(nameResolver)
