// Stand-in for the reflection library's class id of a loaded class, merged into the program under an obfuscated name.
package ra

object c {
    @JvmStatic
    fun a(klass: Class<*>): kb.b = kb.b(kb.c(klass.`package`?.name ?: ""), kb.f_2(klass.name.substringAfterLast('.')))
}
