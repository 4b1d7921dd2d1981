// Stand-in for the reflection metadata's visitable element, merged into the program under another
// name: an element that accepts a visitor.
package visitable

import visitors.Visitor

interface Visitable {
    fun visit(visitor: Visitor)
}
