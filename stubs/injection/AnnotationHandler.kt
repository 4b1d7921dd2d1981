// Stand-in for the XML serializer's annotation handler, merged into the program under another
// name: answers the calls on a synthetic annotation with its defaults, and `required` with the
// given flag.
package injection

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class AnnotationHandler(
    private val annotationType: Class<*>,
    private val required: Boolean,
    private val attribute: Boolean,
) : InvocationHandler {
    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? = when (method.name) {
        "required" -> required
        "attribute" -> attribute
        "annotationType" -> annotationType
        "hashCode" -> System.identityHashCode(proxy)
        "equals" -> proxy === args?.firstOrNull()
        "toString" -> "@" + annotationType.name
        else -> method.defaultValue
    }
}
