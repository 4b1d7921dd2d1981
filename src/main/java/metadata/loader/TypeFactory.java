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
import sorting.PlainType;
import sorting.RangeType;
import sorting.TypeNode;
import sorting.TypeReference;
import java.util.List;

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

	/** [type] with [arguments] in place of its own; annotations and mask are the compiled form's defaults. */
	static PlainType withArguments(PlainType type, List<? extends TypeNode.Argument> arguments, Object annotations, int mask) {
		return type.replaceArguments((List<TypeNode.Argument>) arguments);
	}

	/** The flexible type between [lower] and [upper]. */
	static TypeReference rangeOf(PlainType lower, PlainType upper) {
		return new RangeType(lower, upper);
	}

	/** [type] carrying the enhancement of [origin]; a stand-in type carries none, so it is [type]. */
	static TypeReference attach(TypeReference type, TypeReference origin) {
		return type;
	}
}
