// Stand-in for the reflection library's protobuf Constructor message.
package fb

open class l_2 : lb.b()
