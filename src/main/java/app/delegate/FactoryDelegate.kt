package app.delegate

/**
 * The delegate that a handler factory hands its work to; [kind] picks the work and [target] is
 * the factory.
 */
class FactoryDelegate(val kind: Int, val target: Any)
