// Stand-in for the reflection library's protobuf ValueParameter message.
package fb

open class y0_2 : lb.b()
