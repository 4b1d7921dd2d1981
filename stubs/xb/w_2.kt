// Stand-in for the reflection library's ProtoContainer: the declaration container of a proto and the
// name resolver of its names.
package xb

open class w_2(@JvmField val a_3: hb.f_2)
