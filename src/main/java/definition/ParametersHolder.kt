package definition

import kotlin.reflect.KClass

class ParametersHolder(val values: ArrayList<Any?>) {

    /**
     * Returns the first non-null value that is an instance of clazz, or null when none match.
     */
    fun <T> findValue(clazz: KClass<*>): T? =
        values.find { clazz.isInstance(it) && it != null } as? T

    override fun toString(): String {
        return "DefinitionParameters${values.toList()}"
    }
}
