/*
 * Returns the list's elements in order and wraps back to the first element after the last.
 */
package com.samsung.animationengine.events;

import java.util.List;

public class SequentialStrategy<T> extends ChoiceStrategy<T> {

    protected int mNext = 0;
    
    public SequentialStrategy(List<T> elements) {
        super(elements);
    }

    @Override
    public T getNext() {
        T element = mElements.get(mNext);
        
        // With 3 elements, mNext goes 0, 1, 2, 0.
        mNext = (mNext + 1) % mElements.size();
        
        return element;
    }

    @Override
    public void updateList(List<T> newList) {
       
        // The position resets only when the new list differs by equals.
        if (!mElements.equals(newList)) {
            mNext = 0;
        }
        super.updateList(newList);
    }
}
