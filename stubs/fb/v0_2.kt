// Stand-in for the reflection library's protobuf TypeParameter message.
package fb

open class v0_2 : lb.b()
