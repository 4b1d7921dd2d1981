// Stand-in for the reflection library's initializer block of a descriptor holder.
package w9

fun interface c : () -> Any?
