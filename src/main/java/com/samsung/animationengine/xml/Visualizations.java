package com.samsung.animationengine.xml;

import a.a.a.a_2;
import a.a.a.f_2;
import a.a.a.o;

import com.samsung.android.utils.Should;

import java.util.List;

@o(a = "visualizations")
public class Visualizations {

	@o(a = "sound")
	public static class Sound {

		@a_2(a="id")
		private int mId;

		@a_2(a="start_time")
		private int mStartTime;

		public int getId() {
			return mId;
		}

		public int getStartTime() {
			return mStartTime;
		}
	}

	@o(a = "visualization")
	public static class Visualization {

		@a_2(a = "name")
		private String mName;

		@a_2(a = "repeat_count")
		private int mRepeatCount;

		/**
		 * A long, unlike the other numeric attributes.
		 */
		@a_2(a = "delay")
		private long mDelay;

		/**
		 * 0 marks a container whose nested visualizations are walked for affected objects.
		 */
		@a_2(a = "object")
		private int mObject;

		@a_2(a = "relation_group")
		private int mRealtionGroup;

		@a_2(a = "res_id")
		private int mResId;

		@a_2(a = "tap_res_id")
		private int mTapResId;

		@a_2(a = "camera_movement")
		private String mCameraMovement;

		/**
		 * Interruptible unless the attribute says otherwise.
		 */
		@a_2(a = "interruptible")
		private boolean mInterruptible = true;

		/**
		 * When set, AnimationUtils uses the named visualization in place of this one.
		 */
		@a_2(a = "ref")
		private String mRef;

		@a_2(a = "type")
		private Type mType;

		@f_2(a = "sounds", c = true)
		private List mSounds;

		@f_2(a = "visualizations")
		private List mVisualizations;

		public String getCameraMovement() {
			return mCameraMovement;
		}

		public long getDelay() {
			return mDelay;
		}

		public String getName() {
			return mName;
		}

		public int getObjectId() {
			return mObject;
		}

		public String getRef() {
			return mRef;
		}

		public int getRelationGroup() {
			return mRealtionGroup;
		}

		public int getRepeatCount() {
			return mRepeatCount;
		}

		public int getResId() {
			return mResId;
		}

		public List getSounds() {
			return mSounds;
		}

		public int getTapResId() {
			return mTapResId;
		}

		public Type getType() {
			return mType;
		}

		public List getVisualizations() {
			return mVisualizations;
		}

		public boolean isInterruptible() {
			return mInterruptible;
		}

		/**
		 * A tap res id of 0 means the visualization cannot be tapped.
		 */
		public boolean isTouchable() {
			return mTapResId != 0;
		}
	}

	public static enum Type {
		SEQUENTIAL("sequential"),
		TOGETHER("together");

		private String mName;

		private Type(String name) {
			mName = name;
		}

		/**
		 * Case-sensitive. An unknown name, or a null one, yields null.
		 */
		public static Type getByName(String name) {
			Type result = null;
			for (Type type : Type.values()) {
				if (type.mName.equals(name)) {
					result = type;
					break;
				}
			}
			return result;
		}

		public String getName() {
			return mName;
		}
	}

	public static class VisualizationNotFoundException extends RuntimeException {

		/**
		 * Keep this value fixed so that serialized instances stay readable.
		 */
		private static final long serialVersionUID = -8297671679488412163L;

		public VisualizationNotFoundException(String message) {
			super(message);
		}

		public VisualizationNotFoundException(String message, Throwable cause) {
			super(message, cause);
		}

		public VisualizationNotFoundException(Throwable cause) {
			super(cause);
		}
	}

	@f_2(b = true)
	private List mVisualizations;

	/**
	 * Never returns null. It returns the first visualization with this name, or throws when none
	 * is declared.
	 */
	public Visualization getVisualization(String name) {
		Should.beNotNull(name, "Visualization name must be not null!");
		Visualization result = null;
		for (Visualization visualization : (List<Visualization>) mVisualizations)
			if (name.equals(visualization.getName())) {
				result = visualization;
				break;
			}
		if (result == null) {
			throw new VisualizationNotFoundException("Requested animation " + name + " was not declared in the animations.xml");
		}
		return result;
	}

	public List getVisualizations() {
		return mVisualizations;
	}
}
