// Stand-in for the reflection library's class descriptor, merged into the program under another name.
package descriptors

interface ClassSymbol
