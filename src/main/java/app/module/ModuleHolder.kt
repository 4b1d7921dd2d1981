package app.module

import garririo.typekey.TypeKey
import modules.AppModule

/**
 * Pairs a module with its config key; the key may be null.
 */
class ModuleHolder(val config: TypeKey?, val module: AppModule) {
}
