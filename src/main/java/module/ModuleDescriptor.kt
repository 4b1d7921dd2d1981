package module

/** The module whose classes an annotation or constant may name. */
open class ModuleDescriptor(@JvmField val name: String)
