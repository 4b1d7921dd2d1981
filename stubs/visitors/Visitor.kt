// Stand-in for the reflection metadata's element visitor, merged into the program under another
// name.
package visitors

interface Visitor
