/*
 * Immutable value of image, video and audio counts, with field-by-field equality, a matching hash
 * and a readable toString.
 */
package app.dashboard;

public final class MediaCount {
    public final int audioCount;
    public final int imageCount;
    public final int videoCount;

    public MediaCount(int imageCount, int videoCount, int audioCount) {
        this.imageCount = imageCount;
        this.videoCount = videoCount;
        this.audioCount = audioCount;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as (image*31 + video)*31 + audio; for example, counts 1, 2, 3 give
        // (31+2)*31+3 = 1026.
        return Integer.hashCode(this.audioCount) + ((Integer.hashCode(this.videoCount) + (Integer.hashCode(this.imageCount) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "MediaCount(imageCount=" + this.imageCount + ", videoCount=" + this.videoCount + ", audioCount=" + this.audioCount + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null or non-MediaCount argument is unequal; otherwise image, video and audio must all
        // match, checked in that order.
        if (!(obj instanceof MediaCount)) {
            return false;
        }

        MediaCount mediaCount = (MediaCount)obj;

        if (this.imageCount != mediaCount.imageCount) {
            return false;
        } else if (this.videoCount != mediaCount.videoCount) {
            return false;
        } else {
            return this.audioCount == mediaCount.audioCount;
        }
    }
}
