package types

/** Replaces type parameters by arguments. */
interface TypeSubstitution
