// Stand-in for simple-xml's PersistenceException, its message formatted from the arguments.
package da

class a_2(format: String, vararg args: Any?) : RuntimeException(String.format(format, *args))
