package filters

import com.sec.garririo.domain.dto.parentalcontrol.MediaModel

/**
 * Matches a media item whose path key (name, folder and volume) is not among [keys], the keys of the
 * kid's usage records; kind is the lambda's id in the compiled form.
 */
class MediaKeyFilter(private val keys: List<String>, val kind: Int) : (Any?) -> Boolean {
    override fun invoke(item: Any?): Boolean {
        val path = (item as? MediaModel)?.mediaPath ?: return true
        // The same form as the records' keys: "name:folder:volume".
        return "${path.displayName}:${path.relative}:${path.volume}" !in keys
    }
}
