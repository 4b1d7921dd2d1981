package filters

/** Matches the activities named in [activityNames]. */
class ActivityListFilter : ActivityFilter {
    override val activityNames: MutableList<String> = ArrayList()

    override fun matches(activityName: String?): Boolean = activityName != null && activityNames.contains(activityName)
}
