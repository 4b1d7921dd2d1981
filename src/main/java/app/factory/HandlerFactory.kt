package app.factory

import app.delegate.FactoryDelegate
import app.handler.TypeHandler
import app.mapper.KeyMapper
import app.resolver.Resolver

/**
 * Makes the handler of a type; a type that no resolver knows gets none.
 */
class HandlerFactory {
    var keyMapper: KeyMapper? = null
    var defaultResolver: Resolver? = null
    var delegate: FactoryDelegate? = null
    var resolver: Resolver? = null

    fun create(type: Class<*>): TypeHandler? = (resolver ?: defaultResolver)?.resolve(type)
}
