/*
 * Orders UsageRecord albums so Camera, Screenshots and Download folders come first in that rank
 * order, and every other album follows sorted by title ignoring case. getPriority turns a record's
 * relativePath into a rank from priorityMap, with Int.MAX_VALUE meaning unranked, and compare
 * falls back to titles only when both sides are unranked.
 */
package album.media

import app.kidsmode.util.KidsModeUtils
import garririo.domain.model.UsageRecord
import java.io.Serializable

class AlbumPriorityComparator : Comparator<UsageRecord>, Serializable {
    private val priorityMap = hashMapOf(
        "/Camera/" to 0,
        "/Screenshots/" to 1,
        "/Download/" to 2
    )

    // Every matching entry overwrites the result, so the last match in map order wins
    fun getPriority(album: UsageRecord): Int {
        var priority = Int.MAX_VALUE
        return try {
            // A record with no relative path counts as unranked.
            val relativePath = album.profile.relativePath ?: return Int.MAX_VALUE
            for ((path, value) in priorityMap.entries) {
                // Matches "/Camera/" anywhere in the path or a path that is exactly "Camera":
                // "DCIM/Camera/" gives 0 and "Camera" gives 0, but "Camera/" matches neither form
                // and stays Int.MAX_VALUE.
                if (relativePath.contains(path) || relativePath == path.trim('/')) {
                    priority = value
                }
            }
            priority
        } catch (e: Exception) {
            // On an exception the rank found so far is returned.
            KidsModeUtils.logWarning("a", e.message)
            priority
        }
    }

    override fun compare(lhs: UsageRecord, rhs: UsageRecord): Int {
        val priorityA = getPriority(lhs)
        val priorityB = getPriority(rhs)

        // Otherwise a ranked album always precedes an unranked one, since ranks 0 to 2 are below
        // Int.MAX_VALUE, and two albums of the same rank compare equal.
        if ((priorityA == Int.MAX_VALUE) && (priorityB == Int.MAX_VALUE)) {
            //title in alphabet order
            return when {
                lhs.title == null && rhs.title == null -> 0
                // Null titles sort before named ones.
                lhs.title == null -> -1
                rhs.title == null -> 1
                else -> {
                    lhs.title!!.compareTo(rhs.title.orEmpty(), ignoreCase = true)
                }
            }
        }

        // Compare priorities. Album with smaller integer value of priority comes first.
        return priorityA.compareTo(priorityB)
    }
}
