package metadata.loader;

import annotations.Annotations;
import descriptors.ClassDescriptor;
import java.util.List;
import proto.ClassMessage;

import sorting.BoundType;
import sorting.KotlinType;
import sorting.TypeProjection;
import types.ClassType;
import types.SimpleType;
import types.TypeAttributes;

public abstract interface TypeFactory {
	/**
	 * Builds a type from a class proto, a flexibility id and two bounds.
	 */
	public abstract KotlinType create(ClassMessage proto, String flexId, BoundType lowerBound, BoundType upperBound);

	/** The type made from a class with the given arguments and attributes. */
	static SimpleType simpleType(TypeAttributes attributes, ClassDescriptor descriptor, List<TypeProjection> arguments) {
		return new ClassType(attributes, descriptor, arguments);
	}

	/** The attributes that carry the annotations. */
	static TypeAttributes toAttributes(Annotations annotations) {
		return TypeAttributes.of(annotations);
	}
}
