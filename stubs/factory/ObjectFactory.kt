// Stand-in for the JSON library's object constructor, merged into the program under another name:
// makes a new instance of the type it was made for.
package factory

fun interface ObjectFactory {
    fun construct(): Any?
}
