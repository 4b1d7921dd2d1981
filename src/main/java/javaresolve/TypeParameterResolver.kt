package javaresolve

/** Finds the type parameters of Java declarations. */
interface TypeParameterResolver
