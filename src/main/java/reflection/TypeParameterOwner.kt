package reflection

/** A declaration that has type parameters. */
interface TypeParameterOwner
