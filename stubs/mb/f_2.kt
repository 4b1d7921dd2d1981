// Stand-in for the reflection library's renderer lambda that renders a type in a list.
package mb

class f_2(private val renderer: g_2, private val kind: Int) : (Any?) -> CharSequence {
    override fun invoke(type: Any?): CharSequence = renderer.W(type)
}
