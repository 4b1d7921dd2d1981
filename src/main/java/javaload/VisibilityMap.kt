package javaload

import descriptors.DescriptorVisibility
import descriptors.Visibility

/** The visibilities whose declaration form differs from the generic conversion (none). */
object VisibilityMap {
    @JvmField
    val VISIBILITIES: Map<Visibility, DescriptorVisibility> = emptyMap()
}
