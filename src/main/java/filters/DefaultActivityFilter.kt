package filters

/** Matches no activity. */
class DefaultActivityFilter : ActivityFilter {
    override val activityNames: MutableList<String> = ArrayList()

    override fun matches(activityName: String?): Boolean = false
}
