package com.sec.kidsplat.media.provider.creations.provider;

/**
 * A creation row whose thumbnail file is missing: its id, the media file's path and its type.
 */
final class MissingThumbElement {
    final long id;
    final String path;
    final String mediaType;

    MissingThumbElement(long id, String path, String mediaType) {
        this.id = id;
        this.path = path;
        this.mediaType = mediaType;
    }
}
