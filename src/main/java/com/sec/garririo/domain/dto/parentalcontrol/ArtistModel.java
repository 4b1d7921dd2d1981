/*
 * Tallies one artist's albums and tracks, and the artist id alone decides ordering, equality and
 * hash code. Creating the model counts the first track and its album. Callers then call addTrack
 * for each further track and addAlbumId for its album, and getAlbumCount reports distinct album
 * ids. For example, building with album 10, then calling addAlbumId(10), addAlbumId(12) and
 * addTrack twice, gives an album count of 2 and a track count of 3.
 */
package com.sec.garririo.domain.dto.parentalcontrol;

import com.sec.garririo.domain.dto.BaseModel;

import java.io.Serializable;
import java.util.HashSet;
import java.util.LinkedHashSet;

public class ArtistModel extends BaseModel implements Comparable<ArtistModel>, Serializable {
    private static final long serialVersionUID = 1;
    /**
     * A set, so a repeated album id counts once; the linked variant keeps ids in insertion order.
     */
    private final HashSet<Long> mAlbumIdSet = new LinkedHashSet();
    private final String mArtist;
    private final long mArtistId;
    private int mTrackCount;

    public ArtistModel(long artistId, String artist, long albumId) {
        this.mArtistId = artistId;
        this.mArtist = artist;
        addAlbumId(albumId);
        addTrack();
    }

    public void addAlbumId(long albumId) {
        this.mAlbumIdSet.add(Long.valueOf(albumId));
    }

    public void addTrack() {
        this.mTrackCount++;
    }

    /**
     * Relational tests rather than subtraction, so artist ids 2 and 9 give -1 with no overflow
     * risk.
     */
    public int compareTo(ArtistModel item) {
        return this.mArtistId == item.mArtistId ? 0 : this.mArtistId > item.mArtistId ? 1 : -1;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (ArtistModel.class != obj.getClass()) {
            return false;
        }
        if (this.mArtistId != ((ArtistModel) obj).mArtistId) {
            return false;
        }
        return true;
    }

    public int getAlbumCount() {
        return this.mAlbumIdSet.size();
    }

    public String getArtist() {
        return this.mArtist;
    }

    public long getArtistId() {
        return this.mArtistId;
    }

    public int getTrackCount() {
        return this.mTrackCount;
    }

    public int hashCode() {
        // Same key as equals: artist id 7 gives 31 + 7 = 38.
        return (31) + ((int) (this.mArtistId ^ (this.mArtistId >>> 32)));
    }
}
