/*
 * Pairs a Koin Module with an optional TypeKey config, both fixed at construction.
 */
package app.module

import garririo.typekey.TypeKey
import org.koin.core.module.Module

class ModuleHolder(val config: TypeKey?, val module: Module) {
}
