/*
 * Object model for the events XML, bound by the Simple XML framework. The root lists object items,
 * each item holds a mixed list of timer and tap events, and a tap may carry alter blocks with a
 * white list and an animated list. Timer and Tap share the Event interface, so callers can read
 * the name, choice strategy and visualizations without knowing the event kind. Callers find items
 * by id with getItem and pick one kind of event from an item with getEvents.
 */
package com.samsung.animationengine.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

import com.samsung.animationengine.events.ChoiceStrategy;

import java.util.ArrayList;
import java.util.List;

@Root(name = "events")
public class Events {

	public static interface Event {
		String getName();
		ChoiceStrategy.Type getChoice();
		List getVisualizations();
	}

	@Root(name = "alter")
	public static class Alter {

		@Element(name = "whiteList")
		private WhiteList mWhiteLists;

		@Element(name = "animatedList")
		private AnimatedList mAnimatedList;

		public AnimatedList getAnimatedList() {
			return mAnimatedList;
		}

		public WhiteList getWhiteList() {
			return mWhiteLists;
		}
	}

	@Root(name = "animatedList")
	public static class AnimatedList {
		@ElementList(inline = true)
		private List mObjectIds;

		@ElementList(inline = true)
		private List mVisualizations;

		public List getObjectIds() {
			return mObjectIds;
		}

		public List getVisualizations() {
			return mVisualizations;
		}
	}

	@Root(name = "objectId")
	public static class ObjectId {

		@Attribute(name = "value")
		private int mValue;

		@Attribute(name = "single")
		private boolean mSingle;

		public int getValue() {
			return mValue;
		}

		public boolean isSingle() {
			return mSingle;
		}
	}

	@Root(name = "whiteList")
	public static class WhiteList {
		@ElementList(inline = true)
		private List mVisualizations;

		public List getVisualizations() {
			return mVisualizations;
		}
	}

	@Root(name = "visualization")
	public static class Visualization {

		@Attribute(name = "name")
		private String mName;

		public String getName() {
			return mName;
		}
	}

	@Root(name = "object")
	public static class Item {

		@Attribute(name = "id")
		private int mId;

		@Attribute(name = "defaultVisualization")
		private String mDefaultAnimation;

		/**
		 * Timer and tap elements go into one list in document order. Each element's name decides
		 * which class it is read as.
		 */
		@ElementListUnion({@ElementList(entry = "timer", type = Timer.class, inline = true),
				@ElementList(entry = "tap", type = Tap.class, inline = true)})
		private List mEvents;

		public String getDefaultAnimation() {
			return mDefaultAnimation;
		}

		/**
		 * Returns null, not an empty list, when the event list is null. Otherwise it builds a new
		 * list of the events that are instances of targetClass, keeping their order. For example,
		 * getEvents(Tap.class) on [timer, tap, tap] gives the two taps.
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

	@Root(name = "timer")
	public static class Timer implements Event {

		@Attribute(name = "name")
		private String mName;

		/**
		 * Stays false when the attribute is absent.
		 */
		@Attribute(name = "once", required = false)
		private boolean once = false;

		@Attribute(name = "period")
		private int period;

		/**
		 * RANDOM applies when the choice attribute is missing. The same default is used by Tap.
		 */
		@Attribute(name = "choice", required = false)
		private ChoiceStrategy.Type mChoice = ChoiceStrategy.Type.RANDOM;

		@ElementList(inline = true)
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

	@Root(name = "tap")
	public static class Tap implements Event {

		@Attribute(name = "choice", required = false)
		private ChoiceStrategy.Type mChoice = ChoiceStrategy.Type.RANDOM;
		@Attribute(name = "name")
		private String mName;

		@ElementList(inline = true)
		private List mVisualizations;

		@ElementList(inline = true)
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

	@ElementList(inline = true)
	private List mItems;

	/**
	 * Linear search that returns the first item with a matching id, or null when none matches.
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
