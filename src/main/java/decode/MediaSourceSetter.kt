package decode

import android.media.MediaExtractor
import android.media.MediaMetadataRetriever

/** Points a media extractor or retriever at a video source of its own kind. */
interface MediaSourceSetter {
    fun setExtractorSource(extractor: MediaExtractor, obj: Any)

    fun setRetrieverSource(retriever: MediaMetadataRetriever, obj: Any)
}
