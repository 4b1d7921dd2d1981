package com.samsung.animationengine.events;

import a.a.a.e.aa;
import a.a.a.e.ah;

/**
 * Provides the choice transform for ChoiceStrategy.Type only.
 */
public class TapEnumMatcher implements aa {

	/**
	 * One shared instance is enough because the transform holds no state.
	 */
	private static final ChoiceTransform CHOICE_TRANSFORM = new ChoiceTransform();
	
	@Override
	public ah match(Class type) {
		// Stays null for every other type.
		ah result = null;
		if (type.equals(ChoiceStrategy.Type.class)) {
			result = CHOICE_TRANSFORM;
		}
		return result;
	}
}
