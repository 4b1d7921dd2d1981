package app.monitor

import javaresolve.JavaComponents
import javaresolve.TypeParameterResolver

/** A step of resolving Java declarations: its components, type parameters and qualifiers. */
class ResolverContext(
    val components: JavaComponents,
    val typeParameterResolver: TypeParameterResolver,
    val qualifiers: Lazy<*>,
)
