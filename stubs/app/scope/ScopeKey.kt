// Stand-in for a dependency container's scope key, merged into the program under another name.
package app.scope

/** Names one scope; scopes are equal when their names are. */
data class ScopeKey(val name: String)
