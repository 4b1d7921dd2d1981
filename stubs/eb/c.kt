// Stand-in for the reflection library's array-argument collector of a class header: kind 0 collects class names, 1 strings.
package eb

class c(@JvmField val owner: Any?, @JvmField val kind: Int) : db.n_2
