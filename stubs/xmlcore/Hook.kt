// Stand-in for the XML serializer's callback method of a class (simple-xml's Function): commit,
// validate, persist, complete, replace or resolve, called on the object being read or written.
package xmlcore

import java.lang.reflect.Method

class Hook(private val method: Method) {
    /** Calls the method on [value]; a method that takes the session map gets [context]. */
    fun call(context: Any?, value: Any?): Any? {
        if (!method.isAccessible) method.isAccessible = true
        val result = if (method.parameterCount == 1) method.invoke(value, context) else method.invoke(value)
        return if (method.returnType == Void.TYPE) value else result
    }
}
