// Stand-in for the reflection metadata's annotated element, merged into the program under another
// name: something that carries annotations.
package annotations

interface Annotated {
    fun getAnnotations(): Annotations
}
