// Stand-in for the reflection library's lazily computed property value, merged into the program under another name.
package app.reflect.property

fun interface ValueProvider {
    fun invoke(): Any?
}
