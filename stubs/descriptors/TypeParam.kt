// Stand-in for the reflection library's type parameter descriptor, merged into the program under another name.
package descriptors

import sorting.TypeNode

interface TypeParam {
    fun getIndex(): Int

    fun getUpperBounds(): List<TypeNode>
}
