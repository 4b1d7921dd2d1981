/*
 * Wraps a type constructor and its types as a function of a KotlinTypeRefiner; invoking it calls
 * refine() on the owner and returns null.
 */
package sorting

import memberscope.MemberScope
import refiner.KotlinTypeRefiner

class RefinerAction private constructor(
    val kind: Int,
    val owner: TypeConstructor,
    val types: List<KotlinType>
) : Function1<KotlinTypeRefiner, Any?> {

    constructor(
        x: TimeUsage?,
        owner: TypeConstructor,
        types: List<KotlinType>,
        scope: MemberScope?,
        flag: Boolean
    ) : this(1, owner, types)

    constructor(
        x: TimeUsage?,
        owner: TypeConstructor,
        types: List<KotlinType>,
        flag: Boolean
    ) : this(0, owner, types)

    /**
     * Both kind values reach owner.refine(), so the result is always null.
     */
    override fun invoke(refiner: KotlinTypeRefiner): Any? {
        when (kind) {
            0 -> owner.refine()
            else -> owner.refine()
        }

        return null
    }
}
