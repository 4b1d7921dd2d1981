/*
 * Keeps camera movies in a synchronized map keyed by MovieID, where the pair's second value is the
 * relation group used to select movies in bulk. Adding under an existing MovieID replaces the
 * earlier movie.
 */
package com.samsung.animationengine.core;

import com.samsung.android.utils.Should;
import com.samsung.animationengine.utils.AnimationUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CameraMoviePool {
	private final Map mCurrentCameraMovies;

    public CameraMoviePool() {
    	mCurrentCameraMovies = Collections.synchronizedMap(new HashMap());
    }

    public void addCameraMovie(MovieID movieId, CameraMovie cameraMovie) {
        mCurrentCameraMovies.put(movieId, cameraMovie);
    }

    public CameraMovie getCameraMovie(MovieID movieId) {
        return (CameraMovie) mCurrentCameraMovies.get(movieId);
    }

    public Set getCameraMovies(int... relationGroup) {
        HashSet cameraSet = new HashSet();
        Should.beTrue(relationGroup.length != 0, "groupIds cannot be empty");
        // Iterating the key set of a synchronized map requires holding its lock by hand; for
        // example, with groups 1, 2 and 3 stored, a call with (1, 3) returns the movies of groups
        // 1 and 3.
        synchronized (mCurrentCameraMovies) {
            for (Object movieID : mCurrentCameraMovies.keySet())
                if (AnimationUtils.contains(relationGroup, ((Integer) ((MovieID)movieID).second).intValue()))
                    cameraSet.add(mCurrentCameraMovies.get(movieID));
        }

        return cameraSet;
    }

    public void removeCameraMovie(CameraMovie cameraMovie) {
        mCurrentCameraMovies.values().remove(cameraMovie);
    }

    public void removeCameraMovie(MovieID movieId) {
        mCurrentCameraMovies.remove(movieId);
    }

}
