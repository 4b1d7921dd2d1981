// Stand-in for the reflection library's AnnotationDeserializer: an annotation proto as a descriptor, and
// a constant proto as its value.
package f5

class m_2(private val module: la.a0_2, private val notFoundClasses: r4.d) {
    fun u0(proto: fb.g_2, nameResolver: hb.f_2): ma.c = object : ma.c {
        override val proto: Any? = proto
    }

    fun G0(expectedType: bc.y_2, value: fb.d, nameResolver: hb.f_2): Any? = value.value
}
