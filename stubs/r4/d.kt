// Stand-in for the reflection library's NotFoundClasses: the classes an annotation names that the
// module does not have.
package r4

class d
