// Stand-in for the XML serializer's class scan (what a class declares: methods, fields, annotations, root name), merged into the program under other names.
package injection

import java.lang.reflect.Field
import java.lang.reflect.Method

/** What one class declares, as the serializer scanned it. */
interface u_2

/**
 * The scan of class [f]: its methods [a], fields [b] and annotations [c], the format [d], the
 * default access [e] and whether it is [h] required, its root name [g] and whether reads are [i] strict.
 */
class v_2 : u_2 {
    lateinit var a: java.util.LinkedList<Any?>
    lateinit var b: java.util.LinkedList<Any?>
    lateinit var c: Array<Annotation>
    var d: Any? = null
    var e: Any? = null
    lateinit var f: Class<*>
    var g: String? = null
    var h = false
    var i = false
}

/** A declared method and its annotations. */
class w0_2(val method: Method) {
    val annotations: Array<Annotation> = method.declaredAnnotations
}

/** A declared field and its annotations. */
class m0_2(val field: Field) {
    val annotations: Array<Annotation> = field.declaredAnnotations
}
