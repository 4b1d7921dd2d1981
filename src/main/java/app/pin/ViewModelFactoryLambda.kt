package app.pin

import androidx.lifecycle.ViewModelProvider

/**
 * The view-model factory of a screen, for `by viewModels(factoryProducer = ...)`: the factory that
 * [ProviderDispatch] builds for [kind] and [target].
 */
class ViewModelFactoryLambda(kind: Int, target: Any) : () -> ViewModelProvider.Factory {
    private val dispatch = ProviderDispatch(kind, target)

    override fun invoke(): ViewModelProvider.Factory = dispatch() as ViewModelProvider.Factory
}
