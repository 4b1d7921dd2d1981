/*
 * Holds a private copy of a list of elements and hands them out one at a time through getNext.
 * Subclasses decide the order, and updateList can replace the list later.
 */
package com.samsung.animationengine.events;

import com.samsung.android.utils.Should;

import java.util.ArrayList;
import java.util.List;

public abstract class ChoiceStrategy<T> {

	public enum Type {
		SEQUENTIAL,
		RANDOM,
		EXCLUDE_RANDOM;
	}
	
	protected List<T> mElements;
	
	public ChoiceStrategy(List<T> elements) {
		// The copy means later changes to the caller's list do not affect the strategy. A null
		// list gives an empty strategy.
		mElements = new ArrayList<>();
		if (elements != null) {
			mElements.addAll(elements);
		}
	}
	
	public abstract T getNext();
	
	public void updateList(List<T> newList) {
		Should.beNotNull(newList, "New list should be not null");
		// Unlike the constructor, this keeps the caller's list object itself, not a copy.
		mElements = newList;
	}
}
