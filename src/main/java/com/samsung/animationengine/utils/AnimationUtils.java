/*
 * Static helpers over parsed visualization data. getAffectedMoviesId walks a named visualization's
 * tree depth-first and collects a MovieID for each leaf object it reaches. getGroupsFromMovieIds
 * reads values back out of those IDs, getRefVisualization resolves ref links, and contains does a
 * linear search of an int array.
 */
package com.samsung.animationengine.utils;

import com.samsung.animationengine.core.MovieID;
import com.samsung.animationengine.xml.Visualizations;
import com.samsung.animationengine.xml.Visualizations.Visualization;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AnimationUtils {

	public static boolean contains(final int[] values, final int value) {
		boolean result = false;
		for (int currentValue : values) {
			if (currentValue == value) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Fills objects in place. A node with a ref is first swapped for the visualization it names,
	 * and that target's children are walked with their own refs resolved again.
	 */
	private static void extractAffectedObjectIds(Visualizations visualizations, Visualization visualization, Set objects) {
		if (visualization.getRef() != null) {
			visualization = getRefVisualization(visualizations, visualization.getRef());
		}
		int objectId = visualization.getObjectId();
		// A nonzero object id makes the node a leaf: its object and relation group are recorded
		// and its children are skipped. An id of 0 marks a container whose children are visited.
		if (objectId != 0 ) {
			objects.add(new MovieID(objectId, visualization.getRelationGroup()));
		} else {
			List<Visualization> children = visualization.getVisualizations();
			for (Visualization child : children) {
				extractAffectedObjectIds(visualizations, child, objects);
			}
		}
	}
	
	public static Set getAffectedMoviesId(final Visualizations visualizations, final String visualizationName) {
		Set affected = new HashSet();
		Visualization visualization = visualizations.getVisualization(visualizationName);
		extractAffectedObjectIds(visualizations, visualization, affected);
		return affected;
	}
	
	/**
	 * The array has one slot per ID, in the collection's iteration order. Each ID's second value
	 * must be an Integer or the cast fails.
	 */
	public static int[] getGroupsFromMovieIds(final Collection movieIds) {
		int[] groups = new int[movieIds.size()];
		int counter = 0; 
		for (MovieID movieId : (Collection<MovieID>) movieIds) {
			groups[counter++] = (Integer)(movieId.second);
		}
		return groups;
	}
	
	/**
	 * An unknown name makes getVisualization throw VisualizationNotFoundException.
	 */
	public static Visualization getRefVisualization(Visualizations visualizations, String visualizationName) {
		Visualization visualization = visualizations.getVisualization(visualizationName);
		if (visualization == null) {
			throw new IllegalStateException("Referred visualization not found");
		}
		return visualization;
	}
}
