package app.reflect.property

/**
 * Builds a reader of [property] on first use: kind 0 the getter, which calls the getter method
 * (or reads the field when there is none); any other kind the delegate, which reads the backing
 * field.
 */
class DelegateInitializer(private val property: PropertyImpl, private val kind: Int) : () -> Caller {
    override fun invoke(): Caller = when (kind) {
        0 -> Caller(property.findGetter(), property.findField(), property.boundReceiver)
        else -> Caller(null, property.findField(), property.boundReceiver)
    }
}
