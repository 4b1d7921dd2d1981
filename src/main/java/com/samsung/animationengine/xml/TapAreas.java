/*
 * Model for the tap_areas XML: named rectangles in integer coordinates, each holding named
 * elements with float bounds. getTapAreaByName finds an area by exact name, and contains tests
 * whether a point lies inside an area, edges included.
 */
package com.samsung.animationengine.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import android.graphics.RectF;

import com.samsung.android.utils.Should;

import java.util.ArrayList;
import java.util.List;

@Root(name = "tap_areas")
public class TapAreas {

	@Root(name = "element")
	public static class Element {

		@Attribute(name = "name")
		private String mName;

		@Attribute(name = "rb")
		private float mBottom;

		@Attribute(name = "rr")
		private float mRight;

		@Attribute(name = "rt")
		private float mTop;

		@Attribute(name = "rl")
		private float mLeft;

		public float getBottom() {
			return mBottom;
		}

		/**
		 * All four bounds at zero means no bounds and gives null. Any nonzero side yields a RectF;
		 * for example, rl=0 rt=0 rr=10 rb=20 gives a 10 by 20 rectangle.
		 */
		public RectF getBounds() {
			RectF result = null;
			if ((mLeft != 0) || (mTop != 0) || (mRight != 0) || (mBottom != 0)) {
				result = new RectF(mLeft, mTop, mRight, mBottom);
			}
			return result;
		}

		public float getLeft() {
			return mLeft;
		}

		public String getName() {
			return mName;
		}

		public float getRight() {
			return mRight;
		}

		public float getTop() {
			return mTop;
		}
	}

	@Root(name = "tap_area")
	public static class TapArea {

		@ElementList(inline = true)
		private List mElements = new ArrayList();

		@Attribute(name = "name")
		private String mName;

		@Attribute(name = "b")
		private int mBottom;

		@Attribute(name = "r")
		private int mRight;

		@Attribute(name = "t")
		private int mTop;

		@Attribute(name = "l")
		private int mLeft;

		public boolean contains(int xCoordinate, int yCoordinate) {
			// The test is inclusive on all sides, with y growing downward, so top must not exceed
			// bottom. For example, an area l=0 t=0 r=100 b=50 contains (100, 50) but not (101,
			// 50).
			return ((xCoordinate >= mLeft) && (xCoordinate <= mRight) && (yCoordinate >= mTop) && (yCoordinate <= mBottom));
		}

		public int getBottom() {
			return mBottom;
		}

		public List getElements() {
			return mElements;
		}

		public int getLeft() {
			return mLeft;
		}

		public String getName() {
			return mName;
		}

		public int getRight() {
			return mRight;
		}

		public int getTop() {
			return mTop;
		}
	}

	@ElementList(inline = true)
	private List mTapAreas;

	public TapArea getTapAreaByName(String name) {
		Should.beNotNull(name, "Name should be not null");
		TapArea result = null;
		// The first area whose name equals the argument wins, and null comes back when none does.
		// Comparing from name guards against areas with a null name.
		for (TapArea tapArea : (List<TapArea>) mTapAreas) {
			if (name.equals(tapArea.getName())) {
				result = tapArea;
				break;
			}
		}
		return result;
	}

	public List getTapAreas() {
		return mTapAreas;
	}
}
