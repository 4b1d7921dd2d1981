package com.samsung.animationengine.xml;

import a.a.a.a_2;
import a.a.a.d_2;
import a.a.a.f_2;
import a.a.a.o;

import java.util.Arrays;
import java.util.List;

@o(a = "positions_and_scales")
public class PositionAndScaleList {

	/**
	 * Declared in exactly the reverse of the order fits() tests them. A later constant is
	 * therefore the match fits() prefers, so keep both in step.
	 */
	public static enum FitLevel {
		NONE,
		OBJECT,
		CAMERA_MOVEMENT,
		GROUP,
		RES_ID, NAME;
	}

	public static class Default {

		@a_2(a = "offset_scale")
		private float mOffsetScale;

		@a_2(a = "padding_x")
		private int mPaddingX;

		@a_2(a = "padding_y")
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

	@o(a = "position_and_scale")
	public static class PositionAndScale extends Default {

		/**
		 * -1 defaults stand for unset. A visualization whose value is also -1 still matches.
		 */
		@a_2(a = "object")
		private int mObject = -1;

		@a_2(a = "relation_group")
		private int mRelationGroup = -1;

		@a_2(a = "res_id")
		private int mResId = -1;

		/**
		 * Several names are separated by '|'. For example, "intro|outro" matches either name.
		 */
		@a_2(a = "names")
		private String mNames = "";

		@a_2(a = "camera_movement")
		private String mCameraMovement = "";

		/**
		 * The first test that holds decides the level. A name match wins even if the res id,
		 * group, camera movement or object would also match.
		 */
		public FitLevel fits(final Visualizations.Visualization visualization) {
			FitLevel level = FitLevel.NONE;
			String[] names = mNames.split("\\|");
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

	@d_2(a = "default")
	private Default mDefault;

	@f_2(b = true)
	private List mPositionAndScales;

	public Default getDefault() {
		return mDefault;
	}

	public List getPositionsAndScales() {
		return mPositionAndScales;
	}
}
