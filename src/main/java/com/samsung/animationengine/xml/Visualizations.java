/*
 * Model for the visualizations XML: a flat list of named visualizations, each with timing, object,
 * relation group and resource ids, camera movement, sounds and nested child visualizations,
 * optionally pointing to another visualization through ref. getVisualization looks a visualization
 * up by name and throws VisualizationNotFoundException instead of returning null. The Type enum
 * reads and writes its lowercase XML names through TypeTransform.
 */
package com.samsung.animationengine.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import com.samsung.android.utils.Should;

import java.util.List;

@Root(name = "visualizations")
public class Visualizations {

	@Root(name = "sound")
	public static class Sound {

		@Attribute(name = "id")
		private int mId;

		@Attribute(name = "start_time")
		private int mStartTime;

		public int getId() {
			return mId;
		}

		public int getStartTime() {
			return mStartTime;
		}
	}

	@Root(name = "visualization")
	public static class Visualization {

		@Attribute(name = "name")
		private String mName;

		@Attribute(name = "repeat_count")
		private int mRepeatCount;

		@Attribute(name = "delay")
		private long mDelay;

		/**
		 * AnimationUtils treats a nonzero object as a leaf and skips its children, while 0 marks a
		 * container.
		 */
		@Attribute(name = "object")
		private int mObject;

		@Attribute(name = "relation_group")
		private int mRealtionGroup;

		@Attribute(name = "res_id")
		private int mResId;

		@Attribute(name = "tap_res_id")
		private int mTapResId;

		@Attribute(name = "camera_movement")
		private String mCameraMovement;

		/**
		 * A visualization stays interruptible unless the attribute sets it to false.
		 */
		@Attribute(name = "interruptible", required = false)
		private boolean mInterruptible = true;

		/**
		 * Names another visualization that AnimationUtils substitutes for this one when it
		 * collects affected objects.
		 */
		@Attribute(name = "ref", required = false)
		private String mRef;

		@Attribute(name = "type")
		private Type mType;

		@ElementList(name = "sounds", required = true)
		private List mSounds;

		@ElementList(name = "visualizations")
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
		 * True exactly when tap_res_id is nonzero.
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
		 * The match is exact and case-sensitive on the lowercase name, and null comes back
		 * otherwise. For example, "together" gives TOGETHER, while "Together" gives null.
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

	@ElementList(inline = true)
	private List mVisualizations;

	public Visualization getVisualization(String name) {
		Should.beNotNull(name, "Visualization name must be not null!");
		Visualization result = null;
		// Linear scan. If names repeat, the first visualization with the name wins.
		for (Visualization visualization : (List<Visualization>) mVisualizations)
			if (name.equals(visualization.getName())) {
				result = visualization;
				break;
			}
		// Throwing here means callers never receive null from this lookup.
		if (result == null) {
			throw new VisualizationNotFoundException("Requested animation " + name + " was not declared in the animations.xml");
		}
		return result;
	}

	public List getVisualizations() {
		return mVisualizations;
	}
}
