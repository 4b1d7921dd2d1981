/*
 * Callback pair: one call records a single descriptor, the other takes a class entry together with
 * a list to work on. DEFAULT is a shared DefaultHandler built when the interface loads.
 */
package metadata.loader;

import declarations.ClassEntry;
import declarations.DescriptorItem;

import java.util.ArrayList;

public abstract interface Recorder
{
	public static final DefaultHandler DEFAULT = new DefaultHandler(7);
	
	public abstract void record(DescriptorItem descriptor);
    public abstract void collect(ClassEntry classDescriptor, ArrayList list);
}
