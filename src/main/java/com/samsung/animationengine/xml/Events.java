package com.samsung.animationengine.xml;

import a.a.a.a_2;
import a.a.a.d_2;
import a.a.a.f_2;
import a.a.a.g;
import a.a.a.o;

import com.samsung.animationengine.events.ChoiceStrategy;

import java.util.ArrayList;
import java.util.List;

@o(a = "events")
public class Events {

	public static interface Event {
		String getName();
		ChoiceStrategy.Type getChoice();
		List getVisualizations();
	}

	/**
	 * Each alter holds at most one white list and one animated list, despite the plural field
	 * name.
	 */
	@o(a = "alter")
	public static class Alter {

		@d_2(a = "whiteList")
		private WhiteList mWhiteLists;

		@d_2(a = "animatedList")
		private AnimatedList mAnimatedList;

		public AnimatedList getAnimatedList() {
			return mAnimatedList;
		}

		public WhiteList getWhiteList() {
			return mWhiteLists;
		}
	}

	@o(a = "animatedList")
	public static class AnimatedList {
		@f_2(b = true)
		private List mObjectIds;

		@f_2(b = true)
		private List mVisualizations;

		public List getObjectIds() {
			return mObjectIds;
		}

		public List getVisualizations() {
			return mVisualizations;
		}
	}

	@o(a = "objectId")
	public static class ObjectId {

		/**
		 * Plain int field, so it reads 0 when the attribute is absent.
		 */
		@a_2(a = "value")
		private int mValue;

		@a_2(a = "single")
		private boolean mSingle;

		public int getValue() {
			return mValue;
		}

		public boolean isSingle() {
			return mSingle;
		}
	}

	@o(a = "whiteList")
	public static class WhiteList {
		@f_2(b = true)
		private List mVisualizations;

		public List getVisualizations() {
			return mVisualizations;
		}
	}

	@o(a = "visualization")
	public static class Visualization {

		@a_2(a = "name")
		private String mName;

		public String getName() {
			return mName;
		}
	}

	@o(a = "object")
	public static class Item {

		@a_2(a = "id")
		private int mId;

		@a_2(a = "defaultVisualization")
		private String mDefaultAnimation;

		@g
		private List mEvents;

		public String getDefaultAnimation() {
			return mDefaultAnimation;
		}

		/**
		 * Returns null when the object has no events at all. Otherwise it returns a new list,
		 * possibly empty, of events that are instances of targetClass.
		 */
		public List getEvents(Class targetClass) {
			List target = null;
			if (mEvents != null) {
				target = new ArrayList();
				for (Object object : mEvents) {
					if (targetClass.isInstance(object)) {
						target.add(object);
					}
				}
			}
			return target;
		}

		public int getId() {
			return mId;
		}
	}

	@o(a = "timer")
	public static class Timer implements Event {

		@a_2(a = "name")
		private String mName;

		/**
		 * Field defaults apply when the attribute is absent: repeating, and RANDOM choice.
		 */
		@a_2(a = "once")
		private boolean once = false;

		/**
		 * No field default, so this reads 0 when the attribute is absent.
		 */
		@a_2(a = "period")
		private int period;

		@a_2(a = "choice")
		private ChoiceStrategy.Type mChoice = ChoiceStrategy.Type.RANDOM;

		@f_2(b = true)
		private List mVisualizations;

		@Override
		public ChoiceStrategy.Type getChoice() {
			return mChoice;
		}

		@Override
		public String getName() {
			return mName;
		}

		public int getPeriod() {
			return period;
		}

		@Override
		public List getVisualizations() {
			return mVisualizations;
		}

		public boolean isOnce() {
			return once;
		}
	}

	@o(a = "tap")
	public static class Tap implements Event {

		/**
		 * The field default is RANDOM when the choice attribute is absent.
		 */
		@a_2(a = "choice")
		private ChoiceStrategy.Type mChoice = ChoiceStrategy.Type.RANDOM;
		@a_2(a = "name")
		private String mName;

		@f_2(b = true)
		private List mVisualizations;

		@f_2(b = true)
		private List mAlters;

		public List getAlters() {
			return mAlters;
		}

		@Override
		public ChoiceStrategy.Type getChoice() {
			return mChoice;
		}

		@Override
		public String getName() {
			return mName;
		}

		@Override
		public List getVisualizations() {
			return mVisualizations;
		}
	}

	@f_2(b = true)
	private List mItems;

	/**
	 * Returns the first item with this id, or null if none matches.
	 */
	public Item getItem(int id) {
		Item result = null;
		for (Item item : (List<Item>) mItems) {
			if (item.getId() == id) {
				result = item;
				break;
			}
		}
		return result;
	}

	public List getItems() {
		return mItems;
	}
}
