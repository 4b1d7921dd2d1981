// Stand-in for the merged validation library's configuration error, its message formatted from the arguments.
package da

class a_2(format: String, vararg args: Any?) : RuntimeException(String.format(format, *args))
