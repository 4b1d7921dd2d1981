// Stand-in for the reflection library's protobuf EnumEntry message.
package fb

open class t_2 : lb.b()
