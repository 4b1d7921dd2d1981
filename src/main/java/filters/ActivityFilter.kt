package filters

/** Decides whether an activity, by its class name, is matched. */
interface ActivityFilter {
    val activityNames: MutableList<String>

    fun matches(activityName: String?): Boolean
}
