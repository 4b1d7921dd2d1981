// Stand-in for the reflection library's error type (ErrorType): a type that could not be resolved.
package errortypes

import sorting.PlainType
import sorting.TypeNode

class ErrorTypeRef(@JvmField val debugMessage: String) : PlainType() {
    override fun constructorInfo(): TypeNode.ConstructorInfo = object : TypeNode.ConstructorInfo {
        override fun declaration(): Any? = null
        override fun getParameters(): List<descriptors.TypeParam> = emptyList()
    }

    override fun typeArguments(): List<TypeNode.Argument> = emptyList()

    override fun replaceArguments(arguments: List<TypeNode.Argument>): sorting.PlainType = this

    override fun toString(): String = debugMessage
}
