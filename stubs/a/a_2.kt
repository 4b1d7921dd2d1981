// Stand-in for the language library's helpers: lenient formatting and annotation classes.
package a

object a_2 {
    /** Formats [template], putting each argument in place of a "%s" in turn and appending any left over. */
    @JvmStatic
    fun O(template: String, vararg args: Any?): String {
        val builder = StringBuilder(template.length + 16 * args.size)
        var start = 0
        var i = 0
        while (i < args.size) {
            val at = template.indexOf("%s", start)
            if (at == -1) break
            builder.append(template, start, at).append(args[i++])
            start = at + 2
        }
        builder.append(template, start, template.length)
        if (i < args.size) {
            builder.append(" [").append(args[i++])
            while (i < args.size) builder.append(", ").append(args[i++])
            builder.append(']')
        }
        return builder.toString()
    }

    /** The annotation class of an annotation. */
    @JvmStatic
    fun s(annotation: Annotation): kotlin.reflect.KClass<out Annotation> = annotation.annotationClass

    /** The Java class of a Kotlin class. */
    @JvmStatic
    fun v(kClass: kotlin.reflect.KClass<*>): Class<*> = kClass.java
}
