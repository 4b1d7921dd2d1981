package com.samsung.animationengine.core;

import android.util.Pair;

import com.samsung.android.utils.Should;

/**
 * Complex identifier for camera movie related to some set of layers.
 *
 */
public class MovieID extends Pair<Integer,Integer> {

    /**
     * Constructor.
     *
     * @param objectId -
     *          identifier of object (can be layer id or camera id)
     * @param relationGroup -
     *          identifier of relation's group
     *          (objects with same group identifier would be animated by the same cameras)
     */
    public MovieID(int objectId, int relationGroup) {
        // Pair supplies equals and hashCode, so a MovieID works as a map key. Zero is rejected for
        // both ids.
        super(objectId, relationGroup);
        Should.beNotEqual(objectId, 0, "objectId");
        Should.beNotEqual(relationGroup, 0, "relationGroup");
    }
}
