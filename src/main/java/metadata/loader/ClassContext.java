/*
 * Base for the context in which one class's metadata is read. It holds a name resolver, a package
 * holder and a type table, all given at construction. Each subclass supplies the class id, which
 * toString joins to the subclass's simple name.
 */
package metadata.loader;

import app.torverel.local.ObjectHolder;

import declarations.SourceInfo;

import flags.NameResolver;

import names.QualifiedName;

public abstract class ClassContext {
    public final NameResolver components;
    public final ObjectHolder packageFragment;
    public final SourceInfo typeTable;

    /**
     * Each subclass must supply this, because toString calls it on every use.
     */
    public abstract QualifiedName getClassId();

    @Override
    public final String toString() {
        return getClass().getSimpleName() + ": " + getClassId();
    }

    public ClassContext(NameResolver nameResolver, ObjectHolder packageFragment, SourceInfo protoTypeTable) {
        this.components = nameResolver;
        this.packageFragment = packageFragment;
        this.typeTable = protoTypeTable;
    }
}
