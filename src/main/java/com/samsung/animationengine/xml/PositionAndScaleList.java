/*
 * Model for the positions_and_scales XML. It has a default block with offset scale and padding,
 * plus entries that carry those same attributes and add selectors for particular visualizations.
 * An entry's fits method reports which of its selectors matched a given visualization.
 */
package com.samsung.animationengine.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.Arrays;
import java.util.List;

@Root(name = "positions_and_scales")
public class PositionAndScaleList {

	/**
	 * The constants are declared from least to most specific selector, the reverse of the order in
	 * which fits tests them, so a higher ordinal means a more specific match.
	 */
	public static enum FitLevel {
		NONE,
		OBJECT,
		CAMERA_MOVEMENT,
		GROUP,
		RES_ID, NAME;
	}

	public static class Default {

		@Attribute(name = "offset_scale")
		private float mOffsetScale;

		@Attribute(name = "padding_x")
		private int mPaddingX;

		@Attribute(name = "padding_y")
		private int mPaddingY;

		public float getOffsetScale() {
			return mOffsetScale;
		}

		public int getPaddingX() {
			return mPaddingX;
		}

		public int getPaddingY() {
			return mPaddingY;
		}
	}

	@Root(name = "position_and_scale")
	public static class PositionAndScale extends Default {

		/**
		 * When the attribute is absent, a selector keeps its -1 or empty default.
		 */
		@Attribute(name = "object", required = false)
		private int mObject = -1;

		@Attribute(name = "relation_group", required = false)
		private int mRelationGroup = -1;

		@Attribute(name = "res_id", required = false)
		private int mResId = -1;

		@Attribute(name = "names", required = false)
		private String mNames = "";

		@Attribute(name = "camera_movement", required = false)
		private String mCameraMovement = "";

		public FitLevel fits(final Visualizations.Visualization visualization) {
			FitLevel level = FitLevel.NONE;
			// Several names are separated by "|". For example, "intro|outro" matches
			// visualizations named intro or outro.
			String[] names = mNames.split("\\|");
			// The tests stop at the first hit, so an entry that matches both by name and by object
			// reports NAME.
			if (Arrays.asList(names).contains(visualization.getName())) {
				level = FitLevel.NAME;
			} else if (mResId == visualization.getResId()) {
				level = FitLevel.RES_ID;
			} else if (mRelationGroup == visualization.getRelationGroup()) {
				level = FitLevel.GROUP;
			} else if (mCameraMovement.equals(visualization.getCameraMovement())) {
				level = FitLevel.CAMERA_MOVEMENT;
			} else if (mObject == visualization.getObjectId()) {
				level = FitLevel.OBJECT;
			}
			return level;
		}
	}

	@Element(name = "default")
	private Default mDefault;

	@ElementList(inline = true)
	private List mPositionAndScales;

	public Default getDefault() {
		return mDefault;
	}

	public List getPositionsAndScales() {
		return mPositionAndScales;
	}
}
