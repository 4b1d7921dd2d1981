// Stand-in for the XML serializer's filters of template variables from the system (simple-xml's
// SystemFilter and EnvironmentFilter): kind 0 reads system properties, kind 1 the environment.
package xmlfilter

class PropertyFilter(val kind: Int) {
    fun replace(text: String): String? = if (kind == 0) System.getProperty(text) else System.getenv(text)
}
