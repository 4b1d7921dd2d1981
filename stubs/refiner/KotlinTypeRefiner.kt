// Stand-in for the reflection library's type refiner, which adapts types to a module's view.
package refiner

interface KotlinTypeRefiner
