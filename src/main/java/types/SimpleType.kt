package types

import sorting.KotlinType

/** A type that is not flexible: one constructor with its arguments. */
interface SimpleType : KotlinType
