// Stand-in for the reflection library's protobuf Function message.
package fb

open class y_2 : lb.b()
