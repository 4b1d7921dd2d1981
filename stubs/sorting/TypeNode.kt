// Stand-in for the reflection library's type with a constructor and arguments (KotlinType), merged
// into the program under another name.
package sorting

import descriptors.TypeParam

abstract class TypeNode : TypeReference() {
    /** The type's constructor: the declaration it names and its type parameters. */
    interface ConstructorInfo {
        fun declaration(): Any?
        fun getParameters(): List<TypeParam>
    }

    /** One type argument: a type, or a star. */
    interface Argument {
        fun getType(): TypeReference?
    }

    abstract fun constructorInfo(): ConstructorInfo

    abstract fun typeArguments(): List<Argument>

    /** This type without its wrappers (a PlainType or a RangeType). */
    open fun unwrap(): TypeReference = this
}
