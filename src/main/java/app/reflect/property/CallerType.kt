package app.reflect.property

/** Something that can be called with arguments, such as a property accessor. */
interface CallerType {
    fun call(vararg args: Any?): Any?
}
