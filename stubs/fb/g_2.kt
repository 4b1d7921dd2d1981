// Stand-in for the reflection library's protobuf Annotation message.
package fb

open class g_2 : lb.b()
