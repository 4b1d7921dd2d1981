// Stand-in for the JSON library's I/O error, merged into the program under another name: an
// object could not be made or read.
package errors

class FactoryException(message: String?) : RuntimeException(message)
