// Stand-in for kotlinx.coroutines' scope under the name the program's compiled code uses.
package coroutines

typealias Scope = kotlinx.coroutines.CoroutineScope
