/*
 * Converts the choice attribute text of event XML to ChoiceStrategy.Type and back for the Simple
 * XML framework, ignoring case when reading and writing names in lowercase.
 */
package com.samsung.animationengine.events;

import org.simpleframework.xml.transform.Transform;

import java.util.Locale;

class ChoiceTransform implements Transform {

	/**
	 * A fixed locale keeps the case conversion independent of the device locale.
	 */
	private static final Locale TRANSFORM_LOCALE = Locale.ENGLISH;
	
	@Override
	public ChoiceStrategy.Type read(String choice) {
		// For example, "exclude_random" becomes EXCLUDE_RANDOM. Unknown text makes valueOf throw
		// IllegalArgumentException.
		return ChoiceStrategy.Type.valueOf(choice.toUpperCase(TRANSFORM_LOCALE));
	}

	public String write(ChoiceStrategy.Type choice) {
		return choice.name().toLowerCase(TRANSFORM_LOCALE);
	}

	public String write(Object value) {
		return write((ChoiceStrategy.Type)value);
	}
}
