// Stand-in for the Kotlin standard library's set builder (SetBuilder), merged into the program under another name.
package sets

class SetCollector : LinkedHashSet<Any?>()
