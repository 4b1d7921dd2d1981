// Stand-in for simple-xml's UnionException: an XML annotation that cannot be used as written. The
// message is the format with its arguments; flags is the compiled form's default mask.
package injection

class InvalidAnnotationException(format: String, args: Array<Any?>, flags: Int) :
    Exception(String.format(format, *args))
