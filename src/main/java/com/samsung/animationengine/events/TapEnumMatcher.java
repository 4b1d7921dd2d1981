/*
 * Gives the Simple XML framework the shared ChoiceTransform for ChoiceStrategy.Type fields and
 * returns null for every other type.
 */
package com.samsung.animationengine.events;

import org.simpleframework.xml.transform.Matcher;
import org.simpleframework.xml.transform.Transform;

public class TapEnumMatcher implements Matcher {

	private static final ChoiceTransform CHOICE_TRANSFORM = new ChoiceTransform();
	
	@Override
	public Transform match(Class type) {
		Transform result = null;
		if (type.equals(ChoiceStrategy.Type.class)) {
			result = CHOICE_TRANSFORM;
		}
		return result;
	}
}
