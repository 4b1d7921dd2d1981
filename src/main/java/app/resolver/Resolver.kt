package app.resolver

import app.handler.TypeHandler

/**
 * Finds the handler of a type; [kind] picks the lookup. The lookups known here find none.
 */
class Resolver(val kind: Int) {
    fun resolve(type: Class<*>): TypeHandler? = null
}
