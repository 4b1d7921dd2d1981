package definition

import app.kidsmode.util.d
import j9.q_2

class ParametersHolder(val values: ArrayList<Any?>) {

    /**
     * Returns the first non-null value accepted by clazz.h, or null when none match.
     */
    fun <T> findValue(clazz: d): T? =
        values.find { clazz.h(it) && it != null } as? T

    override fun toString(): String {
        return "DefinitionParameters${q_2.f1(values)}"
    }
}
