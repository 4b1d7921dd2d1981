/*
 * Keeps one module descriptor, fixed at construction and read through a public field.
 */
package app.builtins;

import module.ModuleDescriptor;

public final class DescriptorHolder {
    public final ModuleDescriptor descriptor;

    public DescriptorHolder(ModuleDescriptor descriptor) {
        this.descriptor = descriptor;
    }
}
