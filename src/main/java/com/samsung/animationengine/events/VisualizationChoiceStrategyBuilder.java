/*
 * Maps an event's choice mode to a strategy over that event's visualizations. RANDOM yields a
 * RandomStrategy and SEQUENTIAL yields a SequentialStrategy, each built from the list returned by
 * getVisualizations.
 */
package com.samsung.animationengine.events;

import com.samsung.animationengine.xml.Events.Event;
import com.samsung.animationengine.xml.Events.Visualization;

/**
 * Builder of {@link ChoiceStrategy} for {@link Visualization}
 */
public class VisualizationChoiceStrategyBuilder {

    public static ChoiceStrategy<Visualization> build(Event event) {
        
        ChoiceStrategy<Visualization> strategy = null;
        
        switch (event.getChoice()) {
        
            case RANDOM:
                strategy = createRandomStrategy(event);
                break;

            case SEQUENTIAL:
                strategy = createSequentialStrategy(event);
                break;
                
            // Any other choice value leaves strategy null, so callers get null back and must check
            // for it.
            default:
                break;
        }
        
        return strategy;
    }

    protected static ChoiceStrategy<Visualization> createRandomStrategy(Event event) {
        return new RandomStrategy<Visualization>(event.getVisualizations());
    }

    protected static ChoiceStrategy<Visualization> createSequentialStrategy(Event event) {
        return new SequentialStrategy<Visualization>(event.getVisualizations());
    }
}
