// Stand-in for the reflection library's simple type (SimpleType), merged into the program under another name.
package sorting

abstract class PlainType : TypeNode() {
    /** This type with [arguments] in place of its own. */
    abstract fun replaceArguments(arguments: List<TypeNode.Argument>): PlainType
}
