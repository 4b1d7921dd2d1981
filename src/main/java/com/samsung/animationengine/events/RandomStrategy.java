/*
 * Each call picks an element uniformly at random from the strategy's list using the shared random
 * source, so repeats are possible.
 */
package com.samsung.animationengine.events;

import com.samsung.android.utils.random.RandomWrapper;

import java.util.List;

public class RandomStrategy<T> extends ChoiceStrategy<T> {

    public RandomStrategy(List<T> elements) {
        super(elements);
    }

    @Override
    public T getNext() {
        return mElements.get(RandomWrapper.nextRangeInt(0, mElements.size()));
    }
}
