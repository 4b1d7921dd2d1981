/*
 * Gives the XML framework a TypeTransform for Visualizations.Type fields and null for every other
 * type. A new transform is created on each match.
 */
package com.samsung.animationengine.xml;

import org.simpleframework.xml.transform.Matcher;
import org.simpleframework.xml.transform.Transform;

public class EnumMatcher implements Matcher {

	@Override
	public Transform match(Class type) {
		Transform result = null;
		if (type.equals(Visualizations.Type.class)) {
			result = new TypeTransform();
		}
		return result;
	}
}
