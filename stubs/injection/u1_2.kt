// Stand-in for the DI container's holder of one value, h.
package injection

class u1_2(@JvmField val h: Any?)
