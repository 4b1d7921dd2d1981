// Stand-in for a library's provider description (a provider, its name and options), merged into the program under another name.
package spec

class ProviderSpec(val name: String, val provider: Any?, val options: Any? = null)
