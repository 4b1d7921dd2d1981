package com.samsung.animationengine.xml;

import a.a.a.e.aa;
import a.a.a.e.ah;

/**
 * Provides a transform for Visualizations.Type only, and null for any other type.
 */
public class EnumMatcher implements aa {

	@Override
	public ah match(Class type) {
		ah result = null;
		if (type.equals(Visualizations.Type.class)) {
			// Creates a new instance on every call.
			result = new TypeTransform();
		}
		return result;
	}
}
