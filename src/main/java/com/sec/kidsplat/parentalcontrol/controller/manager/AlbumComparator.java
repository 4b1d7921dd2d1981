/*
 * Orders media albums so that albums whose path ends in one of four known folder suffixes come
 * first, in a fixed rank, and all others follow sorted by name, ignoring case. The constructor
 * fills the suffix-to-rank map, getPriority looks a path up in it, and compare ranks two albums
 * from those lookups.
 */
package com.sec.kidsplat.parentalcontrol.controller.manager;

import com.sec.kidsplat.parentalcontrol.model.MediaAlbum;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

public class AlbumComparator implements Serializable, Comparator {
    private static final String CAMERA = "/Camera";
    private static final String DOWNLOAD = "/Download";
    private static final String GALAXY_GEAR = "/Galaxy_Gear";
    private static final String SCREENSHOTS = "/Screenshots";
    private static final long serialVersionUID = 1;
    private HashMap albumPriorities;

    public AlbumComparator() {
        this.albumPriorities = new HashMap();
        this.albumPriorities.put(CAMERA, Integer.valueOf(0));
        this.albumPriorities.put(GALAXY_GEAR, Integer.valueOf(1));
        this.albumPriorities.put(SCREENSHOTS, Integer.valueOf(2));
        this.albumPriorities.put(DOWNLOAD, Integer.valueOf(3));
    }

    /**
     * A Camera path (rank 0) sorts before a Download path (rank 3). A known album always precedes
     * an unknown one, which gets Integer.MAX_VALUE. Two known albums of equal rank compare as 0.
     */
    public int compare(MediaAlbum a, MediaAlbum b) {
        int result = 0;
        int pa = getPriority(a);
        int pb = getPriority(b);
        if (pa == Integer.MAX_VALUE && pb == Integer.MAX_VALUE) {
            return a.getName().compareToIgnoreCase(b.getName());
        }
        if (pa < pb) {
            result = -1;
        } else if (pa != pb) {
            result = 1;
        }
        return result;
    }

    private int getPriority(MediaAlbum a) {
        // No suffix ends with another suffix, so at most one key matches and the HashMap's
        // unspecified key order cannot change the result.
        for (String pathEnd : (Set<String>) this.albumPriorities.keySet()) {
            if (a.getAlbumPath().endsWith(pathEnd)) {
                return ((Integer) this.albumPriorities.get(pathEnd)).intValue();
            }
        }
        return Integer.MAX_VALUE;
    }

    public int compare(Object o1, Object o2) {
        return compare((MediaAlbum) o1, (MediaAlbum) o2);
    }
}
