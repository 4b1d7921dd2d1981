// Stand-in for simple-xml's ParameterMap: the constructor parameters by name, in insertion order.
package injection

class ContactFragment(val kind: Int) : LinkedHashMap<Any?, Any?>() {
    @Suppress("UNCHECKED_CAST")
    fun valueList(): List<ParameterValue?> = ArrayList(values) as List<ParameterValue?>
}
