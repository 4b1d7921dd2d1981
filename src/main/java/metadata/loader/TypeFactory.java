package metadata.loader;

import proto.ClassMessage;

import sorting.BoundType;
import sorting.KotlinType;

public abstract interface TypeFactory {
	/**
	 * Builds a type from a class proto, a flexibility id and two bounds.
	 */
	public abstract KotlinType create(ClassMessage proto, String flexId, BoundType lowerBound, BoundType upperBound);
}
