// Stand-in for Koin's ScopeRegistry as the program's merged scope code (UsageHelper.createScope)
// reads it: the scopes by id, the scope qualifiers defined, the container and its root scope.
package yd

import app.monitor.UsageHelper
import garririo.typekey.TypeKey
import zd.ScopeInstance

class KoinContextImpl(@JvmField val koin: UsageHelper) {
    @JvmField
    val scopes: HashMap<String, ScopeInstance> = HashMap()

    @JvmField
    val scopeDefinitions: HashSet<TypeKey?> = HashSet()

    @JvmField
    val rootScope: ScopeInstance = ScopeInstance(null, "_root_", true, koin)
}
