/*
 * A DepthItem that always reports isNested as true.
 */
package tree

class FlatItem(name: String, depth: Int) : DepthItem(name, depth) {
    override val isNested = true

}
