// Stand-in for Koin's Scope as the program's merged scope registry (UsageHelper.createScope) builds
// it: its qualifier and id, the value it was created for, and the scopes it links to.
package zd

import garririo.typekey.TypeKey

class ScopeInstance(val qualifier: TypeKey?, val id: String, val isRoot: Boolean, val koin: Any?) {
    @JvmField
    var sourceValue: Any? = null

    @JvmField
    val linkedScopes: ArrayList<ScopeInstance> = ArrayList()
}
