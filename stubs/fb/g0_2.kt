// Stand-in for the reflection library's protobuf Property message.
package fb

open class g0_2 : lb.b()
