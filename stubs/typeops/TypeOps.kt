// Stand-in for the reflection library's type utilities (TypeUtilsKt), merged into the program under another name.
package typeops

import sorting.TypeReference

object TypeOps {
    /** [type] with its arguments replaced by stars; a type that has none is returned as it is. */
    @JvmStatic
    fun eraseArguments(type: TypeReference): TypeReference? = type
}
