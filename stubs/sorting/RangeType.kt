// Stand-in for the reflection library's flexible type (FlexibleType): a type known only between a lower
// and an upper bound.
package sorting

open class RangeType(@JvmField val lower: PlainType, @JvmField val upper: PlainType) : TypeNode() {
    override fun constructorInfo(): TypeNode.ConstructorInfo = lower.constructorInfo()

    override fun typeArguments(): List<TypeNode.Argument> = lower.typeArguments()

    override fun unwrap(): TypeReference = this
}
