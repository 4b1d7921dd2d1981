// Stand-in for a simple-xml constructor parameter that carries the name it is injected under.
package injection

interface NamedParameter : ParameterValue {
    val key: Any?
}
