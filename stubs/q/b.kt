// Stand-in for the animation library's JSON reader.
package q

open class b
