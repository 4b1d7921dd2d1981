/*
 * Orders albums whose relative path ends in /Camera/, /Galaxy_Gear/, /Screenshots/ or /Download/
 * first, in that order, then all other albums by name, ignoring case.
 */
package com.sec.android.app.torverel.parentalcontrol.media.ui;

import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class AlbumComparator implements Comparator<AlbumModel>, Serializable {
    private static final String CAMERA = "/Camera/";
    private static final String GALAXY_GEAR = "/Galaxy_Gear/";
    private static final String SCREENSHOTS = "/Screenshots/";
    private static final String DOWNLOAD = "/Download/";

    /**
     * No key is a suffix of another, so at most one entry can match and the map's iteration order
     * does not change the rank.
     */
    private final HashMap<String, Integer> mAlbumPriority = new HashMap<>();

    public AlbumComparator() {
        super();

        mAlbumPriority.put(CAMERA, 0);
        mAlbumPriority.put(GALAXY_GEAR, 1);
        mAlbumPriority.put(SCREENSHOTS, 2);
        mAlbumPriority.put(DOWNLOAD, 3);
    }

    private int getPriority(AlbumModel albumModel) {
        for (Map.Entry<String, Integer> entry : mAlbumPriority.entrySet()) {
            String path = entry.getKey();

            if (albumModel.getMediaPath().getRelative().endsWith(path)) {
                return entry.getValue();
            }
        }

        // An unranked album gets the largest int so it sorts after every ranked one. For example,
        // a path ending in /Screenshots/ ranks 2, while an unlisted folder gets MAX_VALUE.
        return Integer.MAX_VALUE;
    }

    @Override
    public int compare(AlbumModel album, AlbumModel other) {
        int priority1 = getPriority(album);
        int priority2 = getPriority(other);

        boolean isPriorityAlbum1 = priority1 != Integer.MAX_VALUE;
        boolean isPriorityAlbum2 = priority2 != Integer.MAX_VALUE;
        // Names decide only when neither album is ranked; two albums with the same rank compare as
        // equal.
        if (!isPriorityAlbum1 && !isPriorityAlbum2) {
            return album.getAlbumName().compareToIgnoreCase(other.getAlbumName());
        }

        return Integer.compare(priority1, priority2);
    }
}
