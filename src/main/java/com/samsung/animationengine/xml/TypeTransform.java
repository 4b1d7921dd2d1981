/*
 * Maps the type attribute text of visualization XML to Visualizations.Type through Type.getByName
 * and writes it back as the same lowercase name.
 */
package com.samsung.animationengine.xml;

import org.simpleframework.xml.transform.Transform;

import com.samsung.android.utils.Should;

class TypeTransform implements Transform {

	@Override
	public Visualizations.Type read(String type) {
	    Visualizations.Type result = Visualizations.Type.getByName(type);
	    // getByName gives null for unknown or differently cased text, so this check reports the
	    // offending value.
	    Should.beNotNull(result,"Bad value of visualization attribute 'type' in xml file:" + type);
		return result;
	}

	public String write(Visualizations.Type type) {
		return type.getName();
	}

	public String write(Object value) {
		return write((Visualizations.Type)value);
	}
}
